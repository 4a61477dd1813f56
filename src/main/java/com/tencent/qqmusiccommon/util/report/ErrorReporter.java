package com.tencent.qqmusiccommon.util.report;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Reports errors that the caller has caught and goes on from (out of memory while loading an
 * image...) to the app's log, under the tag the caller names.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void report(String tag, Throwable error) {
        MLog.e(TAG, tag, error);
    }
}
