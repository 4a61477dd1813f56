// Stand-in for the TVK video player manager's proxy download listener (PlayerBaseListener, split out of the manager): the manager keeps no finished downloads, so a finished one is only logged.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.httpproxy.api.DownloadListener;
import com.tencent.qqlive.mediaplayer.utils.Logger;

public class PlayerBaseListener implements DownloadListener {
    private final MediaPlayerManager manager;

    public PlayerBaseListener(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDownloadFinished(String fileId, String realFilePath) {
        Logger.log("PlayerBaseListener.java", 0, 40, "MediaPlayerMgr",
                "download finished, file: " + fileId + ", path: " + realFilePath);
    }
}
