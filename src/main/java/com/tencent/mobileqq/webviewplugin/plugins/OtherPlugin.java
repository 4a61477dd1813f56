/*
 * Handles JS calls from a web page by event name: it shows a feedback dialog, refreshes user and
 * paid-song state, or answers with an empty result. Each handler takes the callback name from the
 * call URL and replies through callJs. The boolean returned tells the base dispatcher whether the
 * event was handled.
 */
package com.tencent.mobileqq.webviewplugin.plugins;

import com.tencent.mobileqq.webviewplugin.WebViewPlugin;
import com.tencent.qqmusiccar.business.pay.UserPay;
import com.tencent.qqmusiccar.v2.business.user.UserHelper;
import com.tencent.qqmusiccar.v2.view.FeedbackDialog;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.util.ArrayList;

import org.json.JSONObject;

public class OtherPlugin extends WebViewPlugin {

    @Override
    protected boolean dispatchJsCall(String URL, String pkgName, String eventName, String... args) {
        boolean handle = true;
        String callback = getCallbackFromUrl(URL);
        switch (eventName) {
            case "feedback":
                feedback(callback);
                // the feedback call is still reported as not handled
                handle = false;
                break;
            case "refreshProfile":
            // refreshProfile and resetUserLimit share one handler, and they are the only events
            // reported as handled.
            case "resetUserLimit":
                resetUserLimit(callback);
                break;
            case "resetCookie":
                handle = sendEmptyResult(callback);
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void feedback(String callback) {
        // The dialog is built and shown on the main thread, while the JS reply goes out at once
        // from the calling thread without waiting for the dialog.
        JobDispatcher.doOnMain(new Runnable() {
            @Override
            public void run() {
                FeedbackDialog dialog = new FeedbackDialog();
                dialog.showInActivity();
            }
        });
        callJs(callback, buildResult(-1, "", null));
    }

    private void resetUserLimit(String callback) {
        // User info is refreshed only for a logged-in user, but the paid song list refresh runs in
        // every case, here with an empty list.
        if (UserHelper.isLoggedIn()) {
            UserHelper.refreshUserInfo();
        }
        UserPay.refreshSongListAsync(new ArrayList<>());
        JSONObject data = new JSONObject();
        callJs(callback, buildDataResult(data));
    }
    
    /**
     * Replies with code -1 and an empty JSON object only when proxy is set, yet returns false
     * either way.
     */
    private boolean sendEmptyResult(String callback) {
        if (proxy != null) {
            String results = buildResult(-1, "", new JSONObject());
            callJs(callback, results);
        }
        return false;
    }
}
