package com.evsaro.util;

import android.util.Log;

/**
 * Log of the voice network code: a line goes to the Android log at the given priority
 * ({@link Log#WARN} 5, {@link Log#ERROR} 6, ...), or at debug priority when none is given.
 */
public class Logger {
    private static final String TAG = "evsaro";

    public static void log(String msg) {
        log(msg, Log.DEBUG);
    }

    public static void log(String msg, int priority) {
        Log.println(priority, TAG, String.valueOf(msg));
    }
}
