// Stand-in for the TVK video player manager's post-roll ad stop task: the ad is released, playing ends and the host is told the video completed (PostrollAdStopTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

public class PostrollAdStopTask implements Runnable {
    private final MediaPlayerManager manager;

    public PostrollAdStopTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.postAdController != null) {
            manager.postAdController.release();
            manager.postAdController = null;
        }
        manager.reset();
        if (manager.eventListener != null) {
            manager.eventListener.onCompletion(manager);
        }
    }
}
