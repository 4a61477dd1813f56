// Stand-in for the TVK video player's ad config update task (config.AdConfigUpdateTask): loads the cached ad config once, then fetches it anew.
package com.tencent.qqlive.mediaplayer.config;

public class AdConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        MediaPlayerConfig.syncUpdateAdConfig();
    }
}
