// Stand-in for the TVK video player's player config update task (config.PlayerConfigUpdateTask): fetches the player config anew and applies it.
package com.tencent.qqlive.mediaplayer.config;

public class PlayerConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        MediaPlayerConfig.syncUpdatePlayerConfig();
    }
}
