// Stand-in for the TVK video player's complete view's back button: leaves full screen (uicontroller.recommendController.BackClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    private final VideoCompleteViewNew view;

    BackClickListener(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.mLis != null) {
            view.mLis.exitFullScreen();
        }
    }
}
