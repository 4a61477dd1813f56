// Stand-in for the TVK video player's controller's reset task: hides the overlay's parts on the main thread (uicontroller.ResetUITask).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class ResetUITask implements Runnable {
    private final UIController controller;

    ResetUITask(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.reset();
                }
            }
        });
    }
}
