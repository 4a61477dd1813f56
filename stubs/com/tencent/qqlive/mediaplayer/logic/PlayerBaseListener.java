// Stand-in for the TVK video player manager's proxy download listener (PlayerBaseListener, split out of the manager): the manager's DownloadListener.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.httpproxy.api.DownloadListener;

public class PlayerBaseListener implements DownloadListener {
    private final MediaPlayerManager manager;

    public PlayerBaseListener(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
