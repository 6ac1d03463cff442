package com.ralvalor.mediaconvergence.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One user of the fans or follow list; isFollow is 1 when the current user follows them.
 */
public class FansFollowInfo {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String nickName;
    @SerializedName("user_avatar")
    private String avatar;
    @SerializedName("is_follow")
    private int isFollow;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }
}
