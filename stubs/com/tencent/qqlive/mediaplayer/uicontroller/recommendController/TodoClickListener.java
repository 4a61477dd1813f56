// Stand-in for the TVK video player's complete view's filler areas: a click on them is taken and does nothing (uicontroller.recommendController.TodoClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.View;

class TodoClickListener implements View.OnClickListener {
    private final VideoCompleteViewNew view;

    TodoClickListener(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    }
}
