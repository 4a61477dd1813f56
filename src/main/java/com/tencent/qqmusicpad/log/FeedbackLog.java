package com.tencent.qqmusicpad.log;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Writes the text of a feedback the user sent into the app's log, so that the logs uploaded with
 * it carry it too.
 */
public class FeedbackLog {

    private static final String TAG = "FeedbackLog";

    public static void log(String content) {
        MLog.i(TAG, "feedback: " + content);
    }
}
