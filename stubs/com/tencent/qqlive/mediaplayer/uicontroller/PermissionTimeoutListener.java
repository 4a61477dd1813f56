// Stand-in for the TVK video player's controller's permission timeout listener: a trial ends and the trial line shows (uicontroller.PermissionTimeoutListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class PermissionTimeoutListener implements TVK_IMediaPlayer.OnPermissionTimeoutListener {
    private final UIController controller;

    PermissionTimeoutListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onPermissionTimeout(TVK_IMediaPlayer mpImpl) {
        controller.mIsTryPlay = true;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.showTrialUi();
                }
            }
        });
    }
}
