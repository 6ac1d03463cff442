/*
 * Stand-in for the Yunfan cloud player engine (com.yunfan.player, not served by a registry): a
 * device model without decoding. It keeps the path, the prepared and playing state, the position
 * (advanced by the clock while playing) and the duration, and reports prepared, info, error and
 * completion to its listeners on the main thread. What it can open is the media the device holds:
 * registerMedia(path, durationMs, width, height); any other path fails to open (error 200).
 */
package com.yunfan.player.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class YfCloudPlayer {

    public interface OnCompletionListener {
        void onCompletion(YfCloudPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(YfCloudPlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(YfCloudPlayer player, int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared(YfCloudPlayer player);
    }

    /** Rendering of the first frame started. */
    public static final int INFO_RENDERING_START = 3;
    /** The source cannot be played. */
    public static final int ERROR_NOT_VALID = 200;

    private static final Map<String, int[]> MEDIA = new HashMap<>();

    /** Puts a clip on the device: its length in ms and its frame size. */
    public static void registerMedia(String path, int durationMs, int width, int height) {
        MEDIA.put(path, new int[]{durationMs, width, height});
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    OnCompletionListener onCompletionListener;
    OnErrorListener onErrorListener;
    OnInfoListener onInfoListener;
    OnPreparedListener onPreparedListener;

    private String path;
    private boolean prepared;
    private boolean playing;
    private boolean rendered;
    private int duration;
    private int width;
    private int height;
    private int position;
    private long startedAt;
    private final Runnable completion = this::complete;

    void open(String path) {
        reset();
        this.path = path;
        handler.post(this::prepare);
    }

    private void prepare() {
        int[] media = MEDIA.get(path);
        if (media == null) {
            if (onErrorListener != null) {
                onErrorListener.onError(this, ERROR_NOT_VALID, 0);
            }
            return;
        }
        duration = media[0];
        width = media[1];
        height = media[2];
        prepared = true;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    void start() {
        if (!prepared || playing) {
            return;
        }
        if (position >= duration) {
            position = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - position);
        if (!rendered) {
            rendered = true;
            handler.post(() -> {
                if (onInfoListener != null && playing) {
                    onInfoListener.onInfo(this, INFO_RENDERING_START, 0);
                }
            });
        }
    }

    void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    void seekTo(int ms) {
        if (!prepared) {
            return;
        }
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(ms, duration));
        if (wasPlaying) {
            start();
        }
    }

    private void complete() {
        position = duration;
        playing = false;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    void reset() {
        handler.removeCallbacksAndMessages(null);
        path = null;
        prepared = false;
        playing = false;
        rendered = false;
        duration = 0;
        width = 0;
        height = 0;
        position = 0;
    }

    String getPath() {
        return path;
    }

    boolean isPlaying() {
        return playing;
    }

    int getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
    }

    int getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }
}
