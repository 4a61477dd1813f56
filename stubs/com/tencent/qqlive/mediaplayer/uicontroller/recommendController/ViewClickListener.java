// Stand-in for the TVK video player's complete view's own click: taken so it does not reach the player beneath (uicontroller.recommendController.ViewClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.View;

class ViewClickListener implements View.OnClickListener {
    private final VideoCompleteViewNew view;

    ViewClickListener(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
