/*
 * Gives static helpers around one shared Gson instance. They turn JSON bytes or strings into
 * objects and back, and copy a list into a JSONArray. All byte/String conversions use the platform
 * default charset. Null or empty input to the parse and encode methods throws
 * InvalidParameterException. Gson errors are passed on to the caller, and toJsonString also logs
 * them first.
 */
package com.tencent.qqmusic.login.other;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qqmusic.login.business.RLog;

import java.security.InvalidParameterException;
import java.util.List;

import org.json.JSONArray;

public class JsonUtil {
    private static final String TAG = "JsonUtil";

    private static final Gson GSON = new Gson();

    /**
     * Returns null for null input. If decoding throws anything, even an Error, it logs, requests
     * garbage collection and tries once more. It returns null only if the second try also fails.
     */
    public static String arrayToStringSafety(byte[] byteData) {
        String result = null;
        if (byteData == null) {
            return null;
        }
        try {
            result = new String(byteData);
        } catch (Throwable th) {
            RLog.Companion.e("BlockMessageRequest", "[arrayToStringSafety] :" + th);
        }

        if (result != null) {
            return result;
        }

        //noinspection CallToSystemGC
        System.gc();

        try {
            result = new String(byteData);
        } catch (Throwable th) {
            RLog.Companion.e("BlockMessageRequest", "[arrayToStringSafety] after gc " + th);
        }
        return result;
    }

    /**
     * Rejects a null or zero-length array before decoding, then hands the text to fromJsonString.
     */
    public static <T> T fromJsonBytes(Class<T> clazz, byte[] json) throws Exception {
        if (json == null || json.length == 0) {
            throw new InvalidParameterException();
        }
        return fromJsonString(clazz, new String(json));
    }

    /**
     * An empty string or a null class is rejected first. Exceptions thrown by Gson reach the
     * caller unchanged.
     */
    public static <T> T fromJsonString(Class<T> clazz, String json) throws Exception {
        if (TextUtils.isEmpty(json) || clazz == null) {
            throw new InvalidParameterException();
        }
        T t;
            System.currentTimeMillis();

            try {
                t = GSON.fromJson(json, clazz);
            } catch (Exception e) {
                throw e;
            }
            System.currentTimeMillis();

        return t;
    }

    /**
     * Each element is put as it is, in list order. A null list throws NullPointerException when
     * size is called.
     */
    public static <T> JSONArray mapArray(List<T> rawMap) {
        JSONArray ret = new JSONArray();
        for (int i = 0; i < rawMap.size(); ++i) {
            T t = rawMap.get(i);
            ret.put(t);
        }
        return ret;
    }

    /**
     * Encode object to json.
     *
     * @param srcObject the object info
     * @return the json byte array
     * @throws Exception the Exception
     */
    public static <T> byte[] toJsonBytes(T srcObject) throws Exception {
        // Returns null only when toJsonString returns null. Otherwise the string is encoded with
        // the default charset.
        String jsonString = toJsonString(srcObject);
        return jsonString != null ? jsonString.getBytes() : null;
    }

    /**
     * Encode object to json.
     *
     * @param srcObject the object info
     * @return the json string
     * @throws Exception the Exception
     */
    public static <T> String toJsonString(T srcObject) throws Exception {
        // A null object is rejected before Gson sees it. Encoding failures are logged and then
        // rethrown.
        if (srcObject == null) {
            throw new InvalidParameterException();
        }

            try {
                return GSON.toJson(srcObject);
            } catch (Exception e) {
                RLog.Companion.e(TAG, " E : " + e);
                throw e ;
            }
    }
}
