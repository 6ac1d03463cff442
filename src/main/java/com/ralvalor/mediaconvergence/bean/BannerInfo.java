/*
 * Holds one banner parsed by Gson: a cover image, a title, and a jump_type with a jump_value that
 * tell a caller where a tap on the banner leads.
 */
package com.ralvalor.mediaconvergence.bean;

import com.google.gson.annotations.SerializedName;

public class BannerInfo {
    /**
     * Values that getType can be compared against; the set skips 2.
     */
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_NEWS = 3;
    public static final int TYPE_OUTER_CHAIN = 4;
    @SerializedName("cover_image_url")
    private String bannerCoverUrl;
    @SerializedName("jump_type")
    private int type;
    @SerializedName("jump_value")
    private String jumpValue;
    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }

    public String getBannerCoverUrl() {
        return bannerCoverUrl;
    }

    public int getType() {
        return type;
    }

    public String getJumpValue() {
        return jumpValue;
    }
}
