// Stand-in for the TVK video player's controller's episode callback: keeps the episodes that came (uicontroller.EpisodeCallback).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.episode.EpisodeInfo;
import com.tencent.qqlive.mediaplayer.episode.EpisodeManager;
import com.tencent.qqlive.mediaplayer.episode.EpisodeRequest;

class EpisodeCallback implements EpisodeManager.Callback {
    private final UIController controller;

    EpisodeCallback(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(EpisodeRequest request, EpisodeInfo info) {
        controller.setmEpisodeInfo(info);
    }

    @Override
    public void onFailure(EpisodeRequest request, int errorCode) {
        controller.releasemmEpisodeInfo();
    }
}
