/*
 * Exposes static encrypt and decrypt calls backed by the native pay_encrypt library, each taking a
 * type code, a byte array and a length and returning an int from native code. The static block
 * runs once when the class loads: it loads the library, calls native_init with the context from
 * UtilContext and keeps the outcome in the shared loaded flag. Each call first lets SwordProxy
 * answer when its switch bit is set, then returns -1 if loading failed, and otherwise passes its
 * arguments unchanged to the matching native method.
 */
package com.tencent.qqmusic.business.musicdownload.vipdownload;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

public class PayProcessor {
    private static final String TAG = "PayProcessor";

    // True only when the native library loaded and native_init returned 0
    private static boolean loaded;

    static {
        try {
            // If loading or native_init throws, the catch leaves loaded false, so later calls
            // return -1 instead of reaching an unlinked native method.
            SoLibraryManager.loadAndDownloadLibrary("pay_encrypt");
            int nInitRet = native_init(UtilContext.getContext());
            loaded = nInitRet == 0;
            SDKLog.info(TAG, "[static initializer] load success, initRet = " + nInitRet);
        } catch (Throwable t) {
            // Catching Throwable also traps link errors, so a failed load is only logged and never
            // surfaces as a class initialization error.
            MethodCallLogger.logException(t, "com/tencent/qqmusic/business/musicdownload/vipdownload/PayProcessor",
                    "<clinit>");
            SDKLog.errorWithThrowable(TAG, "static initializer", t);
        }
    }

    public static int encrypt(int encryptType, byte[] data, int len) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[474] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(encryptType), data, Integer.valueOf(len)}, null, 48599);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (!loaded) {
            SDKLog.error(TAG, "[encrypt] sLoad = false");
            return -1;
        }
        return native_encrypt(encryptType, data, len);
    }

    public static int decrypt(int decryptType, byte[] data, int len) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[474] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(decryptType), data, Integer.valueOf(len)}, null, 48600);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Unlike encrypt, this path returns -1 without logging.
        if (!loaded) {
            return -1;
        }
        return native_decrypt(decryptType, data, len);
    }

    private static native int native_decrypt(int type, byte[] data, int length);

    private static native int native_encrypt(int type, byte[] data, int length);

    private static native int native_init(Context context);
}
