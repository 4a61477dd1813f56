package com.tencent.qqmusicpad.business.feedback;

import android.os.Handler;

import com.tencent.qqmusiccommon.storage.MainUtil4File;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends a feedback that the app writes itself (a gray release's crash): the text, with the
 * user's contact, goes with the logs through the app's log upload.
 */
public class FeedbackManager {

    /**
     * @param contact  how the user can be reached
     * @param handler  told the log upload's result (0 sent, 1 failed, 2 nothing to send); may be null
     * @param allLogs  true sends every log kept, false the day's
     * @param content  the feedback's text
     */
    public static void sendFeedback(String contact, Handler handler, boolean allLogs, String content) {
        String message = (contact == null || contact.length() == 0) ? content : content + " (" + contact + ")";
        if (allLogs) {
            MainUtil4File.uploadLogsAsync(new ArrayList<File>(), handler, message);
        } else {
            MainUtil4File.uploadTodayLogsAsync(handler, message);
        }
    }
}
