package com.tencent.component.utils;

import android.util.Log;

/**
 * Stand-in for the WNS SDK's log helper: writes to the Android log.
 */
public final class LogUtil {

    private LogUtil() {
    }

    /** Receiver of the SDK's log lines, set by the host app (for example to route them to its own logger). */
    public interface LogProxy {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void i(String tag, String msg);

        void w(String tag, String msg);
    }

    private static volatile LogProxy sLogProxy;

    /** Routes the log lines to the given proxy; null goes back to the Android log. */
    public static void setLogProxy(LogProxy proxy) {
        sLogProxy = proxy;
    }

    /** Plain log line, written at info level. */
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.d(tag, msg);
            return;
        }
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.i(tag, msg);
            return;
        }
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.w(tag, msg);
            return;
        }
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogProxy proxy = sLogProxy;
        if (proxy != null) {
            proxy.e(tag, msg);
            return;
        }
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
