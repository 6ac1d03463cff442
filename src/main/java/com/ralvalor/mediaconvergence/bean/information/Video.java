package com.ralvalor.mediaconvergence.bean.information;

/**
 * A video of an article: the token it replaces, its title, poster and address.
 */
public class Video {
    private String ref;
    private String title;
    private String cover;
    private String url;

    public String getRef() {
        return ref;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
