// Stand-in for part of the immersive-audio vendor SDK, which is not available: its log.
package com.draratro.immersive_audio.sal;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
