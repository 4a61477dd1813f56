package com.tencent.qqmusic.innovation.common.util;

import android.os.SystemClock;
import android.util.Log;

/**
 * Times the application's start: {@link #start()} sets the origin, and each {@link #mark(String)}
 * logs how many milliseconds after it the named point was reached.
 */
public class PerfTrace {
    private static final String TAG = "PerfTrace";
    private static long sStartTime = -1;

    public static void start() {
        sStartTime = SystemClock.elapsedRealtime();
    }

    public static void mark(String name) {
        if (sStartTime < 0) {
            return;
        }
        Log.i(TAG, name + ": " + (SystemClock.elapsedRealtime() - sStartTime) + " ms");
    }
}
