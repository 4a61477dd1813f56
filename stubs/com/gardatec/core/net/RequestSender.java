// Stand-in for the payment SDK's request sender (com.gardatec.core.net). No payment server is
// connected: every request is answered, on the main thread after the caller has returned, with a
// failure, so no payment is ever made.
package com.gardatec.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class RequestSender {
    /** Error code of every answer: the payment service is not there. */
    public static final int ERROR_NO_SERVICE = -1;

    public interface Callback {
        void onFailure(int requestCode, int errorCode, String message);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void send(Context context, final int requestCode, JSONObject param, long timeDiff, String token, int tokenType) {
        final Callback target = callback;
        if (target == null)
            return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onFailure(requestCode, ERROR_NO_SERVICE, "payment service unavailable");
            }
        });
    }
}
