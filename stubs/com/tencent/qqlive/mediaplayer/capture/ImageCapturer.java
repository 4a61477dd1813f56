// Stand-in for the TVK video player's frame capturer (capture.ImageCapturer): the native frame capture is not in this build, so a capture request fails (-1).
package com.tencent.qqlive.mediaplayer.capture;

import android.graphics.Bitmap;
import android.view.View;

public class ImageCapturer {
    public interface FrameListener {
        /** A capture's frame (errCode 0) or its failure. */
        void onFrameAvailable(int errCode, Bitmap bmp, int captureId);
    }

    /** Captures a frame of the video at positionMs; returns the request id, -1 when it cannot start. */
    public int captureImage(FrameListener listener, View view, String id, int type, long positionMs, int width,
                            int height, int quality) {
        return -1;
    }

    public void cancel() {
    }

    public void stop() {
    }

    public void release() {
    }
}
