/*
 * Wraps one shared Gson. Use the Type overload for generic targets such as lists, where a Class
 * cannot carry the element type.
 */
package com.example.kingnew.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 解析
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
