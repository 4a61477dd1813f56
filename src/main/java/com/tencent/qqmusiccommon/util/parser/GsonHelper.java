/*
 * Converts between Java objects, JSON text, byte arrays and Gson trees, and reads typed values out
 * of a JsonObject with a fallback default. Each static method and listener method first tests one
 * bit of SwordSwitches.switches6. When that bit is set, SwordProxy is called with the arguments
 * and a fixed id, and its result replaces the normal body if isSupported. Typed lookups run from
 * getInt or getLong into getPrimitive and then getElement, each passing a listener whose
 * isAvailable must pass before extract runs. The from* methods let Gson exceptions propagate,
 * while the safe* and parse* variants log through CycloneLog and return null.
 */
package com.tencent.qqmusiccommon.util.parser;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.CycloneLog;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

public final class GsonHelper {
    /**
     * Shared Gson with default settings, used by the from* methods, toJsonArray and the
     * *JsonString methods; the parse* methods build a JsonParser instead. The field is public and
     * not final, so assigning a new instance changes all of those methods at once.
     */
    @NonNull
    public static Gson gson = new Gson();

    /**
     * @throws RuntimeException if {@link JsonElement} not match the `Type fromJson`
     */
    @NonNull
    public static <T> T fromElement(@NonNull JsonElement element, @NonNull Class<T> type) throws RuntimeException {
        // Bit test on a byte: switches6[167] >> 6 & 1 isolates bit 6. A byte of 0x40 (64) gives 64
        // >> 6 = 1 and routes the call to the proxy, while 0x3F gives 0 and falls through to Gson.
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[167] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {element, type}, null, 57343);
            if (proxyResult.isSupported) {
                // The cast to T is unchecked because of erasure, so a proxy result of the wrong
                // type only fails later, where the caller uses it.
                return (T) proxyResult.result;
            }
        }
        // Gson's own exceptions, for example when the element does not match the type, reach the
        // caller unchanged; safeFromElement is the catching variant.
        return gson.fromJson(element, type);
    }

    /**
     * @throws RuntimeException if {@link String} not match the `Type fromJson`
     */
    @NonNull
    public static <T> T fromString(@NonNull String string, @NonNull Class<T> type) throws RuntimeException {
        byte[] switches6 = SwordSwitches.switches6;
        // Bit 7 still tests correctly although Java bytes are signed: 0x80 is -128, -128 >> 7
        // sign-extends to -1, and -1 & 1 is 1.
        if (switches6 != null && (switches6[167] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {string, type}, null, 57344);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // Unlike safeFromString, an empty or null string is not filtered here and goes straight to
        // Gson.
        return gson.fromJson(string, type);
    }

    /**
     * Parse errors are not caught here despite the nullable annotation; safeFromBytes is the
     * variant that turns them into null.
     */
    @Nullable
    public static <T> T fromBytes(@NonNull byte[] bytes, @NonNull Class<T> type) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[167] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {bytes, type}, null, 57341);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        // InputStreamReader is built without a charset, so the bytes are decoded with the platform
        // default rather than a fixed encoding.
        return gson.fromJson(new InputStreamReader(new ByteArrayInputStream(bytes)), type);
    }

    /**
     * 从JsonObject对象中获取元素，如果Key不存在或元素不可用则返回default值
     *
     * @param root    JsonObject对象
     * @param key     Key值
     * @param def     元素不存在时的默认值
     * @param getter  判断并提取元素的监听器
     * @param <T>     返回的元素类型
     * @return 元素值或默认值
     */
    public static <T> T getElement(@Nullable JsonObject root, @Nullable String key,
                                   @Nullable T def, @NonNull IGetElementListener<T> getter) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[173] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {root, key, def, getter}, null, 57390);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        if (root != null && key != null && root.has(key)) {
            JsonElement element = root.get(key);
            // A key present with JSON null is stored as JsonNull, not Java null, so it reaches
            // isAvailable, which must reject it. For example, {"a": null} read by getJsonObject
            // fails isJsonObject and returns def.
            if (element != null && getter.isAvailable(element)) {
                // extract runs only after isAvailable accepted the same element, so
                // implementations may convert without rechecking.
                return getter.extract(element);
            }
        }
        return def;
    }

    /**
     * Example: {"n": 5} gives 5, while {"n": "5"} is a string primitive that fails isNumber and
     * gives def. A missing key or {"n": {}} also gives def.
     */
    public static int getInt(JsonObject root, String key, int def) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[171] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {root, key, def}, null, 57370);
            if (proxyResult.isSupported) {
                // (int) on the Object result casts to Integer and unboxes, so the proxy must
                // supply a non-null Integer.
                return (int) proxyResult.result;
            }
        }
        return getPrimitive(root, key, def, new IGetPrimitiveListener<Integer>() {
            @Override
            public boolean isAvailable(@NonNull JsonPrimitive element) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[166] >> 6 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57335);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                }
                // isNumber only checks the primitive's kind, so a fractional or out-of-int-range
                // number still passes and getAsInt narrows it instead of returning def.
                return element.isNumber();
            }

            @Override
            @NonNull
            public Integer extract(@NonNull JsonPrimitive element) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[166] >> 7 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57336);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                }
                return element.getAsInt();
            }
        });
    }

    /**
     * def may be null, in which case a missing or non-object value yields null rather than an
     * empty object.
     */
    public static JsonObject getJsonObject(JsonObject root, String key, JsonObject def) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[170] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {root, key, def}, null, 57366);
            if (proxyResult.isSupported) {
                return (JsonObject) proxyResult.result;
            }
        }
        return getElement(root, key, def, new IGetElementListener<JsonObject>() {
            @Override
            public boolean isAvailable(@NonNull JsonElement element) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[166] >> 1 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57330);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                }
                // Arrays, primitives and JSON null all fail this check and lead to def.
                return element.isJsonObject();
            }

            @NonNull
            @Override
            public JsonObject extract(@NonNull JsonElement element) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[166] >> 2 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57331);
                    if (proxyResult.isSupported) {
                        return (JsonObject) proxyResult.result;
                    }
                }
                return element.getAsJsonObject();
            }
        });
    }

    /**
     * Follows the same route as getInt but with getAsLong, so a value beyond the int range, such
     * as 5000000000, comes back intact.
     */
    public static long getLong(JsonObject root, String key, long def) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[173] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {root, key, def}, null, 57388);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        return getPrimitive(root, key, def, new IGetPrimitiveListener<Long>() {
            @Override
            public boolean isAvailable(@NonNull JsonPrimitive element) {
                byte[] switches6 = SwordSwitches.switches6;
                // Unlike the neighbouring checks there is no shift here: this tests bit 0 of byte
                // 167.
                if (switches6 != null && (switches6[167] & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57337);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                }
                return element.isNumber();
            }

            @NonNull
            @Override
            public Long extract(@NonNull JsonPrimitive element) {
                byte[] switches6 = SwordSwitches.switches6;
                if (switches6 != null && (switches6[167] >> 1 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(element, this, 57338);
                    if (proxyResult.isSupported) {
                        return (Long) proxyResult.result;
                    }
                }
                return element.getAsLong();
            }
        });
    }

    /**
     * Two-stage lookup: getElement first narrows the value to a JsonPrimitive with its own
     * listener and a null default, then the caller's getter decides whether that primitive's kind
     * is acceptable.
     */
    public static <T> T getPrimitive(@Nullable JsonObject root, @Nullable String key,
                                     @Nullable T def, @NonNull IGetPrimitiveListener<T> getter) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[173] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {root, key, def, getter}, null, 57389);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        if (root != null && key != null && root.has(key)) {
            JsonPrimitive element = getElement(root, key, null, new IGetElementListener<JsonPrimitive>() {
                @Override
                public boolean isAvailable(@NonNull JsonElement source) {
                    byte[] switches6 = SwordSwitches.switches6;
                    if (switches6 != null && (switches6[167] >> 2 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 57339);
                        if (proxyResult.isSupported) {
                            return (boolean) proxyResult.result;
                        }
                    }
                    return source.isJsonPrimitive();
                }

                @Override
                @NonNull
                public JsonPrimitive extract(@NonNull JsonElement source) {
                    byte[] switches6 = SwordSwitches.switches6;
                    if (switches6 != null && (switches6[167] >> 3 & 1) > 0) {
                        SwordProxyResult proxyResult = SwordProxy.proxyOneArg(source, this, 57340);
                        if (proxyResult.isSupported) {
                            return (JsonPrimitive) proxyResult.result;
                        }
                    }
                    return source.getAsJsonPrimitive();
                }
            });
            // element is null when the key held an object, an array or JSON null, since none of
            // them is a JsonPrimitive; all of these fall through to def.
            if (element != null && getter.isAvailable(element)) {
                return getter.extract(element);
            }
        }
        return def;
    }

    /**
     * Serializes against the type carried by typeToken, then requires the tree to be an array;
     * getAsJsonArray throws IllegalStateException if the result is anything else.
     */
    @NonNull
    public static <T> JsonArray toJsonArray(@NonNull List<T> list,
                                            @NonNull TypeToken typeToken) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[169] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {list, typeToken}, null, 57359);
            if (proxyResult.isSupported) {
                return (JsonArray) proxyResult.result;
            }
        }
        return gson.toJsonTree(list, typeToken.getType()).getAsJsonArray();
    }

    /**
     * Declared as JsonElement, but without the proxy the result is the JsonArray built by
     * toJsonArray with a List<Long> token.
     */
    public static JsonElement longListToJson(List<Long> list) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[170] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(list, null, 57363);
            if (proxyResult.isSupported) {
                return (JsonElement) proxyResult.result;
            }
        }
        // The anonymous subclass with empty braces lets TypeToken capture List<Long> at runtime,
        // because TypeToken's constructor is protected.
        return toJsonArray(list, new TypeToken<List<Long>>() {
        });
    }

    @NonNull
    public static <T> JsonArray listToJsonArray(@NonNull List<T> list) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[169] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(list, null, 57360);
            if (proxyResult.isSupported) {
                return (JsonArray) proxyResult.result;
            }
        }
        // The token declares the elements as Serializable rather than T, so the element type it
        // carries does not depend on the caller's T.
        return toJsonArray(list, new TypeToken<List<Serializable>>() {
        });
    }

    @NonNull
    public static JsonArray stringListToJson(@NonNull List<String> list) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[170] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(list, null, 57361);
            if (proxyResult.isSupported) {
                return (JsonArray) proxyResult.result;
            }
        }
        return toJsonArray(list, new TypeToken<List<String>>() {
        });
    }

    @NonNull
    public static <T> T firstNonNull(@Nullable T firstT, @NonNull T secondT) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[174] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {firstT, secondT}, null, 57397);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        return firstT == null ? secondT : firstT;
    }

    /**
     * A null element returns null without calling Gson. Any Throwable from fromElement, errors
     * included, is logged and also yields null, so a failure looks the same as an absent value.
     */
    @Nullable
    public static <T> T safeFromElement(@Nullable JsonElement element, Class<T> type) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[168] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {element, type}, null, 57347);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T result = null;
        if (element != null) {
            try {
                result = fromElement(element, type);
            } catch (Throwable throwable) {
                CycloneLog.logger.error("GsonHelper", "[safeFromJson] error by JsonElement :", throwable);
            }
        }
        return result;
    }

    @Nullable
    public static <T> T safeFromString(@Nullable String string, Class<T> type) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[168] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {string, type}, null, 57348);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T result = null;
        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches Gson and both
        // yield null.
        if (!TextUtils.isEmpty(string)) {
            try {
                result = fromString(string, type);
            } catch (Throwable throwable) {
                // The whole input string is concatenated into the log message, so a long payload
                // produces an equally long log line.
                CycloneLog.logger.error("GsonHelper", "[safeFromJson] error " + string + " thowable:", throwable);
            }
        }
        return result;
    }

    @Nullable
    public static <T> T safeFromBytes(@Nullable byte[] bytes, Class<T> cls) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[168] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[] {bytes, cls}, null, 57346);
            if (proxyResult.isSupported) {
                return (T) proxyResult.result;
            }
        }
        T result = null;
        // Only null is filtered here; an empty array still goes to fromBytes.
        if (bytes != null) {
            try {
                result = fromBytes(bytes, cls);
            } catch (Throwable th) {
                CycloneLog.logger.error("GsonHelper", "[safeFromJson] error by byte[] :", th);
            }
        }
        return result;
    }

    /**
     * Round-trips through text: the object is serialized with objectToJsonString and reparsed. A
     * null object serializes to "null", parses to JsonNull, and parseJsonObject returns null. A
     * String such as "abc" likewise becomes a primitive and yields null.
     */
    @Nullable
    public static JsonObject safeToJsonObject(@Nullable Object object) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[169] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, null, 57357);
            if (proxyResult.isSupported) {
                return (JsonObject) proxyResult.result;
            }
        }
        try {
            String string = objectToJsonString(object);
            return parseJsonObject(string);
        } catch (Throwable throwable) {
            CycloneLog.logger.error("GsonHelper", "[safeToJsonObj] from Object fail:", throwable);
            return null;
        }
    }

    /**
     * Valid JSON that is not an object, such as [1] or 42, makes getAsJsonObject throw
     * IllegalStateException, which is caught and turned into null just like a syntax error.
     */
    @Nullable
    public static JsonObject parseJsonObject(@Nullable String jsonString) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[169] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsonString, null, 57356);
            if (proxyResult.isSupported) {
                return (JsonObject) proxyResult.result;
            }
        }
        try {
            return new JsonParser().parse(jsonString).getAsJsonObject();
        } catch (Exception e) {
            CycloneLog.logger.error("GsonHelper", "[safeToJsonObj] from string fail:", e);
            return null;
        }
    }

    @Nullable
    public static JsonObject parseJsonObjectFromBytes(@Nullable byte[] jsonBytes) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[169] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(jsonBytes, null, 57358);
            if (proxyResult.isSupported) {
                return (JsonObject) proxyResult.result;
            }
        }
        try {
            // No charset is passed to InputStreamReader, so the bytes are decoded with the
            // platform default charset.
            return new JsonParser().parse(new InputStreamReader(new ByteArrayInputStream(jsonBytes))).getAsJsonObject();
        } catch (Exception e) {
            CycloneLog.logger.error("GsonHelper", "[safeToJsonObj] from byte[] fail:", e);
            return null;
        }
    }

    /**
     * Decodes as UTF-8, where malformed sequences are replaced rather than failing. Only if that
     * throws does it request garbage collection and retry with the platform default charset,
     * returning null if the retry also throws.
     */
    @Nullable
    public static String bytesToString(@Nullable byte[] bytes) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[173] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bytes, null, 57391);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (bytes == null) {
            return null;
        }
        String str = null;
        try {
            str = new String(bytes, "UTF-8");
        } catch (Throwable th) {
            CycloneLog.logger.error("GsonHelper", "[safeToString] ", th);
        }
        if (str != null) {
            return str;
        }
        // Requesting collection before the retry gives a failure caused by memory pressure a
        // chance to succeed on the second allocation.
        System.gc();
        try {
            return new String(bytes);
        } catch (Throwable th2) {
            CycloneLog.logger.error("GsonHelper", "[safeToString] after gc ", th2);
            // str is still null here, because a non-null str was already returned above.
            return str;
        }
    }

    public static String toJsonString(JsonElement json) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[168] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(json, null, 57351);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return gson.toJson(json);
    }

    /**
     * With default settings, null fields are omitted and a null object becomes the text null.
     */
    public static String objectToJsonString(Object object) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[168] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(object, null, 57350);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return gson.toJson(object);
    }

    /**
     * Listener over any JsonElement, used by getElement; it is private because only this class
     * creates such listeners.
     */
    private interface IGetElementListener<T> extends IGetListener<T, JsonElement> {
    }

    /**
     * Package-private rather than private so classes in this package, such as
     * StringPrimitiveListener, can implement it.
     */
    interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> {
    }

    /**
     * Two-step contract: isAvailable decides whether the element has the wanted shape and extract
     * converts it. Callers invoke extract only after isAvailable returns true.
     */
    private interface IGetListener<T, K> {
        boolean isAvailable(@NonNull K element);

        /**
         * Must not return null for an accepted element, because getInt and getLong unbox the
         * result.
         */
        @NonNull
        T extract(@NonNull K element);
    }
}
