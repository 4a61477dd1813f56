// Stand-in for the TVK video player manager's pre-roll ad timeout of url plays: the ad is given up and the url opens (AdTimeoutTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

public class AdTimeoutTask implements Runnable {
    private final MediaPlayerManager manager;

    public AdTimeoutTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.abandonPreAd();
        manager.openMediaPlayerByUrl2();
    }
}
