package com.tencent.qqmusicpad.business.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusiccommon.storage.MainUtil4File;
import com.tencent.qqmusiccommon.util.NetworkUtil;
import com.tencent.qqmusicpad.AppContainer;

/**
 * The user's feedback (container slot 8): the text written goes with the day's logs through the
 * app's log upload. The feedback page's handler then gets 0 when it is sent, -4 when it failed
 * without a network, -1 when it failed otherwise, -2 when there was nothing to send.
 */
public class FeedbackBusiness {

    public static final int SLOT = 8;

    private volatile Handler handler;

    public static void programStart(Context context) {
        AppContainer.setInstance(new FeedbackBusiness(), SLOT);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void sendFeedback(String content) {
        MainUtil4File.uploadTodayLogsAsync(new ResultHandler(), content);
    }

    public void submitFeedback(String content) {
        sendFeedback(content);
    }

    /** Turns the log upload's messages (0 sent, 1 failed, 2 nothing, 3 progress) into the page's. */
    private class ResultHandler extends Handler {
        ResultHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Handler target = handler;
            if (target == null || msg.what == 3) {
                return;
            }
            int what;
            if (msg.what == 0) {
                what = 0;
            } else if (msg.what == 2) {
                what = -2;
            } else {
                what = NetworkUtil.isConnected() ? -1 : -4;
            }
            target.sendEmptyMessage(what);
        }
    }
}
