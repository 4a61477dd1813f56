// Stand-in for the TVK video player manager's pause ad timer listener (AdPauseCallback, split out of the manager): the manager's AdLoader.AdTimerListener.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.videoad.AdLoader;

public class AdPauseCallback implements AdLoader.AdTimerListener {
    private final MediaPlayerManager manager;

    public AdPauseCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
