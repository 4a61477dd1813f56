// Stand-in for the TVK video player's post-roll frame listener (videoad.AdPlayerListener), split out of its post-roll ad: a captured frame, or its failure, goes to the ad's callback.
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.capture.ImageCapturer;

class AdPlayerListener implements ImageCapturer.FrameListener {
    private final VideoPostrollAdImpl ad;

    AdPlayerListener(VideoPostrollAdImpl ad) {
        this.ad = ad;
    }

    @Override
    public void onFrameAvailable(int errCode, Bitmap bmp, int captureId) {
        if (ad.adCallback == null) {
            return;
        }
        if (errCode == 0) {
            ad.adCallback.onCaptureImageSucceed(captureId, bmp);
        } else {
            ad.adCallback.onCaptureImageFailed(captureId, errCode);
        }
    }
}
