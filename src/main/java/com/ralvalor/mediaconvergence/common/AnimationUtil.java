package com.ralvalor.mediaconvergence.common;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralvalor.mediaconvergence.R;

/**
 * Frame animations on an ImageView whose drawable is an animation-list.
 */
public final class AnimationUtil {

    /**
     * Runs onStart, then plays the frames; the run repeats while the view's tag
     * R.id.frame_animation_repeat is true, and onEnd runs once it is not.
     */
    public static void startFrameAnimation(ImageView imageView, Runnable onStart, Runnable onEnd) {
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof AnimationDrawable)) {
            return;
        }
        onStart.run();
        playFrames(imageView, (AnimationDrawable) drawable, onEnd);
    }

    private static void playFrames(ImageView imageView, AnimationDrawable animation, Runnable onEnd) {
        int total = 0;
        for (int i = 0; i < animation.getNumberOfFrames(); i++) {
            total += animation.getDuration(i);
        }
        animation.setOneShot(true);
        animation.stop();
        animation.start();
        imageView.postDelayed(() -> {
            if (Boolean.TRUE.equals(imageView.getTag(R.id.frame_animation_repeat))) {
                playFrames(imageView, animation, onEnd);
            } else {
                onEnd.run();
            }
        }, total);
    }
}
