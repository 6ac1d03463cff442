package com.ralvalor.mediaconvergence.bean.information;

import com.google.gson.annotations.SerializedName;
import com.ralvalor.framework.network.JsonParser;

import org.json.JSONObject;

import java.util.List;

/**
 * An article as the detail call answers it: the body holds ref tokens that the links, images and
 * videos replace with their HTML.
 */
public class Information {
    @SerializedName("title")
    private String title;
    @SerializedName("created_time")
    private String addTime;
    @SerializedName("content")
    private String content;
    @SerializedName("source")
    private String source;
    @SerializedName("links")
    private List<Link> links;
    @SerializedName("images")
    private List<Image> images;
    @SerializedName("videos")
    private List<Video> videos;

    /**
     * Null when the object is null.
     */
    public static Information parseInformation(JSONObject json) {
        return JsonParser.parseObject(json, Information.class);
    }

    public String getTitle() {
        return title;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getContent() {
        return content;
    }

    public String getSource() {
        return source;
    }

    public List<Link> getLinks() {
        return links;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
