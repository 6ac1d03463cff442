/*
 * Stand-in for the Walle channel reader (not served by a registry): the member HeaderInterceptor
 * calls, the path of the installed APK.
 */
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class WalleChannelReader {

    public static String getApkPath(Context context) {
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        return info == null ? null : info.sourceDir;
    }
}
