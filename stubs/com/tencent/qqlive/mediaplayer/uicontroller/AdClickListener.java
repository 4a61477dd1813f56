// Stand-in for the TVK video player's controller's ad click listener: the ad's exit-full-screen click goes to the app's click listener (uicontroller.AdClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class AdClickListener implements TVK_IMediaPlayer.OnAdClickedListener {
    private final UIController controller;

    AdClickListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdExitFullScreenClick(TVK_IMediaPlayer mpImpl) {
        if (controller.mOnControllerClickListener != null && controller.mVideoInfoUI != null) {
            controller.mOnControllerClickListener.onBackOnFullScreenClick(controller.mVideoInfoUI.getPlayerInfo());
        }
    }
}
