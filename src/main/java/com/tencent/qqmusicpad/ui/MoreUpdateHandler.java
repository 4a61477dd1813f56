package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

/**
 * An update check's result (its update type; -1001 when the check failed): marks the kept answer
 * ready and shows it as the screen shows it.
 */
class MoreUpdateHandler extends Handler {

    private final MoreViewNew view;

    MoreUpdateHandler(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != -1001) {
            view.tabState = view.readyState;
            view.onShow();
        }
    }
}
