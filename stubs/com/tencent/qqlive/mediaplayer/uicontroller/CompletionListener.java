// Stand-in for the TVK video player's controller's completion listener: shows the recommendations (uicontroller.CompletionListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class CompletionListener implements TVK_IMediaPlayer.OnCompletionListener {
    private final UIController controller;

    CompletionListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(TVK_IMediaPlayer mpImpl) {
        controller.InformShowRecommend();
    }
}
