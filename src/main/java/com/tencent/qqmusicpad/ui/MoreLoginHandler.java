package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

/** A login change: redraws the more screen's login button and text. */
class MoreLoginHandler extends Handler {

    private final MoreViewNew view;

    MoreLoginHandler(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.updateLoginButton();
    }
}
