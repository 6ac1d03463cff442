/*
 * Holds process-wide settings as static state: log options, the selected server environment and
 * cached device identifiers. init installs a global RxJava error handler and copies customId from
 * envMode. The getters read the Android context from AppContext, and several of them cache their
 * result in a static field. The debug flag and the IMEI are persisted in the "Setting"
 * preferences.
 */
package com.ralvalor.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralvalor.mediaconvergence.common.util.AppContext;
import com.ralvalor.framework.preference.PreferenceHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public final class GlobalConfig {
    public static int    appFlavor = 1;

    public static int logLevel;
    public static int logType = 1;
    public static int logVersion = 1;
    public static String customId   = "";
    public static String userAction = "UserAct";
    private static String imei      = "";
    private static String androidId = "";
    private static String versionName = "";

    /**
     * The hosts are read from this field on every call to getH5Host and getApiHost, so a change
     * takes effect for them at once.
     */
    public static EnviMode envMode = EnviMode.ONLINE;

    /**
     * Must run before RxJavaPlugins is locked down, or it throws IllegalStateException. customId is copied from
     * envMode here, so changing envMode afterwards does not update it.
     */
    public static void init() {
        //设置错误处理
        Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // RxJava sends errors it cannot deliver to any subscriber to this handler, which
                // only prints them rather than passing them to the thread's uncaught-exception
                // handler.
                throwable.printStackTrace();
            }
        };
        // the plugin registry refuses changes once it is locked down
        if (RxJavaPlugins.isLockdown()) {
            throw new IllegalStateException("Plugins can't be changed anymore");
        }
        RxJavaPlugins.setErrorHandler(errorHandler);

        customId = envMode.customId;
    }

    public static void enableDebug() {
        // Writes the same "isDebug" key that isDebug reads, so the flag survives restarts until
        // the preference is cleared.
        PreferenceHelper.getInstance(AppContext.getContext(), "Setting").putBoolean("isDebug", true);
    }

    public static String getVersionName() {
        // An empty field means not yet loaded. If the lookup fails, "0" is cached, so later calls
        // don't retry.
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = AppContext.getContext().getPackageManager()
                        .getPackageInfo(AppContext.getContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
                versionName = "0";
            }
        }
        return versionName;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImei()
    {
        // Lookup order: the in-memory value, then the saved preference, then
        // TelephonyManager.getDeviceId, then ANDROID_ID as a last resort.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        imei = PreferenceHelper.getInstance(AppContext.getContext(), "Setting").getString("imei", null);
        if (TextUtils.isEmpty(imei)) {
            TelephonyManager phone = (TelephonyManager) AppContext
                    .getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (phone != null) {
                imei = phone.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = Settings.Secure
                            .getString(AppContext.getContext().getApplicationContext().getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                }
            }
            // The value found is written back even when it is empty. Because empty values fail the
            // checks above, the whole lookup runs again on the next call.
            PreferenceHelper.getInstance(AppContext.getContext(), "Setting").putString("imei", imei);
        }

        return imei;
    }

    public static String getAndroidId() {
        // No caching happens here: the value is read again on every call, and the field only keeps
        // the last result.
        androidId = Settings.System.getString(AppContext.getContext()
                        .getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        return androidId;
    }

    public static String getH5Host() {
        return envMode.h5Host;
    }

    public static String getApiHost() {
        return envMode.apiHost;
    }

    public static boolean isDebug() {
        return PreferenceHelper.getInstance(AppContext.getContext(), "Setting")
                .getBoolean("isDebug", false);
    }

    /**
     * Each constant bundles an H5 host, an API host and the customId that init copies. DEV and
     * BETA share the same H5 host and differ only in their API host.
     */
    public enum EnviMode {
        DEV("http://beta.h5.newsportal.example", "http://dev.app.newsportal.example/api/", "109"),//开发环境
        BETA("http://beta.h5.newsportal.example", "http://beta.app.newsportal.example/api/", "109"),//测试环境
        ONLINE("https://h5.newsportal.example", "https://app.newsportal.example/api/", "109");//正式环境

        String h5Host;
        String apiHost;
        String customId;

        EnviMode(String h5Host, String apiHost, String customId) {
            this.h5Host = h5Host;
            this.apiHost = apiHost;
            this.customId = customId;
        }
    }
}
