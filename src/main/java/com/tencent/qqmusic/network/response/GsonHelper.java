/*
 * Wraps one shared Gson instance with helpers for parsing, serialization and typed field lookup.
 * The typed getters go through getElementValue and getPrimitiveValue. These check that the key
 * exists and hand the element to a listener whose accepts() decides whether extract() may run; any
 * miss returns the caller's default. The safe* methods catch failures, log them through MLog and
 * return null or an empty string. fromJson, fromElement and the parse* methods let Gson's
 * exceptions propagate instead.
 */
package com.tencent.qqmusic.network.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * <pre>
 * gson操作相关帮助类
 * <pre/>
 */
public class GsonHelper {

    /**
     * A strategy pair: accepts() is a type check that guards extract(), so extract() can convert
     * without failing.
     */
    private interface IGetListener<T, K> {
        @NonNull
        T extract(@NonNull K t);

        boolean accepts(@NonNull K t);
    }

    private interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> {
    }

    private interface IGetElementListener<T> extends IGetListener<T, JsonElement> {
    }

    @NonNull
    public static Gson gson = new Gson();

    @NonNull
    public static <T> T fromElement(@NonNull JsonElement json, @NonNull Class<T> clazz) throws RuntimeException {
        return gson.fromJson(json, clazz);
    }

    @NonNull
    public static <T> T fromJson(@NonNull String json, @NonNull Class<T> clazz) throws RuntimeException {
        return gson.fromJson(json, clazz);
    }

    /**
     * A key mapped to JSON null still passes has(), so the result depends on the listener's
     * accepts(). The JsonObject and JsonPrimitive checks used in this class reject JsonNull and
     * fall back to the default.
     */
    public static <T> T getElementValue(@Nullable JsonObject jsonObject, @Nullable String value, @Nullable T defaultValue, @NonNull IGetElementListener<T> listener) {
        if (jsonObject != null && value != null && jsonObject.has(value)) {
            JsonElement element = jsonObject.get(value);
            if (element != null && listener.accepts(element)) {
                defaultValue = listener.extract(element);
            }
        }
        return defaultValue;
    }

    public static int getInt(JsonObject jsonObject, String value, final int defaultValue) {
        return getPrimitiveValue(jsonObject, value, defaultValue, new IGetPrimitiveListener<Integer>() {
            @Override
            public boolean accepts(@NonNull JsonPrimitive t) {
                // A numeric string such as "5" is a string primitive, not a number, so {"n":"5"}
                // yields defaultValue.
                return t.isNumber();
            }

            @NonNull
            @Override
            public Integer extract(@NonNull JsonPrimitive t) {
                return t.getAsInt();
            }
        });
    }

    @Nullable
    public static JsonObject getJsonObject(JsonObject jsonObject, String value, @Nullable JsonObject defaultValue) {
        return getElementValue(jsonObject, value, defaultValue, new IGetElementListener<JsonObject>() {
            @Override
            public boolean accepts(@NonNull JsonElement t) {
                return t.isJsonObject();
            }

            @NonNull
            @Override
            public JsonObject extract(@NonNull JsonElement t) {
                return t.getAsJsonObject();
            }
        });
    }

    public static long getLong(JsonObject jsonObject, String value, final long defaultValue) {
        return getPrimitiveValue(jsonObject, value, defaultValue, new IGetPrimitiveListener<Long>() {
            @Override
            public boolean accepts(@NonNull JsonPrimitive t) {
                return t.isNumber();
            }

            @NonNull
            @Override
            public Long extract(@NonNull JsonPrimitive t) {
                return t.getAsLong();
            }
        });
    }

    /**
     * Checks in two stages: the element must first be a JsonPrimitive, then pass the caller's type
     * test. For {"n":true}, getInt sees a primitive, but isNumber() is false, so defaultValue
     * comes back.
     */
    public static <T> T getPrimitiveValue(@Nullable JsonObject jsonObject, @Nullable String value, @Nullable T defaultValue, @NonNull IGetPrimitiveListener<T> listener) {
        // Returns the default without building the element listener when the object, the key or
        // the entry is absent.
        if (jsonObject == null || value == null || !jsonObject.has(value)) {
            return defaultValue;
        }
        JsonPrimitive primitive = getElementValue(jsonObject, value, null, new IGetElementListener<JsonPrimitive>() {
            @Override
            public boolean accepts(@NonNull JsonElement t) {
                return t.isJsonPrimitive();
            }

            @NonNull
            @Override
            public JsonPrimitive extract(@NonNull JsonElement t) {
                return t.getAsJsonPrimitive();
            }
        });
        if (primitive != null && listener.accepts(primitive)) {
            defaultValue = listener.extract(primitive);
        }
        return defaultValue;
    }


    public static String getString(JsonObject object, String key, String defaultValue) {
        return getPrimitiveValue(object, key, defaultValue, new IGetPrimitiveListener<String>() {
            @Override
            public boolean accepts(@NonNull JsonPrimitive t) {
                // Only real JSON strings pass. A number such as 12 is not turned into "12"; the
                // default is returned instead.
                return t.isString();
            }

            @NonNull
            @Override
            public String extract(@NonNull JsonPrimitive t) {
                return t.getAsString();
            }
        });
    }

    @Nullable
    public static <T> T safeFromElement(@Nullable JsonElement element, Class<T> clazz) {
        // A null element returns null without logging. A failed conversion is logged and also
        // gives null, so callers cannot tell the two cases apart.
        if (element != null) {
            try {
                return GsonHelper.fromElement(element, clazz);
            } catch (Throwable e) {
                MLog.e("GsonHelper", "[safeFromJson] error by JsonElement :", e);
            }
        }
        return null;
    }

    @Nullable
    public static <T> T safeFromJson(@Nullable String json, Class<T> clzz) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither is parsed or logged.
        if (!TextUtils.isEmpty(json)) {
            try {
                return GsonHelper.fromJson(json, clzz);
            } catch (Throwable throwable) {
                MLog.e("GsonHelper", "[safeFromJson] error " + json + " thowable:", throwable);
            }
        }
        return null;
    }

    public static String safeToJson(JsonElement elm) {
        try {
            return toJsonString(elm);
        } catch (Throwable throwable) {
            MLog.e("GsonHelper", "[safeToJson] ", throwable);
            // Failure is signalled to callers by an empty string, not null.
            return "";
        }
    }

    @Nullable
    public static JsonObject safeToJsonObject(@Nullable String json) {
        try {
            // Malformed text, or a top level that is not an object such as an array, throws here
            // and ends in the catch, which returns null.
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            MLog.e("GsonHelper", "[safeToJsonObj] from string fail:", e);
        }
        return null;
    }

    public static String toJsonString(JsonElement elm) {
        return gson.toJson(elm);
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    public static JsonObject parseJsonObject(@NonNull String jsonStr) {
        // Unlike safeToJsonObject, failures propagate: JsonSyntaxException for bad text,
        // IllegalStateException when the top level is not an object.
        return new JsonParser().parse(jsonStr).getAsJsonObject();
    }

    public static JsonObject parseJsonObjectFromBytes(@NonNull byte[] data) {
        // InputStreamReader without a charset decodes with the platform default charset, which is
        // UTF-8 on Android.
        return new JsonParser().parse(new InputStreamReader(new ByteArrayInputStream(data))).getAsJsonObject();
    }
}
