// Stand-in for the TVK video player's controller's net video info listener: takes the video's title, definitions and times (uicontroller.NetVideoInfoListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class NetVideoInfoListener implements TVK_IMediaPlayer.OnNetVideoInfoListener {
    private final UIController controller;

    NetVideoInfoListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onNetVideoInfo(TVK_IMediaPlayer mpImpl, TVK_NetVideoInfo netVideoInfo) {
        if (controller.mVideoInfoUI != null && netVideoInfo != null) {
            controller.SetNetVideoInfo(netVideoInfo);
        }
    }
}
