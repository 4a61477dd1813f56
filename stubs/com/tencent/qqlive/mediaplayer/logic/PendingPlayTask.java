// Stand-in for the TVK video player manager's pending completion task: a video that completed while its start was pending is reported complete (PendingPlayTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

public class PendingPlayTask implements Runnable {
    private final MediaPlayerManager manager;

    public PendingPlayTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.isCompleted && manager.eventListener != null) {
            manager.eventListener.onCompletion(manager);
        }
    }
}
