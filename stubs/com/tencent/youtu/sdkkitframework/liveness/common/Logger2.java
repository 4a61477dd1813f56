// Stand-in for the face-liveness SDK's log (com.tencent.youtu.sdkkitframework.liveness.common):
// lines go to the Android log.
package com.tencent.youtu.sdkkitframework.liveness.common;

import android.util.Log;

public class Logger2 {
    public static void debug(String tag, Object message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }

    public static void info(String tag, Object message) {
        Log.i(tag, String.valueOf(message));
    }
}
