/*
 * Holds two Gson instances built once at class load, one pretty-printing and one compact, and
 * routes parsing and serialization through them. Parsing always uses the pretty instance, because
 * that setting only affects output. toJsonFormatted picks an instance by its flag, and
 * toPrettyJson forwards to it with true. isJson tests text with org.json, and toJsonObject parses
 * text with Gson's JsonParser. As in the other utilities, each method first lets a SwordSwitches
 * bit and SwordProxy take over the call.
 */
package com.tencent.qqmusic.innovation.common.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonUtils {

  /**
   * Built during static initialization, pretty first and then compact, so createGson and its proxy
   * check run before any other method of the class.
   */
  private static final Gson prettyGson = createGson(true);

  private static final Gson compactGson = createGson(false);

  /**
   * Because the constructor throws rather than only being private, instantiation through
   * reflection also fails.
   */
  private GsonUtils() {
    throw new UnsupportedOperationException("u can't instantiate me...");
  }

  /**
   * Create the Gson with or without pretty print.
   *
   * @return the Gson object.
   */
  private static Gson createGson(final boolean isPretty) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1257] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(isPretty, null, 77263);
      if (result.isSupported) {
        return (Gson) result.result;
      }
    }
    // The two instances differ only in the pretty-printing option; every other setting is the
    // GsonBuilder default.
    final GsonBuilder gsonBuilder = new GsonBuilder();
    if (isPretty) {
      gsonBuilder.setPrettyPrinting();
    }
    return gsonBuilder.create();
  }

  public static <T> T fromJsonElement(JsonElement json, Class<T> clazz) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1257] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, clazz}, null, 77258);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    return prettyGson.fromJson(json, clazz);
  }

  public static <T> T fromJsonString(String json, Class<T> classOfT) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1256] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, classOfT}, null, 77252);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    return prettyGson.fromJson(json, classOfT);
  }

  public static <T> T fromJsonStringWithType(String json, Type typeOfT) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1256] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{json, typeOfT}, null, 77254);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    return prettyGson.fromJson(json, typeOfT);
  }

  public static boolean isJson(@NonNull String json) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1257] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(json, null, 77262);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    try {
      // org.json accepts only an object at top level, so a valid array such as [1,2] returns
      // false, as does any text with a syntax error.
      new JSONObject(json);
    } catch (JSONException e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/GsonUtils", "isJson");
      return false;
    }
    return true;
  }

  /**
   * Serialize a object into a formatted JSON string.
   *
   * @param obj The object to be serialized.
   * @return The JSON string.
   */
  public static String toPrettyJson(Object obj) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1256] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 77250);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return toJsonFormatted(obj, true);
  }

  /**
   * The result of JSON will be formatted when {@code formatted} is true.
   */
  public static String toJsonFormatted(Object obj, boolean formatted) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1256] >> 2 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{obj, formatted}, null, 77251);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // For an object whose one field a is 1, true puts the field on its own indented line, while
    // false gives {"a":1}.
    final Gson gson = formatted ? prettyGson : compactGson;
    return gson.toJson(obj);
  }

  @Nullable
  public static JsonObject toJsonObject(@Nullable String jsonStr) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1257] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(jsonStr, null, 77260);
      if (result.isSupported) {
        return (JsonObject) result.result;
      }
    }
    try {
      // Null input fails when the reader is created, empty input parses to a JSON null, and an
      // array or primitive fails in getAsJsonObject; each of these is caught below and yields
      // null.
      JsonParser parser = new JsonParser();
      return parser.parse(jsonStr).getAsJsonObject();
    } catch (Throwable e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/GsonUtils", "toJsonObject");
      MLog.e("GsonUtils", "[safeToJsonObj] from string fail:", e);
    }
    return null;
  }
}
