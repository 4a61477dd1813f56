package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

/** The recommended apps' answer (RecommendManager: 0 a list came): redraws the app grid. */
class MoreRecommendHandler extends Handler {

    private final MoreViewNew view;

    MoreRecommendHandler(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            view.refreshAppGrid();
        }
    }
}
