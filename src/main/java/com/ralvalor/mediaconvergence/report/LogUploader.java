package com.ralvalor.mediaconvergence.report;

import com.ralvalor.mediaconvergence.common.api.ApiClient;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Sends a batch of encoded events through the log call.
 */
public final class LogUploader {

    public static Observable<JSONObject> upload(List<Map<String, Object>> events) {
        return ApiClient.getInstance().reportLog(events);
    }
}
