/*
 * Logging for the skin library. Each call reads the proxy once and sends the message there if one
 * is set; otherwise it goes to logcat under one fixed tag with the subtag prefixed.
 */
package com.lordaren.qqmusiccar.base.utils;

import android.util.Log;

/**
 * Log of the skin library. Messages go to the proxy when one is set, else to logcat.
 */
public final class Slog {

    private static final String TAG = "skin-support";

    private static volatile Proxy proxy;

    private Slog() {
    }

    public interface Proxy {
        void log(String message);

        void log(String tag, String message);
    }

    public static void setProxy(Proxy logProxy) {
        proxy = logProxy;
    }

    public static void i(String msg) {
        // Read into a local so a setProxy(null) on another thread between the check and the call
        // cannot cause a null dereference.
        Proxy p = proxy;
        if (p != null) {
            p.log(msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public static void i(String subtag, String msg) {
        Proxy p = proxy;
        if (p != null) {
            p.log(subtag, msg);
        } else {
            Log.i(TAG, subtag + " " + msg);
        }
    }

    public static void error(String subtag, String msg) {
        Proxy p = proxy;
        if (p != null) {
            p.log(subtag, msg);
        } else {
            Log.e(TAG, subtag + " " + msg);
        }
    }
}
