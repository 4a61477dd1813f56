// Stand-in for the TVK video player's controller's prepared listener: hides the buffering wheel (uicontroller.VideoPreparedListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class VideoPreparedListener implements TVK_IMediaPlayer.OnVideoPreparedListener {
    private final UIController controller;

    VideoPreparedListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onVideoPrepared(TVK_IMediaPlayer mpImpl) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.showBuffering(false);
                }
            }
        });
    }
}
