// Stand-in for the TVK video player's controller's buffering task: shows the buffering wheel on the main thread while the player buffers (code 21) and hides it otherwise (uicontroller.BufferingTask).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class BufferingTask implements Runnable {
    private static final int BUFFERING_START = 21;
    private final UIController controller;

    BufferingTask(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        final boolean show = controller.mMsg == BUFFERING_START;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (controller.mUiManager != null) {
                    controller.mUiManager.showBuffering(show);
                }
            }
        });
    }
}
