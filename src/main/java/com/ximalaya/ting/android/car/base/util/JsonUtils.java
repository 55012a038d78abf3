/*
 * Converts objects to and from JSON with one shared Gson instance, which Gson allows to be used
 * from several threads.
 */
package com.ximalaya.ting.android.car.base.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions; an empty or malformed text gives null.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        // Null or empty text returns null without calling Gson.
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
