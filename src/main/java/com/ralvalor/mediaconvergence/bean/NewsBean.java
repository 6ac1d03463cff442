/*
 * A content item (article, video or post) that Gson fills from the server's JSON keys and that can
 * be passed between Android components as a Parcelable. The parcel constructor and writeToParcel
 * must stay in step: they handle the same fifteen fields in the same order. searchTitle, the
 * uploader and detail fields, and the topic-feed fields are never parcelled, so a copy rebuilt
 * from a Parcel reads them as null or 0. Only id, likeCount, isLike and isFollow have setters, so
 * they are the only values that can change after parsing.
 */
package com.ralvalor.mediaconvergence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NewsBean implements Parcelable {
    /**
     * Android uses this to rebuild beans from a Parcel: createFromParcel goes through the
     * protected parcel constructor, and newArray only allocates.
     */
    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
    /**
     * Because a public no-arg constructor exists, Gson keeps these initial values when a key is
     * absent. So an item with no "id" reads -1 rather than 0, and type and imageType fall back to
     * 1.
     */
    @SerializedName("id")
    private int id = -1;
    @SerializedName("channel_id")
    private int channelId;
    @SerializedName("type")
    private int type = 1;
    @SerializedName("title")
    private String title;
    @SerializedName("created_time")
    private String createdTime;
    @SerializedName("like_total_count")
    private int likeCount;
    @SerializedName("visit_total_count")
    private int visitCount;
    @SerializedName("play_total_count")
    private int playCount;
    // 分享
    @SerializedName("share_total_count")
    private int shareCount;
    @SerializedName("video_duration")
    private int videoDuration;
    @SerializedName("video_play_url")
    private String videoPlayUrl;
    @SerializedName("image_type")
    private int imageType = 1;
    @SerializedName("cover_image_url")
    private String coverUrl;
    /**
     * An int flag from "is_liked" that setIsLike can overwrite locally, together with
     * setLikeCount.
     */
    @SerializedName("is_liked")
    private int isLike;
    @SerializedName("content_id")
    private int contentId;
    /**
     * Only filled by JSON and not parcelled, so it is null on a copy that came through a Parcel.
     */
    @SerializedName("search_title")
    private String searchTitle;

    public NewsBean() {

    }

    /**
     * Reads in exactly the order writeToParcel writes: id, channelId, type, title, coverUrl,
     * videoPlayUrl, videoDuration, visitCount, likeCount, shareCount, createdTime, playCount,
     * imageType, isLike, contentId. If a field is added, moved or dropped on only one side, every
     * later value lands in the wrong field.
     */
    protected NewsBean(Parcel in) {
        this.id = in.readInt();
        this.channelId = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
        this.coverUrl = in.readString();
        this.videoPlayUrl = in.readString();
        this.videoDuration = in.readInt();
        this.visitCount = in.readInt();
        this.likeCount = in.readInt();
        this.shareCount = in.readInt();
        this.createdTime = in.readString();
        this.playCount = in.readInt();
        this.imageType = in.readInt();
        this.isLike = in.readInt();
        this.contentId = in.readInt();
    }

    public int getContentId() {
        return contentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getType() {
        return type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getVideoPlayUrl() {
        return videoPlayUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getImageType() {
        return imageType;
    }

    public String getSearchTitle() {
        return searchTitle;
    }

    public void setLikeCount(int likeCount) {

        this.likeCount = likeCount;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsLike() {
        return isLike;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns 0 because the parcel holds only ints and Strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same fifteen-field order that the parcel constructor reads. The fields declared
     * below this method are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.channelId);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.coverUrl);
        dest.writeString(this.videoPlayUrl);
        dest.writeInt(this.videoDuration);
        dest.writeInt(this.visitCount);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.shareCount);
        dest.writeString(this.createdTime);
        dest.writeInt(this.playCount);
        dest.writeInt(this.imageType);
        dest.writeInt(this.isLike);
        dest.writeInt(this.contentId);
    }

    // The detail's uploader, text and comment count (content/detail); not parcelled.
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("is_follow")
    private int isFollow;
    /**
     * Mapped from "content" as a plain String. This class holds no structure for it.
     */
    @SerializedName("content")
    private String content;
    @SerializedName("comment_count")
    private int commentCount;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public int getIsFollow() {
        return isFollow;
    }

    /**
     * Lets the follow state be updated locally after a follow or unfollow, without parsing the
     * detail again.
     */
    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    // Posts' pictures and the feed's big-cover flag (topic feeds); not parcelled.
    @SerializedName("image_list")
    private List<String> imageList;
    @SerializedName("is_big_cover")
    private int isBigCover;

    /**
     * When the JSON had no "image_list", this returns a new empty list each time, so callers can
     * iterate without a null check. Adding to that empty list does not change the bean.
     */
    public List<String> getImageList() {
        return imageList == null ? new ArrayList<>() : imageList;
    }

    public int getIsBigCover() {
        return isBigCover;
    }
}
