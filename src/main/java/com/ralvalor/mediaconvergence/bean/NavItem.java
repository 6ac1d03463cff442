/*
 * Describes one navigation entry: an id, a title, a type code, an optional style and a url. Gson
 * fills it from JSON, or code builds it with the setters. Items can pass through a Parcel, but
 * only the id, title and type are carried that way.
 */
package com.ralvalor.mediaconvergence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NavItem implements Parcelable {
    /**
     * Lets Android rebuild items from a Parcel through the protected constructor and make typed
     * arrays of them.
     */
    public static final Creator<NavItem> CREATOR = new Creator<NavItem>() {
        @Override
        public NavItem createFromParcel(Parcel in) {
            return new NavItem(in);
        }

        @Override
        public NavItem[] newArray(int size) {
            return new NavItem[size];
        }
    };
    /**
     * Codes that getType may hold: values from 1 to 11 with gaps, plus a separate group from 1001
     * to 1004.
     */
    public static final int RECOMMEND_TYPE = 1;
    //活动
    public static final int EVENT_ACTIVITIES_TYPE = 5;
    //视频频道
    public static final int VIDEO_CHANNEL_TYPE = 6;
    public static final int NEWS_TYPE = 4;
    public static final int H5_TYPE = 11;
    public static final int LIVE_TYPE = 9;
    public static final int SPECIAL_TOPIC_TYPE = 10;

    // 个人主页
    public static final int PERSONAL_HOMEPAGE = 1001;
    public static final int LIKE_PAGE = 1002;
    // 搜索
    public static final int SEARCH_PAGE = 1003;
    // 专题详情
    public static final int TOPIC_PAGE = 1004;

    @SerializedName("id")
    private int channelId;
    @SerializedName("title")
    private String channelTitle;
    @SerializedName("type")
    private int type;
    /**
     * Colors for the tab bar and search box; null when the JSON has no style, and also on an item
     * rebuilt from a Parcel, since the Parcel constructor never reads it.
     */
    @SerializedName("style")
    private Style style;
    @SerializedName("url")
    private String url;

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public int getType() {
        return type;
    }

    public Style getStyle() {
        return style;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, title and type in that order; the Parcel constructor reads them in the same
        // order, so a change to one side must be matched on the other.
        dest.writeInt(this.channelId);
        dest.writeString(this.channelTitle);
        dest.writeInt(this.type);
    }

    /**
     * No-argument constructor for Gson and for building items by hand with the setters.
     */
    public NavItem() {
    }

    protected NavItem(Parcel in) {
        this.channelId = in.readInt();
        this.channelTitle = in.readString();
        this.type = in.readInt();
    }

    /**
     * Theme values are kept exactly as read from JSON: the colors stay strings, and isLightTheme
     * is an int, not a boolean, so readers compare it against a number.
     */
    public static class Style {

        @SerializedName("isLightTheme")
        private int isLightTheme;

        @SerializedName("topBarBackgroundColor")
        private String topBarBackgroundColor;

        @SerializedName("tabSelectedTextColor")
        private String tabSelectedTextColor;

        @SerializedName("tabUnselectedTextColor")
        private String tabUnSelectedTextColor;

        @SerializedName("searchTextColor")
        private String searchTextColor;

        @SerializedName("searchBackgroundColor")
        private String searchBackgroundColor;

        public int getIsLightTheme() {
            return isLightTheme;
        }

        public String getSearchTextColor() {
            return searchTextColor;
        }

        public String getSearchBackgroundColor() {
            return searchBackgroundColor;
        }

        public String getTabSelectedTextColor() {
            return tabSelectedTextColor;
        }

        public String getTabUnSelectedTextColor() {
            return tabUnSelectedTextColor;
        }

        public String getTopBarBackgroundColor() {
            return topBarBackgroundColor;
        }
    }
}
