package com.tencent.qqmusicpad.statistics;

import com.tencent.qqmusiccommon.util.MLog;

/**
 * Records a named user event (such as "CLICK_RECOGNIZER_INTO") in the statistics log.
 */
public class StatisticsReporter {
    private static final String TAG = "StatisticsReporter";

    public static void report(String event) {
        MLog.i(TAG, "event: " + event);
    }
}
