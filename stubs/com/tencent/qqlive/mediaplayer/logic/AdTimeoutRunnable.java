// Stand-in for the TVK video player manager's wait for the pre-roll ad after the video CGI: when the wait is over the ad is given up and the video plays (AdTimeoutRunnable, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

public class AdTimeoutRunnable implements Runnable {
    private final MediaPlayerManager manager;

    public AdTimeoutRunnable(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.abandonPreAd();
        manager.playVideoWithGetVInfoRet(manager.clipInfo);
    }
}
