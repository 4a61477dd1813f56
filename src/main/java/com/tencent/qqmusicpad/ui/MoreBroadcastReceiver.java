package com.tencent.qqmusicpad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The more screen's broadcast (MORE_VIEW_ACTION): redraws the screen on the main thread. */
class MoreBroadcastReceiver extends BroadcastReceiver {

    private final MoreViewNew view;

    MoreBroadcastReceiver(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        view.uiHandler.sendEmptyMessage(1);
    }
}
