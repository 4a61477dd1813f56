package com.tencent.qqmusicpad.business.playing.ui;

import android.view.View;

/**
 * The control bar's previous button: the panel's listener goes to the previous song.
 */
class PrevClickListener implements View.OnClickListener {
    private final PlayerCtrlPanel panel;

    PrevClickListener(PlayerCtrlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.actionListener != null) {
            panel.actionListener.onPreAction();
        }
    }
}
