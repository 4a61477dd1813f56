package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

/** The auto-close timer's changes (AutoCloseManagerMainProcess): redraws the auto-close row. */
class MorePageHandler extends Handler {

    private final MoreViewNew view;

    MorePageHandler(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.updateAutoCloseView();
    }
}
