package com.tencent.qqmusicpad.ui;

import android.view.View;

import com.tencent.qqmusicplayerprocess.servicenew.MusicHallPrefs;

/**
 * The more screen's play-mode switch: whether a song tapped is added to the play list rather than
 * played in its place is turned over, and the screen redrawn.
 */
class MorePlayModeClickListener implements View.OnClickListener {

    private final MoreViewNew view;

    MorePlayModeClickListener(MoreViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        MusicHallPrefs.getInstance().putBoolean("addToPlayList", !MusicHallPrefs.getInstance().isAddToPlayList());
        view.uiHandler.sendEmptyMessage(1);
    }
}
