// Stand-in for the TVK video player's controller's handler: preloads the recommendations (message 1) and searches DLNA devices (message 2) (uicontroller.ControllerHandler).
package com.tencent.qqlive.mediaplayer.uicontroller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ControllerHandler extends Handler {
    private static final int PRELOADING = 1;
    private static final int DLNASEARCH = 2;
    private final UIController controller;

    ControllerHandler(UIController controller) {
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PRELOADING:
                controller.getRecommand();
                break;
            case DLNASEARCH:
                controller.dlnaSearch();
                break;
            default:
                break;
        }
    }
}
