// Stand-in for the TVK video player's the frame capturer (capture.ImageCapturer).
package com.tencent.qqlive.mediaplayer.capture;

public class ImageCapturer {
    public interface FrameListener {
    }
}
