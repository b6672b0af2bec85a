package com.netease.insightar.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *Http utils
 */

public class HttpUtil {

    public static final String PROTOCOL_NO = "1.0";
    /**
     * Must match VERSION_NUM in Constants (147 and "1.4.7").
     */
    public static final String VERSION_NO = "1.4.7";

    private static final String BASE_URL = "https://ar.service.example";
    private static Gson gson = new Gson();

    /**
     * Builds a request url from the base url, the given path, a timestamp and the version number.
     *
     * @param url request path
     * @param currentTime timestamp appended as parameter t
     * @return full request url
     */
    public static String generateUrl(String url, long currentTime) {
        StringBuffer buffer = new StringBuffer(BASE_URL);

        if (!url.startsWith("/")) {
            buffer.append("/");
        }

        buffer.append(url);

        // If the path already has a query, such as "/p?a=1", the result is "/p?a=1?t=...".
        // Parameters are only joined correctly for a path with no "?" or one ending in "?".
        if (!url.endsWith("?")) {
            buffer.append("?");
        }

        // add time
        buffer.append("t=").append(currentTime);
        // add version number
        buffer.append("&v=").append(VERSION_NO);

        return buffer.toString();
    }

    /**
     * Serializes an object to a JSON string
     *
     * @param obj object to serialize
     * @param <T> type of the object
     */
    public static <T> String objToString(T obj) {
        return gson.toJson(obj);
    }

    public static <T> List<T> stringToList(String jsonArr, Class<T> type) {
        // Uses its own local serializer, which hides the shared static one.
        Gson gson = new Gson();
        List<T> dataList = new ArrayList<>();
        JsonParser jsonPaser = new JsonParser();

        // The input must be a JSON array; otherwise the conversion to an array throws.
        for (JsonElement element : jsonPaser.parse(jsonArr).getAsJsonArray()) {
            T t = gson.fromJson(element, type);
            dataList.add(t);
        }

        return dataList;
    }

    public static Object stringToObj(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
