package com.ralvalor.mediaconvergence.common.util;

import android.content.Context;

/**
 * Holds the application context; the Application sets it before anything else runs.
 */
public final class AppContext {

    private static Context context;

    public static void setContext(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
