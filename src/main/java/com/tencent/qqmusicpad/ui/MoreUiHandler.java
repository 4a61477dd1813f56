package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The more screen's main-thread work: 0 redraws the auto-close row, 1 the whole screen. */
class MoreUiHandler extends Handler {

    private final MoreViewNew view;

    MoreUiHandler(MoreViewNew view, Looper looper) {
        super(looper);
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
