package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

/** The promotion's answer (PromotionManager: 0 one came): redraws the screen with its row. */
class MorePromotionHandler extends Handler {

    private final MoreViewNew view;

    MorePromotionHandler(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            view.refresh();
        }
    }
}
