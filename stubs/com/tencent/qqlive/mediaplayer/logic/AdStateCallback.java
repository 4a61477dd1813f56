// Stand-in for the TVK video player manager's mid-roll ad monitor listener (AdStateCallback, split out of the manager): the manager's MidAdController.AdMonitorListener.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.videoad.MidAdController;

public class AdStateCallback implements MidAdController.AdMonitorListener {
    private final MediaPlayerManager manager;

    public AdStateCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
