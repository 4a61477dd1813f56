// Stand-in for the TVK video player's controller's live info listener: a live video's allowed play time becomes the trial time (uicontroller.LiveInfoListenerAdapter).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.live.listener.LiveInfoListener;

class LiveInfoListenerAdapter implements LiveInfoListener {
    private final UIController controller;

    LiveInfoListenerAdapter(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onLiveInfo(String vid, int playTime) {
        controller.mTryTime = playTime;
    }

    @Override
    public void onFailure(String vid, int errorCode) {
        controller.mTryTime = 0;
    }
}
