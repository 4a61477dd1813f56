// Stand-in for the TVK video player's frame capturer factory (capture.ImageCapturerFactory): one capturer per call.
package com.tencent.qqlive.mediaplayer.capture;

import android.content.Context;

public class ImageCapturerFactory {
    public static ImageCapturer create(Context context) {
        return new ImageCapturer();
    }
}
