// Stand-in for the TVK video player's controller's preparing listener: shows the buffering wheel (uicontroller.VideoPreparingListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class VideoPreparingListener implements TVK_IMediaPlayer.OnVideoPreparingListener {
    private final UIController controller;

    VideoPreparingListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onVideoPreparing(TVK_IMediaPlayer mpImpl) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.showBuffering(true);
                }
            }
        });
    }
}
