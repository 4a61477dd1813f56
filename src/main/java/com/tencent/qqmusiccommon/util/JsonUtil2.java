package com.tencent.qqmusiccommon.util;

import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * JSON answers of the pad's requests read into model classes with the app's Gson (GsonHelper).
 */
public final class JsonUtil2 {

    private JsonUtil2() {
    }

    public static <T> T fromJsonString(Class<T> clazz, String json) {
        return GsonHelper.parseString(json, clazz);
    }

    public static <T> T fromJson(Class<T> clazz, String json) {
        return fromJsonString(clazz, json);
    }

    public static <T> T parseJson(Class<T> clazz, String json) {
        return fromJsonString(clazz, json);
    }

    public static <T> T fromJsonBytes(Class<T> clazz, byte[] data) {
        return fromJsonString(clazz, bytesToString(data));
    }

    public static String bytesToString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /** Whether the text is one well-formed JSON value. */
    public static boolean isValidJson(String json) {
        if (json == null) {
            return false;
        }
        try {
            JsonParser.parseString(json);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
