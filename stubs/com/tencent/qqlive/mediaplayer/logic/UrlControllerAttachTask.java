// Stand-in for the TVK video player manager's controller attach task of url plays: the UI controller goes onto the video view (UrlControllerAttachTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

import android.view.ViewGroup;

public class UrlControllerAttachTask implements Runnable {
    private final MediaPlayerManager manager;

    public UrlControllerAttachTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.controller != null && manager.videoView instanceof ViewGroup) {
            manager.controller.attachTo((ViewGroup) manager.videoView, manager);
        }
    }
}
