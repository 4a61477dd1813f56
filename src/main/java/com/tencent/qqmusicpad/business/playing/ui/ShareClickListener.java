package com.tencent.qqmusicpad.business.playing.ui;

import android.view.View;

/**
 * The control bar's share button: the panel's listener shares the song.
 */
class ShareClickListener implements View.OnClickListener {
    private final PlayerCtrlPanel panel;

    ShareClickListener(PlayerCtrlPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.actionListener != null) {
            panel.actionListener.onShareAction();
        }
    }
}
