// Stand-in for the TVK video player's controller's pre-roll ad listener: the ad line while a pre-roll ad is to play, hidden when there is none or it is done (uicontroller.PreAdListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class PreAdListener implements TVK_IMediaPlayer.OnPreAdListener {
    private final UIController controller;

    PreAdListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onNeedPlayAd(TVK_IMediaPlayer mp) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.showAdUi();
                }
            }
        });
    }

    @Override
    public void onNoAd(TVK_IMediaPlayer mp) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.hideAdUi();
                }
            }
        });
    }

    @Override
    public void onPreAdDone(TVK_IMediaPlayer mp) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.hideAdUi();
                }
            }
        });
    }

    @Override
    public void onContinuePlay(TVK_IMediaPlayer mp) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.hideAdUi();
                    controller.mUiManager.showPlayUi();
                }
            }
        });
    }
}
