/*
 * Uses one shared Gson instance to convert between objects and JSON, and org.json for looking up
 * single fields. The parse and lookup methods catch errors and return null or "" instead of
 * throwing.
 */
package com.sdk.tysdk.utils;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON 与对象互转
 */
public final class JsonUtil {
    /**
     * Gson instances are thread-safe, so one static instance serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * 解析失败返回 null
     */
    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        try {
            // A null or empty string yields null here without an exception.
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            LG.e("JsonUtil", "parseJsonToBean " + clazz.getSimpleName() + " : " + e.getMessage());
            return null;
        }
    }

    public static String parseBeanToJson(Object bean) {
        return GSON.toJson(bean);
    }

    /**
     * 取 json 中 key 对应的值的文本（对象、数组为其 JSON 文本），没有该 key 或解析失败返回 ""
     */
    public static String getFieldValue(String json, String key) {
        try {
            Object value = new JSONObject(json).opt(key);
            // A JSON null is treated like a missing key, so both {"a":null} and {} give "" for
            // "a".
            if (value == null || value == JSONObject.NULL) {
                return "";
            }
            // Numbers and booleans come back as text (5 gives "5"), and nested objects or arrays
            // as compact JSON.
            return value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
