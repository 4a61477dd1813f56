// Stand-in for the TVK video player manager's ad frame capture listener (AdLoadCallback, split out of the manager): the manager's ImageCapturer.FrameListener.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;

public class AdLoadCallback implements ImageCapturer.FrameListener {
    private final MediaPlayerManager manager;

    public AdLoadCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
