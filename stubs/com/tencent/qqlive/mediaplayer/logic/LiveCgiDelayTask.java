// Stand-in for the TVK video player manager's wait for the pre-roll ad after the live CGI: when the wait is over the ad is given up and the live program plays (LiveCgiDelayTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

public class LiveCgiDelayTask implements Runnable {
    private final MediaPlayerManager manager;

    public LiveCgiDelayTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.abandonPreAd();
        manager.playLiveVideoWithCGIRet(manager.liveProgInfo);
    }
}
