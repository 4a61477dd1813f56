/*
 * Wraps one shared Gson instance to convert between JSON text, Gson tree elements and Java
 * objects. It offers strict forms that let parse and type errors reach the caller, and safe forms
 * that catch the failure, log it through QLog and return null or an empty string. Several public
 * names are aliases that only forward to these forms. getBoolean, getPrimitive and getElement read
 * a typed value from one JsonObject field through a listener pair, where matches checks the shape
 * and convert runs only after it accepts. Most methods first test a bit in SwordSwitches.switches5
 * and, when SwordProxy reports the call supported, return its result instead of running the normal
 * body.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 *  Google/gson的一些基本帮助函数
 */
public class GsonHelper {

    /**
     * Used by every Gson-based conversion below; the JsonParser-based methods don't touch it. It
     * is public and not final, so assigning a new instance changes the behaviour of all those
     * methods at once.
     */
    @NonNull
    public static Gson gson = new Gson();

    /**
     * Strict conversion of a tree: when the element does not fit clz, the exception Gson throws,
     * such as JsonSyntaxException, goes straight to the caller. safeFromJsonElement is the
     * catching wrapper.
     */
    @NonNull
    public static <T> T fromJsonElement(@NonNull JsonElement element, @NonNull Class<T> clz) throws RuntimeException {
        byte[] switches5 = SwordSwitches.switches5;
        // Bit test on one entry of the switch array; the bit is set and the proxy's isSupported is
        // true, its result replaces the whole body. Otherwise control falls through to the plain
        // Gson call. Most methods here open with this same guard, each with its own bit and
        // numeric id.
        if (switches5 != null && (switches5[731] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{element, clz}, null, 50653);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return gson.fromJson(element, clz);
    }

    /**
     * Strict conversion of text: malformed JSON or a value that does not fit clz throws to the
     * caller. safeFromJsonString adds the empty-input check and the catch.
     */
    @NonNull
    public static <T> T fromJsonString(@Nullable String json, @NonNull Class<T> clz) throws RuntimeException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[731] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, clz}, null, 50654);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return gson.fromJson(json, clz);
    }

    /**
     * Same as {@link #fromJsonString(String, Class)}.
     */
    public static <T> T fromJson(@NonNull String json, @NonNull Class<T> clz) throws RuntimeException {
        // Overloads fromJson(JsonElement, Class), and Java picks the overload by the argument's
        // static type, so a bare null literal matches both overloads and is rejected by the
        // compiler as ambiguous.
        return fromJsonString(json, clz);
    }

    /**
     * Same as {@link #fromJsonElement(JsonElement, Class)}.
     */
    public static <T> T fromJson(@NonNull JsonElement element, @NonNull Class<T> clz) throws RuntimeException {
        return fromJsonElement(element, clz);
    }

    /**
     * Same as {@link #fromJsonElement(JsonElement, Class)}.
     */
    public static <T> T fromJsonObject(@NonNull JsonElement element, @NonNull Class<T> clz) throws RuntimeException {
        return fromJsonElement(element, clz);
    }

    /**
     * Same as {@link #fromJsonElement(JsonElement, Class)}.
     */
    public static <T> T parseJsonObject(@NonNull JsonElement element, @NonNull Class<T> clz) throws RuntimeException {
        return fromJsonElement(element, clz);
    }

    /**
     * Same as {@link #fromJsonString(String, Class)}.
     */
    public static <T> T parseJson(@NonNull String json, @NonNull Class<T> clz) throws RuntimeException {
        return fromJsonString(json, clz);
    }

    /**
     * Same as {@link #safeFromJsonString(String, Class)}.
     */
    @Nullable
    public static <T> T safeFromJson(@Nullable String json, Class<T> clz) {
        return safeFromJsonString(json, clz);
    }

    /**
     * Same as {@link #safeFromJsonElement(JsonElement, Class)}.
     */
    @Nullable
    public static <T> T safeJsonConvert(@Nullable JsonElement element, Class<T> clz) {
        return safeFromJsonElement(element, clz);
    }

    /**
     * Same as {@link #objectToString(Object)}.
     */
    public static String toJson(Object rcv) {
        return objectToString(rcv);
    }

    /**
     * Takes a reflective Type so generic targets keep their type arguments. For example, new
     * StringListTypeToken().getType() gives List<String>, where passing a Class could only name
     * the raw List.
     */
    @Nullable
    public static <T> T fromJsonType(@NonNull String json, @NonNull Type type) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[731] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, type}, null, 50655);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return gson.fromJson(json, type);
    }

    // 从JsonObject提取布尔值
    public static boolean getBoolean(JsonObject jsonObject, String field, boolean defVal) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[738] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{jsonObject, field, defVal}, null, 50712);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only a real JSON boolean counts. {"k":true} gives true, while {"k":"true"} or {"k":1}
        // fail isBoolean and give defVal. A missing key or a null JsonObject also gives defVal,
        // because getPrimitive checks those first.
        return getPrimitive(jsonObject, field, defVal, new IGetPrimitiveListener<Boolean>() {
            @Override
            public boolean matches(@NonNull JsonPrimitive jp) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[727] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50624);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return jp.isBoolean();
            }

            @NonNull
            @Override
            public Boolean convert(@NonNull JsonPrimitive jp) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[728] >> 2 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50627);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return jp.getAsBoolean();
            }
        });
    }

    /**
     * Package-visible forms that fix the input type. Element listeners see any JsonElement, while
     * primitive listeners only see values that getPrimitive has already narrowed to JsonPrimitive.
     */
    interface IGetElementListener<T> extends IGetListener<T, JsonElement>{}
    interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> {}

    private interface IGetListener<T, K> {
        boolean matches(@NonNull K jp);
        @NonNull
        T convert(@NonNull K jp);
    }

    public static <T> T getElement(@Nullable JsonObject jsonObject, @Nullable String field, @Nullable T defVal, @NonNull IGetElementListener<T> listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[739] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{jsonObject, field, defVal, listener}, null, 50717);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // Starts from defVal and replaces it only when jsonObject and field are non-null, the key
        // exists, and the listener accepts the stored element. An explicit JSON null is stored as
        // a JsonNull object, not as Java null, so it still reaches matches and the listener
        // decides.
        T value = defVal;
        if (jsonObject != null && field != null && jsonObject.has(field)) {
            JsonElement ep = jsonObject.get(field);
            if (ep != null && listener.matches(ep)) {
                value = listener.convert(ep);
            }
        }
        return value;
    }

    public static <T> T getPrimitive(@Nullable JsonObject jsonObject, @Nullable String field, @Nullable T defVal, @NonNull IGetPrimitiveListener<T> listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[739] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{jsonObject, field, defVal, listener}, null, 50716);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        T value = defVal;
        if (jsonObject != null && field != null && jsonObject.has(field)) {
            // Narrows in two stages. First, getElement with a null default returns the field as a
            // JsonPrimitive only when it is one, so objects, arrays and JsonNull come back as null
            // and leave defVal in place. Then the caller's listener checks which kind of primitive
            // it holds.
            JsonPrimitive jp = getElement(jsonObject, field, null, new IGetElementListener<JsonPrimitive>() {
                @Override
                public boolean matches(@NonNull JsonElement jp) {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[730] & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50641);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    return jp.isJsonPrimitive();
                }

                @NonNull
                @Override
                public JsonPrimitive convert(@NonNull JsonElement jp) {
                    byte[] switches5 = SwordSwitches.switches5;
                    if (switches5 != null && (switches5[730] >> 2 & 1) > 0) {
                        SwordProxyResult result = SwordProxy.proxyOneArg(jp, this, 50643);
                        if (result.isSupported) {
                            return (JsonPrimitive) result.result;
                        }
                    }
                    return jp.getAsJsonPrimitive();
                }
            });
            if (jp != null && listener.matches(jp)) {
                value = listener.convert(jp);
            }
        }
        return value;
    }

    @Nullable
    public static <T> T safeFromJsonElement(@Nullable JsonElement element, Class<T> clz) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[732] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{element, clz}, null, 50657);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // 安全的从 JsonElement解析出 Object
        T rcv = null;
        // A null element returns null without calling Gson. Any Throwable from the conversion,
        // Errors included, is logged and also gives null, so a null result does not tell the two
        // cases apart.
        if (null != element) {
            try {
                rcv = fromJsonElement(element, clz);
            } catch (Throwable t) {
                QLog.errorWithCause("GsonHelper", "[safeFromJson] error by JsonElement :", t);
            }
        }
        return rcv;
    }

    @Nullable
    public static <T> T safeFromJsonString(@Nullable String json, Class<T> clz) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[732] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, clz}, null, 50658);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        // 安全解析,解析失败时返回 null
        T rcv = null;
        // TextUtils.isEmpty covers both null and "", so neither reaches Gson. The catch logs the
        // full input text together with the cause.
        if (!TextUtils.isEmpty(json)) {
            try {
                rcv = fromJsonString(json, clz);
            } catch (Throwable t) {
                QLog.errorWithCause("GsonHelper", "[safeFromJson] error " + json + " thowable:", t);
            }
        }
        return rcv;
    }

    @Nullable
    public static <T> T safeFromJsonType(@Nullable String text, Type typeOfT) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[732] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{text, typeOfT}, null, 50663);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        T obj = null;
        // Same empty check and catch as safeFromJsonString, but it goes through fromJsonType, so
        // generic targets work; for example, LongListTypeToken's type yields a List<Long>.
        if (!TextUtils.isEmpty(text)) {
            try {
                obj = fromJsonType(text, typeOfT);
            } catch (Throwable t) {
                QLog.errorWithCause("GsonHelper", "[safeFromJson] error " + text + " thowable:", t);
            }
        }
        return obj;
    }

    // JsonElement转换成 String
    public static String safeElementToString(JsonElement rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[734] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50674);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // On failure this returns an empty string, not null as the safe parsing methods do.
        try {
            return elementToString(rcv);
        } catch (Throwable t) {
            QLog.errorWithCause("GsonHelper", "[safeToJson] ", t);
            return "";
        }
    }

    // Object转换成 String
    public static String safeObjectToString(Object rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[733] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50672);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Calls gson.toJson directly instead of objectToString, so only this method's own switch
        // check is consulted.
        try {
            return gson.toJson(rcv);
        } catch (Throwable t) {
            QLog.errorWithCause("GsonHelper", "[safeToJson] ", t);
            return "";
        }
    }

    // 构造JsonObject
    @Nullable
    public static JsonObject objectToJsonObject(@Nullable Object rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[735] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50681);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        // Round-trips through text: the object is serialised with gson, then the text is reparsed.
        // When the JSON root is not an object, getAsJsonObject throws inside
        // safeStringToJsonObject and the result is null. That covers a String, a number, a
        // collection, or null, which serialises to "null".
        return safeStringToJsonObject(objectToString(rcv));
    }

    @Nullable
    public static JsonObject safeStringToJsonObject(@Nullable String rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[734] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50678);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        try {
            // Catches Exception but not Error. Null input, malformed text, and a root that is not
            // an object, such as "[1]", all end here and return null.
            return new JsonParser().parse(rcv).getAsJsonObject();
        } catch (Exception e) {
            QLog.errorWithCause("GsonHelper", "[safeToJsonObj] from string fail:", e);
            return null;
        }
    }
    @Nullable
    public static JsonObject byteArrayToJsonObject(@Nullable byte[] rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[735] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50682);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        try {
            // The InputStreamReader is given no charset, so the bytes are decoded with the
            // platform default. A null array or a root that is not an object is caught and returns
            // null, as in safeStringToJsonObject.
            return JsonParser.parseReader(new InputStreamReader(new ByteArrayInputStream(rcv))).getAsJsonObject();
        } catch (Exception e) {
            QLog.errorWithCause("GsonHelper", "[safeToJsonObj] from byte[] fail:", e);
            return null;
        }
    }

    public static String elementToString(JsonElement rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[734] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50673);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Has no catch, so serialisation errors reach the caller; safeElementToString is the
        // catching wrapper.
        return gson.toJson(rcv);
    }

    public static String objectToString(Object rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[733] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50671);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null serialises to the text "null". This is the strict counterpart of
        // safeObjectToString.
        return gson.toJson(rcv);
    }

    public static JsonObject objectToJsonObjectStrict(@NonNull Object rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[734] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50676);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        // Same round trip as objectToJsonObject, but through stringToJsonObject, so a result that
        // is not an object throws instead of returning null.
        return stringToJsonObject(objectToString(rcv));
    }

    public static JsonObject stringToJsonObject(@NonNull String rcv) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[734] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(rcv, null, 50675);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }
        // Throws JsonSyntaxException on malformed text and IllegalStateException when the root is
        // not a JSON object.
        return new JsonParser().parse(rcv).getAsJsonObject();
    }
}
