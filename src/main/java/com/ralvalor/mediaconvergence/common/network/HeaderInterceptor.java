/*
 * Rewrites each outgoing OkHttp request URL before it is sent. It sets fixed app, device and
 * channel query parameters, then fills some parameters only when the caller already placed them in
 * the URL. setQueryParameter replaces any existing values of a name, so caller-supplied
 * app_version, terminal, device_id, device_name, os_version, custom_id and platform are
 * overwritten. The placeholder checks run against the original URL, not the builder, so the added
 * parameters do not affect which placeholders are filled.
 */
package com.ralvalor.mediaconvergence.common.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.meituan.android.walle.WalleChannelReader;
import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.mediaconvergence.common.user.UserManager;
import com.ralvalor.mediaconvergence.common.util.AppContext;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {

    private String platform;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        HttpUrl.Builder builder = request.url().newBuilder();

        builder.setQueryParameter("app_version", GlobalConfig.getVersionName());
        builder.setQueryParameter("terminal", "1");
        builder.setQueryParameter("device_id", String.valueOf(GlobalConfig.getImei()));
        builder.setQueryParameter("device_name", Build.MODEL);
        builder.setQueryParameter("os_version", Build.VERSION.RELEASE);
        builder.setQueryParameter("custom_id", GlobalConfig.customId);
        // The channel is read from the package once per interceptor instance and reused. It falls
        // back to "General" when getApkPath gives an empty path or no map is read.
        if (platform == null) {
            // 从安装包中读取渠道信息，读取不到时使用默认渠道
            Context context = AppContext.getContext();
            String defaultPlatform = "General";
            String apkPath = WalleChannelReader.getApkPath(context);
            ChannelInfo channelInfo = null;
            if (!TextUtils.isEmpty(apkPath)) {
                Map<String, String> map = ChannelReader.getMap(new File(apkPath));
                if (map != null) {
                    String channel = map.get("channel");
                    // Removes the channel entry from the map read from the package, so the
                    // ChannelInfo extras hold only the remaining keys.
                    map.remove("channel");
                    channelInfo = new ChannelInfo(channel, map);
                }
            }
            platform = channelInfo != null ? channelInfo.getChannel() : defaultPlatform;
        }
        builder.setQueryParameter("platform", platform);

        // _rand works as an opt-in marker: a caller that includes it, with any value, gets it
        // replaced by the current time in milliseconds.
        if (hasQueryParam(url, "_rand")) {
            builder.setQueryParameter("_rand", String.valueOf(System.currentTimeMillis()));
        }

        // sid, uid, log_type and log_version are placeholders: a value is filled in only when the
        // name is present and its first value is empty, as in ?sid=, and a non-empty value is sent
        // unchanged.
        if (hasQueryParam(url, "sid")) {
            List<String> params = url.queryParameterValues("sid");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                // Reads the token from the current user object, which must already exist whenever
                // a request carries an empty sid.
                builder.setQueryParameter("sid", UserManager.getInstance().user.getToken());
            }
        }

        if (hasQueryParam(url, "uid")) {
            List<String> params = url.queryParameterValues("uid");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                builder.setQueryParameter("uid", String.valueOf(UserManager.getInstance().user.getUId()));
            }
        }

        if (hasQueryParam(url, "log_type")) {
            List<String> params = url.queryParameterValues("log_type");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                builder.setQueryParameter("log_type", String.valueOf(GlobalConfig.logType));
            }
        }

        if (hasQueryParam(url, "log_version")) {
            List<String> params = url.queryParameterValues("log_version");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                builder.setQueryParameter("log_version", String.valueOf(GlobalConfig.logVersion));
            }
        }

        HttpUrl newUrl = builder.build();

        return chain.proceed(request.newBuilder().url(newUrl).build());
    }
    
    /**
     * Collects the distinct parameter names in URL order and compares them case-sensitively with
     * name; a URL without a query returns false.
     */
    private static boolean hasQueryParam(HttpUrl url, String name) {
        Set<String> uniqueQueryParameterNames = Collections.emptySet();
        if (url.querySize() > 0) {
            Set<String> result = new LinkedHashSet<>();
            for (int i = 0, size = url.querySize(); i < size; i++) {
                result.add(url.queryParameterName(i));
            }
            uniqueQueryParameterNames = Collections.unmodifiableSet(result);
        }

        for (String each : uniqueQueryParameterNames) {
            if (TextUtils.equals(each, name)) {
                return true;
            }
        }
        return false;
    }
}
