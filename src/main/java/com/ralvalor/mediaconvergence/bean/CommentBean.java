/*
 * Holds one comment, filled by Gson through the SerializedName keys and passed between Android
 * components as a Parcelable. A Parcel has no field names, so writeToParcel and the Parcel
 * constructor must use the same order: three ints, two strings, a long, a string, three ints, then
 * atUser. atUser is itself a CommentBean, so parceling recurses into it. isLiked is the only field
 * with a setter.
 */
package com.ralvalor.mediaconvergence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A comment or a reply as the API sends it. A reply to a reply carries the comment it answers
 * under "at_user"; replyId is the id of the comment it answers (0 for a top comment).
 */
public class CommentBean implements Parcelable {
    /**
     * Android looks this static field up by name to rebuild instances, and it hands each Parcel to
     * the protected constructor.
     */
    public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
    @SerializedName("id")
    private int id;
    @SerializedName("content_id")
    private int contentId;
    @SerializedName("reply_id")
    private int replyId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("create_timestamp")
    private long createTimestamp;
    @SerializedName("comment_content")
    private String commentContent;
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("is_liked")
    private int isLiked;
    @SerializedName("comment_count")
    private int commentCount;
    @SerializedName("at_user")
    private CommentBean atUser;

    /**
     * Gson uses this no-arg constructor when present, then fills the fields by reflection.
     */
    public CommentBean() {
    }

    protected CommentBean(Parcel in) {
        id = in.readInt();
        contentId = in.readInt();
        replyId = in.readInt();
        userName = in.readString();
        userAvatar = in.readString();
        createTimestamp = in.readLong();
        commentContent = in.readString();
        likeCount = in.readInt();
        isLiked = in.readInt();
        commentCount = in.readInt();
        // Needs CommentBean's class loader to find CREATOR for the nested comment. If null was
        // written, as for a comment with no at_user, this reads back null.
        atUser = in.readParcelable(CommentBean.class.getClassLoader());
    }

    public int getId() {
        return id;
    }

    public int getContentId() {
        return contentId;
    }

    public int getReplyId() {
        return replyId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public CommentBean getAtUser() {
        return atUser;
    }

    /**
     * Returns 0 because nothing here holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(contentId);
        dest.writeInt(replyId);
        dest.writeString(userName);
        dest.writeString(userAvatar);
        dest.writeLong(createTimestamp);
        dest.writeString(commentContent);
        dest.writeInt(likeCount);
        dest.writeInt(isLiked);
        dest.writeInt(commentCount);
        // Comes last to match the read order. writeParcelable records the class name before the
        // fields, and writes a null marker when atUser is null.
        dest.writeParcelable(atUser, flags);
    }
}
