package com.ralvalor.mediaconvergence.ksy.media;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The threads the media grid decodes its thumbnails on; the picker shuts them down when it closes.
 */
public class ExecutorHolder {
    public final Executor executor;

    public ExecutorHolder(Context context) {
        executor = Executors.newFixedThreadPool(2);
    }
}
