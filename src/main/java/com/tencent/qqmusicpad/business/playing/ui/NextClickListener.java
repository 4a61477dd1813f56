package com.tencent.qqmusicpad.business.playing.ui;

import android.view.View;

/**
 * The control bar's next button: the panel's listener goes to the next song.
 */
class NextClickListener implements View.OnClickListener {
    private final PlayerCtrlPanel panel;

    NextClickListener(PlayerCtrlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.actionListener != null) {
            panel.actionListener.onNextAction();
        }
    }
}
