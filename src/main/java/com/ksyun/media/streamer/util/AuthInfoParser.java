/*
 * Wraps a native authentication checker behind a handle that the constructor obtains from _init.
 * setAuthInfo stores the string that checkAuth later passes, together with the shared context, to
 * the native check. getAuthFeature and release work on the same handle, so release should come
 * last.
 */
package com.ksyun.media.streamer.util;

import android.content.Context;

public class AuthInfoParser {
    private static final String TAG = "AuthInfoParser";
    private long nativeHandle;
    private String authInfo;
    /**
     * Static, so every instance shares it, and each new constructor call replaces the context used
     * by all of them.
     */
    private static Context context;
    private long authFeature;

    private static final int AUTH_ERROR = -1;
    private static final int AUTH_FAIL = 0;
    private static final int AUTH_PASS = 1;

    static {
        // Runs once when the class is first initialized, so it comes before any native method is
        // called.
        LibraryLoader.load();
    }

    public AuthInfoParser(Context context) {
        this.context = context;
        nativeHandle = _init();
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Maps the native result to the constants: any positive value gives AUTH_PASS, zero gives
     * AUTH_FAIL, and a negative value gives AUTH_ERROR. A handle of 0 also gives AUTH_ERROR
     * without calling native code.
     */
    public int checkAuth()
    {
        if(nativeHandle != 0) {
            int authRet = _check_auth(nativeHandle, authInfo, context);
            if (authRet > 0) {
                return AUTH_PASS;
            } else if (authRet == 0) {
                return AUTH_FAIL;
            } else {
                return AUTH_ERROR;
            }
        }
        return AUTH_ERROR;
    }

    public int getAuthFeature() {
        if(nativeHandle != 0) {
            return _get_auth_feature(nativeHandle);
        }
        // With no native handle, 0 is reported as the feature value.
        return 0;
    }

    public void release() {
        _release(nativeHandle);
    }

    private native long _init();
    private native int _check_auth(long handle, String authInfo, Context context);
    private native int _get_auth_feature(long handle);

    private native int _release(long handle);
}
