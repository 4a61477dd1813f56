/*
 * Declares a native method whose implementation comes from the native library loaded in the static
 * initializer.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;

import java.io.Serializable;

public class RandomUtil implements Serializable {
    public static native int[] getRandomListByWeights(int[] list, int length);

    static {
        boolean ret = false;
        try {
            // A Throwable from loading is logged and then treated the same as a false return.
            ret = SoLibraryManager.loadAndDownloadLibrary("RandomUtilJni_v7a");
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/util/RandomUtil", "<clinit>");
            MLog.e("RandomUtil", e);
        }
        // A failed load is only logged and the class still initializes, so a later call to
        // getRandomListByWeights throws UnsatisfiedLinkError.
        if (!ret) {
            MLog.e("RandomUtil", "RandomUtil Load so error!");
        }
    }
}
