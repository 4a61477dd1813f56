// Stand-in for the TVK video player's controller's preload task: asks the controller's handler to preload (message 1) (uicontroller.PreLoadTask).
package com.tencent.qqlive.mediaplayer.uicontroller;

class PreLoadTask implements Runnable {
    private static final int PRELOADING = 1;
    private final UIController controller;

    PreLoadTask(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.mHandler.sendEmptyMessage(PRELOADING);
    }
}
