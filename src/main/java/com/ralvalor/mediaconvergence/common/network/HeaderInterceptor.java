package com.ralvalor.mediaconvergence.common.network;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;
import com.meituan.android.walle.f;
import com.ralvalor.framework.AppConfig;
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
        HttpUrl url = request.url;
        HttpUrl.Builder builder = request.url.newBuilder();

        builder.c("app_version", AppConfig.getAppVersion());
        builder.c("terminal", String.valueOf(1));
        builder.c("device_id", String.valueOf(AppConfig.getDeviceId()));
        builder.c("device_name", Build.MODEL);
        builder.c("os_version", Build.VERSION.RELEASE);
        builder.c("custom_id", AppConfig.customId);
        // The channel is read from the package once per interceptor instance and reused. It falls
        // back to "General" when f.a gives an empty path or no map is read.
        if (platform == null) {
            // 从安装包中读取渠道信息，读取不到时使用默认渠道
            Context context = AppContext.getContext();
            String defaultPlatform = "General";
            String apkPath = f.a(context);
            ChannelInfo channelInfo = null;
            if (!TextUtils.isEmpty(apkPath)) {
                Map<String, String> map = ChannelReader.getMap(new File(apkPath));
                if (map != null) {
                    String channel = map.get("channel");
                    // The "channel" key is removed so ChannelInfo receives only the remaining
                    // extra entries.
                    map.remove("channel");
                    channelInfo = new ChannelInfo(channel, map);
                }
            }
            platform = channelInfo != null ? channelInfo.channel : defaultPlatform;
        }
        builder.c("platform", platform);

        // _rand is refreshed with the current time only for requests that already declare it.
        if (hasQueryParam(url, "_rand")) {
            builder.c("_rand", String.valueOf(System.currentTimeMillis()));
        }

        // sid, uid, log_type and log_version are filled only when the request names the parameter
        // and its first value is empty. A non-empty value the caller supplied is left as it is.
        if (hasQueryParam(url, "sid")) {
            List<String> params = url.queryParameterValues("sid");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                builder.c("sid", UserManager.getInstance().user.getToken());
            }
        }

        if (hasQueryParam(url, "uid")) {
            List<String> params = url.queryParameterValues("uid");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                builder.c("uid", String.valueOf(UserManager.getInstance().user.getUId()));
            }
        }

        if (hasQueryParam(url, "log_type")) {
            List<String> params = url.queryParameterValues("log_type");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                builder.c("log_type", String.valueOf(AppConfig.logType));
            }
        }

        if (hasQueryParam(url, "log_version")) {
            List<String> params = url.queryParameterValues("log_version");
            if (params.size() == 0 || TextUtils.isEmpty(params.get(0))) {
                builder.c("log_version", String.valueOf(AppConfig.logVersion));
            }
        }

        HttpUrl newUrl = builder.build();

        return chain.proceed(request.newBuilder().url(newUrl).build());
    }
    
    /**
     * The name is matched exactly and case-sensitively. A URL with no query yields false.
     */
    private static boolean hasQueryParam(HttpUrl url, String name) {
        Set<String> uniqueQueryParameterNames = Collections.emptySet();
        if (url.queryNamesAndValues != null) {
            Set<String> result = new LinkedHashSet<>();
            // The list alternates name, value, name, value, so names sit at even indices.
            for (int i = 0, size = url.queryNamesAndValues.size(); i < size; i += 2) {
                String e1 = url.queryNamesAndValues.get(i);
                result.add(e1);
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
