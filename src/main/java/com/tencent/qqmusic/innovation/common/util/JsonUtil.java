/*
 * Converts between objects and JSON with a new Gson per call. Missing input is rejected with
 * InvalidParameterException instead of returning null. fromJsonBytes decodes the bytes to a string
 * and hands it to fromJsonString. Parse and serialize failures are logged through MethodCallLogger
 * and rethrown unchanged. The nested interfaces declare no methods and serve only as types that
 * the listener classes of this package implement.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.security.InvalidParameterException;

/**
 * json解析等初级工具
 *
 */
public class JsonUtil {

  /**
   * 两种子接口：IGetPrimitiveListener出自JsonPrimitive、IGetElementListener出自JsonElement
   *
   */
  private interface IGetListener<T, K> {

  }

  /**
   * 出自JsonPrimitive
   */
  interface IGetPrimitiveListener<T> extends IGetListener<T, JsonPrimitive> {

  }

  /**
   * 出自JsonElement
   */
  interface IGetElementListener<T> extends IGetListener<T, JsonElement> {

  }

  public static <T> T fromJsonBytes(Class<T> cls, byte[] bytes) throws Exception {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1276] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{cls, bytes}, null, 77412);
      if (result.isSupported) {
        return (T) result.result;
      }
    }
    // Null and zero-length arrays are both rejected before any decoding.
    if (bytes == null || bytes.length == 0) {
      throw new InvalidParameterException();
    }
    // new String uses the platform default charset, so bytes in another encoding can be altered
    // before Gson sees them.
    return fromJsonString(cls, new String(bytes));
  }

  public static <T> T fromJsonString(Class<T> cls, String json) throws Exception {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1276] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cls, json}, null, 77410);
      if (proxyResult.isSupported) {
        return (T) proxyResult.result;
      }
    }
    // An empty string or a null class skips the try block and reaches the throw at the end.
    if (!TextUtils.isEmpty(json) && null != cls) {
      System.currentTimeMillis();
      try {
        T result = new Gson().fromJson(json, cls);
        System.currentTimeMillis();
        return result;
      } catch (Exception e) {
        MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/JsonUtil", "fromJsonString");

        throw e;
      }
    }
    throw new InvalidParameterException();
  }

  public static <T> String toJsonString(T t) throws Exception {
    byte[] switches7 = SwordSwitches.switches7;
    if (switches7 != null && (switches7[1275] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(t, null, 77408);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    // Null is rejected rather than serialized, although Gson itself would write it as the text
    // null.
    if (t == null) {
      throw new InvalidParameterException();
    }
    try {
      return new Gson().toJson(t);
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/JsonUtil", "toJsonString");

      MLog.e("JsonUtil", e);
      throw e;
    }
  }
}
