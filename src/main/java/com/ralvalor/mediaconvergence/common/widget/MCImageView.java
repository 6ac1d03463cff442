/*
 * A Fresco drawee view whose loadImage passes an image address string straight to setImageURI,
 * which starts the load.
 */
package com.ralvalor.mediaconvergence.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's network image view, a Fresco SimpleDraweeView.
 */
public class MCImageView extends SimpleDraweeView {

    public MCImageView(Context context) {
        super(context);
    }

    public MCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(String url) {
        setImageURI(url);
    }
}
