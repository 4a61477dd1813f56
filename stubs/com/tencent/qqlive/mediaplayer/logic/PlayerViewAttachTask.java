// Stand-in for the TVK video player manager's progress tracker attach task: the tracker's view goes onto the video view (PlayerViewAttachTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

import android.view.ViewGroup;

public class PlayerViewAttachTask implements Runnable {
    private final MediaPlayerManager manager;

    public PlayerViewAttachTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.progressTracker != null && manager.progressTracker.getView() != null
                && manager.videoView instanceof ViewGroup
                && manager.progressTracker.getView().getParent() == null) {
            ((ViewGroup) manager.videoView).addView(manager.progressTracker.getView());
        }
    }
}
