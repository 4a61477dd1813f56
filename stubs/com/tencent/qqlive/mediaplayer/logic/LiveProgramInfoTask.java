// Stand-in for the TVK video player manager's statistics tick (LiveProgramInfoTask, split out of the manager): every 400 ms while running it checks buffering, samples the bitrate and checks ad preloading.
package com.tencent.qqlive.mediaplayer.logic;

import java.util.TimerTask;

public class LiveProgramInfoTask extends TimerTask {
    private final MediaPlayerManager manager;
    private volatile boolean running;

    public LiveProgramInfoTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        manager.checkBuffering();
        manager.sampleBitrate();
        manager.checkPreLoadAd();
    }
}
