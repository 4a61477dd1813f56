// Stand-in for the TVK video player's controller's post-roll ad listener: keeps the ad's duration and shows the ad line (uicontroller.PostrollAdListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class PostrollAdListener implements TVK_IMediaPlayer.OnPostrollAdListener {
    private final UIController controller;

    PostrollAdListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onPostrollAdPreparing(TVK_IMediaPlayer mp) {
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
    public void onPostrollAdPrepared(TVK_IMediaPlayer mp, long duration) {
        controller.mAdDuration = duration;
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
