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
    public boolean onError(TVK_IMediaPlayer mpImpl, final int channelType, final int errorType, final int errorCode,
                           final String errorMsg, final Object extraInfo) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                controller.DealError(channelType, errorType, errorCode, errorMsg, extraInfo);
            }
        });
        return false;
    }
}
