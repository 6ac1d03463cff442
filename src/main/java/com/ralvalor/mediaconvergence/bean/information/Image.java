/*
 * Carries one article image across a Parcel. writeToParcel writes ref, src, width, height and alt,
 * and the protected constructor reads them back in that order. CREATOR uses that constructor to
 * rebuild single images and uses newArray for sized arrays.
 */
package com.ralvalor.mediaconvergence.bean.information;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of an article: the token it replaces, its address, its size in dp and its caption.
 * Parcelable so the image viewer can take the list.
 */
public class Image implements Parcelable {
    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private String ref;
    private String src;
    private int width;
    private int height;
    private String alt;

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering or adding a
     * field on only one side would shift every later value.
     */
    protected Image(Parcel in) {
        ref = in.readString();
        src = in.readString();
        width = in.readInt();
        height = in.readInt();
        alt = in.readString();
    }

    public String getRef() {
        return ref;
    }

    public String getSrc() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getAlt() {
        return alt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ref);
        dest.writeString(src);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(alt);
    }
}
