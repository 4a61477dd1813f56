// Stand-in for the TVK video player's complete view's replay button: plays the video again (uicontroller.recommendController.ReplayClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {
    private final VideoCompleteViewNew view;

    ReplayClickListener(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.mLis != null) {
            view.mLis.replayJump();
        }
    }
}
