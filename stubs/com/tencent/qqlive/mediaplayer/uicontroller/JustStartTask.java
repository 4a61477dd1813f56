// Stand-in for the TVK video player's controller's task when a video or an ad has just started: shows the ad line or the play bar on the main thread (uicontroller.JustStartTask).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class JustStartTask implements Runnable {
    private final UIController controller;

    JustStartTask(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        final boolean isAd = controller.mIsad;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager == null) {
                    return;
                }
                controller.mUiManager.showBuffering(false);
                if (isAd) {
                    controller.mUiManager.showAdUi();
                } else {
                    controller.mUiManager.hideAdUi();
                    controller.mUiManager.showPlayUi();
                }
            }
        });
    }
}
