// Stand-in for the TVK video player's controller's ad click listener; the SDK's ad click listener declares no calls, so it is told nothing (uicontroller.AdClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class AdClickListener implements TVK_IMediaPlayer.OnAdClickedListener {
    private final UIController controller;

    AdClickListener(UIController controller) {
        this.controller = controller;
    }
}
