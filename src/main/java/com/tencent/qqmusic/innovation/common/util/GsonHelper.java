/*
 * Wraps one shared Gson instance to parse JSON from elements, strings and bytes and to serialize
 * objects. Every method first tests one bit of SwordSwitches.switches7. When that bit is set and
 * SwordProxy reports the call as supported, the method returns the proxy's result instead of
 * running its own body. The plain methods let Gson exceptions reach the caller. The safe variants
 * return null for null or empty input, call the matching plain method, and turn any Throwable into
 * a logged null or empty string.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class GsonHelper {

  /**
   * Every method here reads this field at call time, so assigning a new Gson to it changes how all
   * of them parse and serialize.
   */
  @NonNull
  public static Gson gson = new Gson();

  @NonNull
  public static <T> T fromJsonElement(@NonNull JsonElement jsonElement,
      @NonNull Class<T> type) throws RuntimeException {
    byte[] switches7 = SwordSwitches.switches7;
    // The switch bit and the proxy id differ per method; if the array is absent, the bit is clear
    // or the proxy is not supported, control falls through to the Gson call.
    if (switches7 != null && (switches7[1249] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{jsonElement, type}, null, 77198);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    // Gson maps the element tree straight onto the class, so no JSON text is produced or re-parsed
    // on the way.
    return gson.fromJson(jsonElement, type);
  }

  /**
   * Accepts a reflective Type, such as one obtained from a TypeToken subclass, so generic targets
   * like List<Integer> keep their element type.
   */
  @NonNull
  public static <T> T fromJsonElementWithType(@NonNull JsonElement jsonElement,
      @NonNull Type type) throws RuntimeException {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1249] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{jsonElement, type}, null, 77197);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    return gson.fromJson(jsonElement, type);
  }

  /**
   * Unlike safeFromJsonString, malformed input propagates as an exception; an empty input gives null.
   */
  public static <T> T fromJsonString(@NonNull String str,
      @NonNull Class<T> type) throws RuntimeException {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1249] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, type}, null, 77200);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    return gson.fromJson(str, type);
  }

  /**
   * Returns null when Gson finds no content, as with an empty string; malformed text still throws
   * to the caller.
   */
  @Nullable
  public static <T> T fromJsonStringWithType(@NonNull String str,
      @NonNull Type type) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1250] >> 4 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, type}, null, 77205);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    return gson.fromJson(str, type);
  }

  @Nullable
  public static <T> T fromJsonBytes(@NonNull byte[] bytes,
      @NonNull Class<T> type) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1249] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, type}, null, 77196);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    // InputStreamReader decodes the bytes with the platform default charset, and Gson reads the
    // stream directly without building an intermediate string.
    return gson.fromJson(new InputStreamReader((new ByteArrayInputStream(bytes))), type);
  }

  @Nullable
  public static <T> T safeFromJsonString(@Nullable String str,
      Class<T> type) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1251] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, type}, null, 77210);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    // TextUtils.isEmpty covers both null and zero length, so neither reaches Gson; for example ""
    // returns null here without any logging.
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    try {
      return fromJsonString(str, type);
    } catch (Throwable e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/GsonHelper",
          "safeFromJson");
      // The message embeds the whole input string, so a long payload produces a long log line.
      MLog.e("GsonHelper", "[safeFromJson] error " + str + " thowable:", e);
      return null;
    }
  }

  @Nullable
  public static <T> T safeFromJsonStringWithType(@Nullable String str, Type type) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1251] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{str, type}, null, 77214);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    // Uses the same empty check as safeFromJsonString; the parse goes through
    // fromJsonStringWithType, so that method's switch check runs as well.
    if (TextUtils.isEmpty(str)) {
      return null;
    }
    try {
      return fromJsonStringWithType(str, type);
    } catch (Throwable e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/GsonHelper",
          "safeFromJson");
      MLog.e("GsonHelper", "[safeFromJson] error " + str + " thowable:", e);
      return null;
    }
  }

  @Nullable
  public static <T> T safeFromJsonBytes(@Nullable byte[] bytes,
      Class<T> type) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1250] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, type}, null, 77207);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    // Only null is rejected here; a zero-length array goes on to Gson, which returns null when it
    // finds no content.
    if (bytes == null) {
      return null;
    }
    try {
      return fromJsonBytes(bytes, type);
    } catch (Throwable e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/GsonHelper",
          "safeFromJson");
      // Unlike the string variants, this message does not include the input.
      MLog.e("GsonHelper", "[safeFromJson] error by byte[] :", e);
    }
    return null;
  }

  public static String safeToJson(Object obj) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1252] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 77218);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Delegates to toJson, so both this method's switch check and the one in toJson may apply
    // before Gson runs.
    try {
      return toJson(obj);
    } catch (Throwable e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/GsonHelper", "safeToJson");
      MLog.e("GsonHelper", "[safeToJson] throwable ", e);
      // An empty string signals failure; a Gson result is never empty, since even null input is
      // written as the text null.
      return "";
    }
  }

  public static String toJson(Object obj) {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1251] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 77215);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    return gson.toJson(obj);
  }

  /**
   * Declares no methods; the two subinterfaces below fix K to JsonPrimitive or to JsonElement.
   */
  private interface IGetListener<T, K> {

  }

  interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> {

  }

  interface IGetElementListener<T> extends IGetListener<T, JsonElement> {

  }
}
