// Stand-in for the TVK video player manager's open task run once the surface is ready: opens the chosen player at the start position (OpenPlayerTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

public class OpenPlayerTask implements Runnable {
    private final MediaPlayerManager manager;

    public OpenPlayerTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.openPlayerWithPosition(manager.choosePlayer(), (int) manager.startPosition);
        } catch (Exception e) {
            manager.notifyError(123, 102, 0, 0, "", null);
        }
    }
}
