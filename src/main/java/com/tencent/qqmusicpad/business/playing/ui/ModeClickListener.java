package com.tencent.qqmusicpad.business.playing.ui;

import android.view.View;

/**
 * The control bar's play-mode button: the panel's listener changes the mode and the button shows the new one.
 */
class ModeClickListener implements View.OnClickListener {
    private final PlayerCtrlPanel panel;

    ModeClickListener(PlayerCtrlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.actionListener != null) {
            panel.setPlayMode(panel.actionListener.onChangeModeAction());
        }
    }
}
