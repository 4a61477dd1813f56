// Stand-in for the TVK video player's controller's mid-roll ad listener: the ad line while the ad runs, the play bar after it (uicontroller.MidAdListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.utils.TaskExecutor;

class MidAdListener implements TVK_IMediaPlayer.OnMidAdListener {
    private final UIController controller;

    MidAdListener(UIController controller) {
        this.controller = controller;
    }

    @Override
    public void onMidAdStartCountdown(TVK_IMediaPlayer mpImpl, long countDownDuration, final long adDuration) {
        controller.mAdDuration = adDuration;
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                controller.InforMidAd(false, (int) adDuration);
            }
        });
    }

    @Override
    public void onMidAdPlayCompleted(TVK_IMediaPlayer mpImpl) {
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                controller.InforMidAd(true, 0);
            }
        });
    }
}
