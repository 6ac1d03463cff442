package com.ralvalor.mediaconvergence.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A message notice: type 1 a like on the user's comment, 2 a reply to it, 3 a system notice.
 * comment is the comment the notice is about (for a reply, the reply itself), reply the user's
 * comment that was answered.
 */
public class MsgNoticeBean {

    @SerializedName("type")
    private int type;
    @SerializedName("content_id")
    private int contentId;
    @SerializedName("content_type")
    private int contentType;
    @SerializedName("comment_id")
    private int commentId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("cover_url")
    private String coverUrl;
    @SerializedName("create_timestamp")
    private long createTimestamp;
    @SerializedName("comment")
    private CommentBean comment;
    @SerializedName("reply")
    private CommentBean reply;

    public int getType() {
        return type;
    }

    public int getContentId() {
        return contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public int getCommentId() {
        return commentId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public CommentBean getComment() {
        return comment;
    }

    public CommentBean getReply() {
        return reply;
    }
}
