package com.ralvalor.framework.network;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns JSON from the API into beans with Gson. A missing array gives an empty list and a missing
 * object gives null.
 */
public final class JsonParser {

    private static final Gson gson = new Gson();

    public static <T> List<T> parseList(JSONArray array, Class<T> cls) {
        List<T> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(gson.fromJson(array.opt(i).toString(), cls));
        }
        return list;
    }

    public static <T> T parseObject(JSONObject object, Class<T> cls) {
        if (object == null) {
            return null;
        }
        return gson.fromJson(object.toString(), cls);
    }
}
