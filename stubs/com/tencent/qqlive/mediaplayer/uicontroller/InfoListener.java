// Stand-in for the TVK video player's controller's info listener: buffering starts (21) and ends (22) move the buffering wheel (uicontroller.InfoListener).
package com.tencent.qqlive.mediaplayer.uicontroller;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;

class InfoListener implements TVK_IMediaPlayer.OnInfoListener {
    private final UIController controller;

    InfoListener(UIController controller) {
        this.controller = controller;
    }

    private static final int BUFFERING_START = 21;
    private static final int BUFFERING_END = 22;

    @Override
    public boolean onInfo(TVK_IMediaPlayer mp, int what, Object extra) {
        if (what == BUFFERING_START || what == BUFFERING_END) {
            controller.buffering(what);
        }
        return false;
    }

    /** A status switch tells the overlay nothing. */
    @Override
    public void onStatusChanged(TVK_IMediaPlayer mp, boolean on, int status) {
    }
}
