// Stand-in for the TVK video player manager's frame capture listener (AdLoadCallback, split out of the manager): a frame captured for captureImageInTime goes to the host's capture listener, a failure too.
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;

public class AdLoadCallback implements ImageCapturer.FrameListener {
    private final MediaPlayerManager manager;

    public AdLoadCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFrameAvailable(int errCode, Bitmap bmp, int captureId) {
        if (manager.eventListener == null) {
            return;
        }
        if (errCode == 0) {
            manager.eventListener.onCaptureImageSucceed(manager, captureId, bmp);
        } else {
            manager.eventListener.onCaptureImageFailed(manager, captureId, errCode);
        }
    }
}
