package com.tencent.utils;

import android.util.Log;

/**
 * Short logging entry: E writes an error-level line to the Android log.
 */
public final class L {

    private static final String DEFAULT_TAG = "L";

    private L() {
    }

    public static void E(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void E(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
