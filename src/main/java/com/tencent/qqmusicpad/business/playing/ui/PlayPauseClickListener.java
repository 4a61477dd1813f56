package com.tencent.qqmusicpad.business.playing.ui;

import android.view.View;

/**
 * The control bar's play/pause button: the panel's listener plays or pauses.
 */
class PlayPauseClickListener implements View.OnClickListener {
    private final PlayerCtrlPanel panel;

    PlayPauseClickListener(PlayerCtrlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.actionListener != null) {
            panel.actionListener.onPlayPauseAction();
        }
    }
}
