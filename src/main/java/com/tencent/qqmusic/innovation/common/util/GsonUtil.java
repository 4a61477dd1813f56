package com.tencent.qqmusic.innovation.common.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Gson shortcuts of the network layer: object to JSON text, JSON text or UTF-8 bytes to a
 * JsonObject or a model class, and typed reads of JsonObject members with a fallback value.
 * Uses the shared {@link GsonHelper#gson}.
 */
public class GsonUtil {

    public static String toJson(Object obj) {
        return GsonHelper.gson.toJson(obj);
    }

    public static String toJsonString(Object obj) {
        return toJson(obj);
    }

    /** Returns null for null text or text that is not a JSON object. */
    public static JsonObject parseJsonObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads the bytes as UTF-8 JSON; null for null bytes or bytes that are not a JSON object. */
    public static JsonObject parseJsonObjectFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return parseJsonObject(new String(bytes, StandardCharsets.UTF_8));
    }

    public static <T> T fromJsonBytes(Class<T> clazz, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        return GsonHelper.gson.fromJson(new String(bytes, StandardCharsets.UTF_8), clazz);
    }

    public static <T> T fromJson(JsonElement json, Type type) {
        if (json == null) {
            return null;
        }
        return GsonHelper.gson.fromJson(json, type);
    }

    /** The member as an int, or defValue when the object or member is missing or not a number. */
    public static int getInt(JsonObject obj, String key, int defValue) {
        JsonElement element = primitive(obj, key);
        if (element == null) {
            return defValue;
        }
        try {
            return element.getAsInt();
        } catch (Exception e) {
            return defValue;
        }
    }

    /** The member as a long, or defValue when the object or member is missing or not a number. */
    public static long getLong(JsonObject obj, String key, long defValue) {
        JsonElement element = primitive(obj, key);
        if (element == null) {
            return defValue;
        }
        try {
            return element.getAsLong();
        } catch (Exception e) {
            return defValue;
        }
    }

    /** The member as an object, or defValue when the object or member is missing or no object. */
    public static JsonObject getJsonObject(JsonObject obj, String key, JsonObject defValue) {
        if (obj == null || key == null) {
            return defValue;
        }
        JsonElement element = obj.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : defValue;
    }

    /** A JSON array of the list's items, each as Gson writes it. */
    public static JsonArray toJsonArray(List<?> list) {
        JsonArray array = new JsonArray();
        if (list != null) {
            for (Object item : list) {
                array.add(GsonHelper.gson.toJsonTree(item));
            }
        }
        return array;
    }

    private static JsonElement primitive(JsonObject obj, String key) {
        if (obj == null || key == null) {
            return null;
        }
        JsonElement element = obj.get(key);
        return element != null && element.isJsonPrimitive() ? element : null;
    }
}
