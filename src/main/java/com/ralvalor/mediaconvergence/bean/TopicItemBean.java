/*
 * Carries a topic's id, title, avatar URL and introduction. Gson fills it, and it travels between
 * screens as a Parcelable. The Parcel constructor reads id, title, topicAvatar and introduction in
 * exactly the order writeToParcel writes them, so a new field must go in at the same place in
 * both.
 */
package com.ralvalor.mediaconvergence.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A topic ("#title#") with its picture and introduction; passed to the publish screens as "topic".
 */
public class TopicItemBean implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("topic_avatar")
    private String topicAvatar;
    @SerializedName("introduction")
    private String introduction;

    /**
     * Gson uses this no-arg constructor when it builds the bean from JSON.
     */
    public TopicItemBean() {
    }

    protected TopicItemBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        topicAvatar = in.readString();
        introduction = in.readString();
    }

    /**
     * Android finds CREATOR by name when unparceling. newArray serves arrays of topics passed in a
     * Bundle.
     */
    public static final Creator<TopicItemBean> CREATOR = new Creator<TopicItemBean>() {
        @Override
        public TopicItemBean createFromParcel(Parcel in) {
            return new TopicItemBean(in);
        }

        @Override
        public TopicItemBean[] newArray(int size) {
            return new TopicItemBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTopicAvatar() {
        return topicAvatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(topicAvatar);
        dest.writeString(introduction);
    }
}
