// Stand-in for the TVK video player's controller's mid-roll ad listener; the SDK's mid-roll listener declares no calls, so it is told nothing (uicontroller.MidAdListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class MidAdListener implements TVK_IMediaPlayer.OnMidAdListener {
    private final UIController controller;

    MidAdListener(UIController controller) {
        this.controller = controller;
    }
}
