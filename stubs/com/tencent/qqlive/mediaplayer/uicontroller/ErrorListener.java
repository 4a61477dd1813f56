// Stand-in for the TVK video player's controller's error listener: shows the error on the main thread and leaves it to other listeners too (uicontroller.ErrorListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class ErrorListener implements TVK_IMediaPlayer.OnErrorListener {
    private final UIController controller;

    ErrorListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(TVK_IMediaPlayer mp, final int model, final int what, final int extra, final String detail,
                           final Object info) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                controller.DealError(model, what, extra, detail, info);
            }
        });
        return false;
    }
}
