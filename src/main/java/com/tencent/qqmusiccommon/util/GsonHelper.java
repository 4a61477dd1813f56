/*
 * Converts between JSON text, byte arrays, Gson trees and Java objects through one shared static
 * Gson instance, and reads typed values out of JsonObjects with fallbacks. The parse and toJson
 * methods let Gson's exceptions escape, while each safe variant wraps one of them, logs the
 * failure through MLog and returns null or an empty string. Field lookups go through
 * getElementOrDefault, which getPrimitiveOrDefault and getIntOrDefault build on; at each step a
 * listener's matches call gates its convert call. Most methods, including the anonymous listener
 * methods, first check a bit of SwordSwitches.switches1 and may return a SwordProxy result instead
 * of running their own body.
 */
package com.tencent.qqmusiccommon.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class GsonHelper {
    /**
     * Shared by every Gson-backed method below; it is public and not final, so assigning a
     * differently configured Gson here changes how all of them parse and serialize.
     */
    @NonNull
    public static Gson gson = new Gson();

    /**
     * Json -> JavaBean
     *
     * @param element 目标json数据
     * @param clazz   对应的java类名
     * @param <T>     实际类型，应返回允许空
     */
    @NonNull
    public static <T> T parseElement(@NonNull final JsonElement element, @NonNull final Class<T> clazz)
            throws RuntimeException {
        // When switches1 has been set and bit 7 of byte 125 is on, the arguments go to SwordProxy
        // with this method's own id, and only a result flagged isSupported replaces the Gson call
        // below; otherwise execution falls through. The other methods repeat this pattern, each
        // with its own byte, bit and id.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[125] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{element, clazz}, null, 1008);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // A JSON shape that does not fit clazz makes Gson throw JsonSyntaxException, a
        // RuntimeException; safeFromJsonElement is the variant that catches it.
        return gson.fromJson(element, clazz);
    }

    /**
     * Json -> JavaBean
     *
     * @param element 目标json数据
     * @param type    java类型
     * @param <T>     实际类型，应返回允许空
     */
    @NonNull
    public static <T> T parseElementType(@NonNull final JsonElement element, @NonNull final Type type)
            throws RuntimeException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[125] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{element, type}, null, 1007);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Taking a Type instead of a Class lets callers parse generic targets, for example new
        // StringListTypeToken().getType() for a List<String>.
        return gson.fromJson(element, type);
    }

    /**
     * Json -> JavaBean
     *
     * @param json  目标json数据
     * @param clazz 返回的java类型
     * @param <T>   实际类型，应返回允许空
     */
    @NonNull
    public static <T> T parseString(@NonNull final String json, @NonNull final Class<T> clazz) throws RuntimeException {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, clazz}, null, 1009);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Malformed text throws JsonSyntaxException here; fromJson(String, Class) forwards to this
        // method, and safeFromJson wraps it to return null instead.
        return gson.fromJson(json, clazz);
    }

    /**
     * Json -> JavaBean
     *
     * @param json 目标json数据
     * @param type 返回的java类型
     * @param <T>  实际类型，应返回允许空
     */
    @Nullable
    public static <T> T parseStringType(@NonNull final String json, @NonNull final Type type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 1010);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Type-based twin of parseString, used by fromJson(String, Type) and safeFromJsonType.
        return gson.fromJson(json, type);
    }

    /**
     * Json -> JavaBean
     *
     * @param bytes 目标json数据
     * @param clazz 返回的java类型
     * @param <T>   实际类型，应返回允许空
     */
    @Nullable
    public static <T> T parseBytes(@NonNull final byte[] bytes, @NonNull final Class<T> clazz) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[125] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{bytes, clazz}, null, 1006);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // InputStreamReader is built without a charset, so the bytes are decoded with the platform
        // default, which is UTF-8 on Android.
        return gson.fromJson(new InputStreamReader(new ByteArrayInputStream(bytes)), clazz);
    }

    /**
     * Reads an int under key with -1 as the fallback, so a stored -1 and a missing key look the
     * same; for {"n":3} it returns 3, and for {"n":"3"} it returns -1 because the value is a
     * string.
     */
    public static int getInt(JsonObject target, String key) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{target, key}, null, 1034);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getIntOrDefault(target, key, -1);
    }

    /**
     * Delegates to getPrimitiveOrDefault with a listener that accepts only numeric primitives; an
     * absent key, a non-primitive value and a string value all give d.
     */
    public static int getIntOrDefault(JsonObject target, String key, int d) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{target, key, d}, null, 1035);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return getPrimitiveOrDefault(target, key, d,
                new IGetPrimitiveListener<Integer>() {
                    @Override
                    public boolean matches(@NonNull final JsonPrimitive primitive) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[124] >> 7 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(primitive, this, 1000);
                            if (proxyResult.isSupported) {
                                return (boolean) proxyResult.result;
                            }
                        }
                        // Rejecting strings here means numeric text such as "42" is not coerced,
                        // even though getAsInt could parse it.
                        return primitive.isNumber();
                    }

                    @NonNull
                    @Override
                    public Integer convert(@NonNull final JsonPrimitive primitive) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[125] & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(primitive, this, 1001);
                            if (proxyResult.isSupported) {
                                return (Integer) proxyResult.result;
                            }
                        }
                        // Goes through the number's intValue, so a fractional value such as 3.7
                        // comes back as 3 rather than failing.
                        return primitive.getAsInt();
                    }
                });
    }

    /**
     * Two-stage lookup: getElementOrDefault first pulls the value out only if it is a
     * JsonPrimitive, then the caller's listener decides whether that primitive fits T. For
     * {"k":{"a":1}} the inner stage yields null, and defaultVal is returned without the outer
     * listener being asked.
     */
    public static <T> T getPrimitiveOrDefault(@Nullable final JsonObject target, @Nullable final String key,
                                              @Nullable final T defaultVal, @NonNull final IGetPrimitiveListener<T> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{target, key, defaultVal, listener}, null, 1038);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Same guard that getElementOrDefault applies; checking it here returns before the inner
        // listener object is created.
        if (target == null || key == null || !target.has(key)) {
            return defaultVal;
        }
        JsonPrimitive primitive = getElementOrDefault(target, key, null,
                new IGetElementListener<JsonPrimitive>() {
                    @Override
                    public boolean matches(@NonNull final JsonElement element) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[125] >> 3 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 1004);
                            if (proxyResult.isSupported) {
                                return (boolean) proxyResult.result;
                            }
                        }
                        return element.isJsonPrimitive();
                    }

                    @NonNull
                    @Override
                    public JsonPrimitive convert(@NonNull final JsonElement element) {
                        byte[] switches1 = SwordSwitches.switches1;
                        if (switches1 != null && (switches1[125] >> 4 & 1) > 0) {
                            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 1005);
                            if (proxyResult.isSupported) {
                                return (JsonPrimitive) proxyResult.result;
                            }
                        }
                        return element.getAsJsonPrimitive();
                    }
                });
        // A null primitive means the key held an object, an array or a JSON null, none of which
        // pass isJsonPrimitive.
        if (primitive != null && listener.matches(primitive)) {
            return listener.convert(primitive);
        }
        return defaultVal;
    }

    /**
     * Generic lookup the other getters build on: returns defaultVal when target or key is null or
     * the key is absent, and otherwise hands the raw element to listener. JsonObject.has is true
     * for a key whose value is JSON null, so listener.matches then sees a JsonNull and must reject
     * it itself.
     */
    public static <T> T getElementOrDefault(@Nullable final JsonObject target, @Nullable final String key,
                                            @Nullable final T defaultVal, @NonNull final IGetElementListener<T> listener) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(
                    new Object[]{target, key, defaultVal, listener}, null, 1039);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        if (target == null || key == null || !target.has(key)) {
            return defaultVal;
        }
        JsonElement element = target.get(key);
        // convert is reached only after matches accepts the element, so a listener's convert may
        // assume the shape its matches checked.
        if (element != null && listener.matches(element)) {
            return listener.convert(element);
        }
        return defaultVal;
    }

    /**
     * Contract shared by both lookup helpers: matches is called first and convert only when it
     * returned true, so convert need not handle inputs that matches rejects. Being private, it is
     * reached through the two package-level sub-interfaces.
     */
    private interface IGetListener<T, K> {
        boolean matches(@NonNull final K k);

        @NonNull
        T convert(@NonNull final K k);
    }

    /**
     * Listener over raw JsonElement values, as passed to getElementOrDefault.
     */
    interface IGetElementListener<T> extends IGetListener<T, JsonElement> {
    }

    /**
     * Listener over JsonPrimitive values, as passed to getPrimitiveOrDefault after the element
     * stage has filtered out non-primitives.
     */
    interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> {
    }

    /**
     * JavaBeen对象 -> json
     *
     * @param item 带转换的Object对象
     */
    public static String objectToString(Object item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, null, 1015);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Gson serializes a null item to the text "null" rather than returning null;
        // safeToJsonObject later turns that text into a null result.
        return gson.toJson(item);
    }

    public static String elementToString(JsonElement element) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, null, 1016);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // The tree is written as compact JSON by the shared Gson; safeElementToString wraps this
        // call.
        return gson.toJson(element);
    }

    /**
     * 安全的将JsonElement转换为个JavaBeen对象，请在需要捕捉异常的地方使用
     *
     * @param <T>   实际类型，应返回允许空
     */
    @Nullable
    public static <T> T safeFromJsonElement(@Nullable final JsonElement element, Class<T> type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{element, type}, null, 1012);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Returns null both for a null element, without logging, and for any Throwable from
        // parsing, after logging it, so callers cannot tell an absent input from a bad one.
        T t = null;
        if (element != null) {
            try {
                t = parseElement(element, type);
            } catch (Throwable throwable) {
                MLog.e("GsonHelper", "[safeFromJson] error by JsonElement :", throwable);
            }
        }
        return t;
    }

    /**
     * 安全的将json转换为个JavaBeen对象，请在需要捕捉异常的地方使用
     *
     * @param <T>   实际类型，应返回允许空
     */
    @Nullable
    public static <T> T safeFromJson(@Nullable final String json, Class<T> t) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, t}, null, 1013);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T button = null;
        // TextUtils.isEmpty treats null and "" alike, so both return null without touching Gson or
        // the log.
        if (!TextUtils.isEmpty(json)) {
            try {
                button = parseString(json, t);
            } catch (Throwable throwable) {
                // The whole json text is written into the log line, so very large payloads produce
                // equally large log entries.
                MLog.e("GsonHelper", "[safeFromJson] error " + json + " thowable:", throwable);
            }
        }
        return button;
    }

    @Nullable
    public static <T> T safeFromJsonType(@Nullable final String json, Type type) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 1014);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T t = null;
        // Same null-or-empty filter as safeFromJson, so an empty string never reaches Gson.
        if (!TextUtils.isEmpty(json)) {
            try {
                t = parseStringType(json, type);
            } catch (Throwable throwable) {
                MLog.e("GsonHelper", "[safeFromJson] error " + json + " thowable:", throwable);
            }
        }
        return t;
    }

    @Nullable
    public static <T> T safeFromBytes(@Nullable final byte[] bytes, Class<T> t) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[126] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{bytes, t}, null, 1011);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T button = null;
        // Only null is filtered; an empty array still goes to parseBytes and Gson.
        if (bytes != null) {
            try {
                button = parseBytes(bytes, t);
            } catch (Throwable e1) {
                MLog.e("GsonHelper", "[safeFromJson] error by byte[] :", e1);
            }
        }
        return button;
    }

    /**
     * JavaBeen对象 -> json
     *
     * @param item Object对象
     */
    public static String safeObjectToString(final Object item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, null, 1018);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Any Throwable from serialization is logged and replaced by an empty string rather than
        // null.
        try {
            String json = objectToString(item);
            return json;
        } catch (Throwable e) {
            MLog.e("GsonHelper", "[safeToJson] throwable ", e);
        }
        return "";
    }

    public static String safeElementToString(JsonElement element) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, null, 1017);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Mirrors safeObjectToString for an existing tree: failures are logged and "" is returned.
        try {
            String json = elementToString(element);
            return json;
        } catch (Throwable e) {
            MLog.e("GsonHelper", "[safeToJson] ", e);
        }
        return "";
    }

    /**
     * JavaBeen对象 -> JsonObject
     *
     * @param item Object对象
     */
    @Nullable
    public static JsonObject safeToJsonObject(@Nullable final Object item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, null, 1023);
            if (proxyResult.isSupported) {
                return (JsonObject) proxyResult.result;
            }
        }
        try {
            // Builds the tree by serializing to text and reparsing it, so the object must
            // serialize to a JSON object. A null item becomes "null", which parses to JsonNull;
            // getAsJsonObject then throws inside safeParseJsonObject, and the result is null.
            return safeParseJsonObject(objectToString(item));
        } catch (Throwable e) {
            MLog.e("GsonHelper", "[safeToJsonObj] from object fail:", e);
            return null;
        }
    }

    /**
     * Json字样符串 -> JsonObject
     *
     * @param item 带转换的json字符串
     */
    @Nullable
    public static JsonObject safeParseJsonObject(@Nullable final String item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, null, 1022);
            if (proxyResult.isSupported) {
                return (JsonObject) proxyResult.result;
            }
        }
        try {
            // Catches Exception rather than Throwable, unlike the other safe methods, so Errors
            // propagate. Text that parses to something other than an object, such as "[1,2]",
            // makes getAsJsonObject throw IllegalStateException and yields null; a null item fails
            // inside the parser and also yields null.
            final JsonParser parser = new JsonParser();
            return parser.parse(item).getAsJsonObject();
        } catch (Exception e) {
            MLog.e("GsonHelper", "[safeToJsonObj] from string fail:", e);
            return null;
        }
    }

    /**
     * Json字符串 -> JsonObject
     *
     * @param item 带转换的json字符串
     */
    public static JsonObject parseJsonObject(@NonNull final String item) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[127] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(item, null, 1019);
            if (proxyResult.isSupported) {
                return (JsonObject) proxyResult.result;
            }
        }
        // Unchecked variant of safeParseJsonObject: Gson's parse exceptions for malformed text,
        // and IllegalStateException for non-object JSON, reach the caller.
        final JsonParser parser = new JsonParser();
        return parser.parse(item).getAsJsonObject();
    }

    @Nullable
    public static String safeBytesToString(@Nullable final byte[] bytes) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[129] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bytes, null, 1040);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (bytes == null) {
            return null;
        } else {
            String result = null;
            try {
                // utf-8 is always a supported charset name, and malformed sequences are replaced
                // rather than thrown, so this catch mostly sees memory errors while the string is
                // allocated.
                result = new String(bytes, "utf-8");
            } catch (Throwable throwable) {
                MLog.e("GsonHelper", "[safeToString] ", throwable);
            }
            if (result != null) {
                return result;
            } else {
                // retry with the default charset after freeing memory
                System.gc();
                try {
                    result = new String(bytes);
                } catch (Throwable throwable) {
                    MLog.e("GsonHelper", "[safeToString] after gc ", throwable);
                }
                // May still be null if the second attempt also fails.
                return result;
            }
        }
    }

    /**
     * Parses json into the given class; throws on malformed input (same as parseString).
     */
    public static <T> T fromJson(@NonNull final String json, @NonNull final Class<T> clazz) {
        // Passing a Class literal selects this overload, since Class is more specific than Type; a
        // TypeToken's getType() selects the next one.
        return parseString(json, clazz);
    }

    /**
     * Parses json into the given type (for generic types, e.g. from a TypeToken); throws on
     * malformed input (same as parseStringType).
     */
    public static <T> T fromJson(@NonNull final String json, @NonNull final Type type) {
        return parseStringType(json, type);
    }

    /** Same as objectToString. */
    public static String toJson(Object item) {
        return objectToString(item);
    }
}
