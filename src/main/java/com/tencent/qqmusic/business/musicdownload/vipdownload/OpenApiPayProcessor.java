/*
 * Wraps a native library behind IPayProcessor: the static initializer loads the library and calls
 * native_init once, and the two interface methods forward a buffer to native_encrypt or
 * native_decrypt only when that init succeeded. Before either path, each method checks a
 * SwordSwitches bit. If that bit is set and SwordProxy reports the call as supported, the method
 * returns the proxy's Integer result instead.
 */
package com.tencent.qqmusic.business.musicdownload.vipdownload;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.load_so.mediaplayer.SoLibraryManager;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class OpenApiPayProcessor
  implements IPayProcessor
{
  private static boolean loaded = false;
  private static int initResult = -1;

  @Override
  public int processChunk(int mode, byte[] data, int length)
  {
    byte[] switches4 = SwordSwitches.switches4;
    if ((switches4 != null) && ((switches4[1179] >> 6 & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { Integer.valueOf(mode), data, Integer.valueOf(length) }, this, 43039);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    // loaded is false when the library failed to load or native_init returned nonzero; then the
    // buffer is left untouched and -1 is returned.
    if (loaded)
      return native_encrypt(mode, data, length);
    SDKLog.error("OpenApiPayProcessor", "[encrypt] sLoad = false");
    return -1;
  }

  @Override
  public int finish(int mode, byte[] data, int length)
  {
    byte[] switches4 = SwordSwitches.switches4;
    if ((switches4 != null) && ((switches4[1180] & 0x1) > 0))
    {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[] { Integer.valueOf(mode), data, Integer.valueOf(length) }, this, 43041);
      if (result.isSupported)
        return ((Integer)result.result).intValue();
    }
    // Same guard as processChunk: without a successful init the buffer is not passed on and -1
    // comes back.
    if (loaded)
      return native_decrypt(mode, data, length);
    SDKLog.error("OpenApiPayProcessor", "[decrypt] sLoad = false");
    return -1;
  }

  private static native int native_decrypt(int mode, byte[] data, int length);

  private static native int native_encrypt(int mode, byte[] data, int length);

  private static native int native_init(Context context);

  /**
   * Runs once when the class is first used; any Throwable, including a failed library load, is
   * logged and swallowed, so loaded stays false and initResult stays -1.
   */
  static
  {
    try
    {
      SDKLog.info("OpenApiPayProcessor", "load pay lib");
      SoLibraryManager.loadAndDownloadLibrary("openapi_pay_processor");
      int initRet = native_init(UtilContext.getContext());
      // Only a zero return counts as success: native_init returning 3 leaves loaded false and
      // records 3 in initResult.
      loaded = initRet == 0;
      initResult = initRet;
      SDKLog.info("OpenApiPayProcessor", "[static initializer] load success, initRet = " + initRet);
    }
    catch (Throwable e)
    {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/business/musicdownload/vipdownload/OpenApiPayProcessor", "<clinit>");
      SDKLog.error("OpenApiPayProcessor", "static initializer", e);
    }
  }
}
