/*
 * Stand-in for the Yunfan player view (com.yunfan.player, not served by a registry): the view the
 * app inflates and controls. It drives a YfCloudPlayer device model (no decoding, nothing drawn)
 * and stands for its render surface: the surface is created once the view is in a window and laid
 * out, and destroyed when it leaves the window.
 */
package com.yunfan.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

public class YfPlayerKit extends View {

    private final YfCloudPlayer player = new YfCloudPlayer();
    private SurfaceHolder.Callback surfaceCallback;
    private boolean videoSmoothing;
    private boolean hardwareDecoder;
    private int videoLayout;
    private boolean surface;

    public YfPlayerKit(Context context) {
        super(context);
    }

    public YfPlayerKit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableVideoSmoothing(boolean enable) {
        videoSmoothing = enable;
    }

    public void setHardwareDecoder(boolean enable) {
        hardwareDecoder = enable;
    }

    public void setOnPreparedListener(YfCloudPlayer.OnPreparedListener listener) {
        player.onPreparedListener = listener;
    }

    public void setOnErrorListener(YfCloudPlayer.OnErrorListener listener) {
        player.onErrorListener = listener;
    }

    public void setOnInfoListener(YfCloudPlayer.OnInfoListener listener) {
        player.onInfoListener = listener;
    }

    public void setOnCompletionListener(YfCloudPlayer.OnCompletionListener listener) {
        player.onCompletionListener = listener;
    }

    public void setSurfaceCallBack(SurfaceHolder.Callback callback) {
        surfaceCallback = callback;
    }

    /** 0 original size, 1 scaled to fit, 3 stretched, 4 zoomed to fill. */
    public void setVideoLayout(int layout) {
        videoLayout = layout;
        requestLayout();
    }

    public void setVideoPath(String path) {
        player.open(path);
    }

    public String getVideoPath() {
        return player.getPath();
    }

    public void start() {
        player.start();
    }

    /** Plays on from where it stopped, or from the start once the clip has ended. */
    public void resume() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        player.reset();
    }

    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getDuration() {
        return player.getDuration();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        createSurface();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (surface && surfaceCallback != null) {
            surfaceCallback.surfaceChanged(null, 0, w, h);
        }
        createSurface();
    }

    /** Like a SurfaceView, the surface exists once the view is in a window and laid out. */
    private void createSurface() {
        if (!surface && isAttachedToWindow() && getWidth() > 0 && getHeight() > 0) {
            surface = true;
            if (surfaceCallback != null) {
                surfaceCallback.surfaceCreated(null);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (surface) {
            surface = false;
            if (surfaceCallback != null) {
                surfaceCallback.surfaceDestroyed(null);
            }
        }
        super.onDetachedFromWindow();
    }
}
