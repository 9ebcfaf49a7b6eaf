/*
 * Parses JSON into the given class with one shared Gson instance; malformed input throws
 * JsonSyntaxException.
 */
package com.ixsario.zhaopin.utils;

import com.google.gson.Gson;

/**
 * JSON 转实体
 */
public class UtilJSONHelper {

    private static final Gson gson = new Gson();

    public static <T> T getSingleBean(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
