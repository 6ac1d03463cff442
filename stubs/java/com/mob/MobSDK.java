/*
 * Stand-in for MobSDK (the share and sign-in SDK's core, not served by a registry): it keeps the
 * context the Application hands it.
 */
package com.mob;

import android.content.Context;

public final class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
