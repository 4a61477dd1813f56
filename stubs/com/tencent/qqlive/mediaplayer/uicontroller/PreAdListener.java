// Stand-in for the TVK video player's controller's pre-roll ad listener: keeps the ad's duration and shows the ad line (uicontroller.PreAdListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class PreAdListener implements TVK_IMediaPlayer.OnPreAdListener {
    private final UIController controller;

    PreAdListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onPreAdPreparing(TVK_IMediaPlayer mpImpl) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.showBuffering(true);
                }
            }
        });
    }

    @Override
    public void onPreAdPrepared(TVK_IMediaPlayer mpImpl, long adDuration) {
        controller.mAdDuration = adDuration;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.showBuffering(false);
                    controller.mUiManager.showAdUi();
                }
            }
        });
    }
}
