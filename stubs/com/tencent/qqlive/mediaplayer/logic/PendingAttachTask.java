// Stand-in for the TVK video player manager's pending view attach task: the progress tracker's view, when there is one, goes onto the video view (PendingAttachTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

import android.view.ViewGroup;

public class PendingAttachTask implements Runnable {
    private final MediaPlayerManager manager;

    public PendingAttachTask(MediaPlayerManager manager) {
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
