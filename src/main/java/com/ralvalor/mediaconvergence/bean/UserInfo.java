/*
 * Holds the signed-in user as Gson fills it from JSON. Each field takes the value of the key in
 * its @SerializedName, so the Java names differ from the wire names (token for "sid", avatarUrl
 * for "avatar", coinCount for "coin"). uid, isFirst and isThird only have getters; the other
 * fields can also be changed after parsing.
 */
package com.ralvalor.mediaconvergence.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The user as the API sends it under "user".
 */
public class UserInfo {

    @SerializedName("uid")
    private int uid;
    /**
     * If the key is absent from the JSON, this field keeps the empty string set here, as do the
     * other string fields, because Gson creates the object through its no-argument constructor.
     */
    @SerializedName("sid")
    private String token = "";
    @SerializedName("mobile")
    private String mobile = "";
    @SerializedName("nickname")
    private String nickName = "";
    @SerializedName("avatar")
    private String avatarUrl = "";
    @SerializedName("coin")
    private int coinCount;
    @SerializedName("is_first")
    private int isFirst;
    @SerializedName("is_third")
    private int isThird;

    public int getUId() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getCoinCount() {
        return coinCount;
    }

    public void setCoinCount(int coinCount) {
        this.coinCount = coinCount;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public int getIsThird() {
        return isThird;
    }
}
