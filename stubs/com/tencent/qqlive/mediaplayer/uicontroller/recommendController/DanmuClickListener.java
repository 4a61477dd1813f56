// Stand-in for the TVK video player's complete view's bullet-comment button: turns the comments on or off (uicontroller.recommendController.DanmuClickListener).
package com.tencent.qqlive.mediaplayer.uicontroller.recommendController;

import android.view.View;

class DanmuClickListener implements View.OnClickListener {
    private final VideoCompleteViewNew view;

    DanmuClickListener(VideoCompleteViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.mIsBullet = !view.mIsBullet;
        if (view.mLis != null) {
            view.mLis.startDanmuOnClick(view.mIsBullet);
        }
    }
}
