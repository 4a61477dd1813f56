package com.tencent.component.utils;

import android.util.Log;

/**
 * Stand-in for the WNS SDK's log helper: writes to the Android log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    /** Plain log line, written at info level. */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
