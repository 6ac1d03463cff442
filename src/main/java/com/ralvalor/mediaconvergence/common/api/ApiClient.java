/*
 * Builds one shared Retrofit on the first request, with 15-second connect and read timeouts and
 * the HeaderInterceptor, and creates service interfaces from it; getInstance keeps a single
 * CommonService. Both methods synchronize on the class, so concurrent first calls still build only
 * one Retrofit. The converter factory unwraps each answer's envelope: a JSONObject return type
 * gets the "data" object, and any other type is filled by Gson from that object. Request bodies
 * are serialised to JSON by Gson.
 */
package com.ralvalor.mediaconvergence.common.api;

import com.google.gson.Gson;
import com.ralvalor.framework.GlobalConfig;
import com.ralvalor.framework.network.ApiException;
import com.ralvalor.mediaconvergence.apiservice.CommonService;
import com.ralvalor.mediaconvergence.common.network.HeaderInterceptor;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The API client: one Retrofit over OkHttp with the HeaderInterceptor. Answers have the form
 * {"code":0,"msg":"","data":{...}}: callers get "data", and any other code fails as ApiException.
 * The system property "mc.api.host" points it at another server; by default it is
 * GlobalConfig.getApiHost().
 */
public final class ApiClient {

    private static Retrofit retrofit;
    private static CommonService service;

    public static synchronized CommonService getInstance() {
        if (service == null) {
            service = create(CommonService.class);
        }
        return service;
    }

    public static synchronized <T> T create(Class<T> cls) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new HeaderInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("mc.api.host", GlobalConfig.getApiHost()))
                    .client(client)
                    .addConverterFactory(new JsonConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(cls);
    }

    /**
     * Reads answers as JSONObject and writes request bodies as JSON.
     */
    private static final class JsonConverterFactory extends Converter.Factory {

        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Other types reuse the JSONObject converter, so the code check and the "data"
            // unwrapping run before Gson maps the result to the requested type.
            if (type != JSONObject.class) {
                // Bean answers (e.g. the stored comment) are read from "data" with Gson.
                Converter<ResponseBody, JSONObject> json = (Converter<ResponseBody, JSONObject>) responseBodyConverter(JSONObject.class, annotations, retrofit);
                return body -> new Gson().fromJson(json.convert(body).toString(), type);
            }
            return (Converter<ResponseBody, JSONObject>) body -> {
                try {
                    JSONObject json = new JSONObject(body.string());
                    // A missing code reads as -1, so it fails like any other non-zero code and
                    // carries msg.
                    int code = json.optInt("code", -1);
                    if (code != 0) {
                        throw new ApiException(code, json.optString("msg"));
                    }
                    JSONObject data = json.optJSONObject("data");
                    // A missing or non-object "data" yields an empty JSONObject rather than null,
                    // so callers can read fields without a null check.
                    return data != null ? data : new JSONObject();
                } catch (org.json.JSONException e) {
                    // Malformed JSON is reported as an IOException that wraps the parse error, not
                    // as an ApiException.
                    throw new java.io.IOException(e);
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Every request body, whatever its declared type, is sent as Gson's JSON with a UTF-8
            // JSON content type.
            return value -> RequestBody.create(JSON, new Gson().toJson(value));
        }
    }
}
