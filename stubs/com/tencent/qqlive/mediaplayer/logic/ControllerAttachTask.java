// Stand-in for the TVK video player manager's controller attach task: the UI controller goes onto the video view (ControllerAttachTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

import android.view.ViewGroup;

public class ControllerAttachTask implements Runnable {
    private final MediaPlayerManager manager;

    public ControllerAttachTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.controller != null && manager.videoView instanceof ViewGroup) {
            manager.controller.attachTo((ViewGroup) manager.videoView, manager);
        }
    }
}
