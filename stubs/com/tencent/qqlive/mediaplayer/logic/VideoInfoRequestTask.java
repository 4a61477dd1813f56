// Stand-in for the TVK video player manager's video info request task: sends the live or on-demand request (VideoInfoRequestTask, split out of the manager).
package com.tencent.qqlive.mediaplayer.logic;

public class VideoInfoRequestTask implements Runnable {
    private final MediaPlayerManager manager;

    public VideoInfoRequestTask(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        MediaPlayerManager.dealVideoRequest(manager);
    }
}
