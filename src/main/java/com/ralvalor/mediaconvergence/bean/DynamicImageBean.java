/*
 * Plain holder for one image URL and an int type, set and read through getters and setters that do
 * no checking.
 */
package com.ralvalor.mediaconvergence.bean;

/**
 * One picture of a post's image grid.
 */
public class DynamicImageBean {
    private String imageUrl;
    private int type;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
