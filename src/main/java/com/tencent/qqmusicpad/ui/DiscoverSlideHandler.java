package com.tencent.qqmusicpad.ui;

import android.os.Handler;
import android.os.Message;

/** The banner's rotation on the main thread: shows the slide of the message's index (arg1). */
class DiscoverSlideHandler extends Handler {

    private final DiscoverView view;

    DiscoverSlideHandler(DiscoverView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.showSlide(msg.arg1);
    }
}
