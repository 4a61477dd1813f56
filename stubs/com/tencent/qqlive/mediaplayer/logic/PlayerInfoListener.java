// Stand-in for the TVK video player manager's live info listener (PlayerInfoListener, split out of the manager): the manager's LiveManager.LiveInfoListener.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.live.LiveManager;

public class PlayerInfoListener implements LiveManager.LiveInfoListener {
    private final MediaPlayerManager manager;

    public PlayerInfoListener(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
