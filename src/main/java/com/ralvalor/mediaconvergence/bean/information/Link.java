package com.ralvalor.mediaconvergence.bean.information;

/**
 * A link of an article: the token it replaces, its address and its text.
 */
public class Link {
    private String ref;
    private String href;
    private String title;

    public String getRef() {
        return ref;
    }

    public String getHref() {
        return href;
    }

    public String getTitle() {
        return title;
    }
}
