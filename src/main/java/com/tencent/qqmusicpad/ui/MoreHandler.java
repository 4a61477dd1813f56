package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

/** The more screen's handler on its creating thread: 0 redraws the auto-close row, 1 the screen. */
class MoreHandler extends Handler {

    private final MoreViewNew view;

    MoreHandler(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            view.updateAutoCloseView();
        } else if (msg.what == 1) {
            view.refresh();
        }
    }
}
