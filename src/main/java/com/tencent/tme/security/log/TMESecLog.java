/*
 * Logs errors and exceptions through ASLog only when the build's LOG_ENABLED flag was true at
 * class load.
 */
package com.tencent.tme.security.log;

import com.tencent.tme.security.BuildConfig;

public class TMESecLog {

    /**
     * This initializer also sets debugEnabled; since that field has no initializer of its own, the
     * assigned value survives static initialization.
     */
    public static final String TAG = (debugEnabled = BuildConfig.LOG_ENABLED.booleanValue()) ? "AKAISZ"
            : TMESecLog.class.getSimpleName();

    private static boolean debugEnabled;

    public static void logError(String tag, String message) {
        if (debugEnabled) {
            ASLog.error(tag, "[*] error : " + message);
        }
    }

    public static void logException(Throwable e) {
        if (e == null) return;

        if (debugEnabled) {
            ASLog.error(TAG, "[*] error : " + e.getMessage());
            e.printStackTrace();
        }
    }
}
