// Stand-in for the TVK video player's complete view's more button: its menu is not in this SDK, so a click is taken and does nothing (uicontroller.recommendController.ShowMoreClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.View;

class ShowMoreClickListener implements View.OnClickListener {
    private final VideoCompleteViewNew view;

    ShowMoreClickListener(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
