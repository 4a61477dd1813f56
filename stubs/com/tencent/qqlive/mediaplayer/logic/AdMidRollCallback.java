// Stand-in for the TVK video player manager's pause ad state listener (AdMidRollCallback, split out of the manager): the manager's AdOverlayController.AdStateListener.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.videoad.AdOverlayController;

public class AdMidRollCallback implements AdOverlayController.AdStateListener {
    private final MediaPlayerManager manager;

    public AdMidRollCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
