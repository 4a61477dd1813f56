// Stand-in for the TVK video player manager's controller re-attach after a video view change: the UI controller moves onto the new view (PlayerTimerTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

import android.view.ViewGroup;

public class PlayerTimerTask implements Runnable {
    private final MediaPlayerManager manager;

    public PlayerTimerTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.controller != null && manager.videoView instanceof ViewGroup) {
            manager.controller.attachTo((ViewGroup) manager.videoView, manager);
        }
    }
}
