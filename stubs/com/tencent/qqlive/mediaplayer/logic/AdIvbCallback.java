// Stand-in for the TVK video player manager's ad controller callback (AdIvbCallback, split out of the manager): the manager keeps it but hands it to no ad controller, so it acts on none of the ad's events.
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.videoad.AdController;

public class AdIvbCallback implements AdController.AdCallback {
    private final MediaPlayerManager manager;

    public AdIvbCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceivedAd(int adDuration) {
    }

    @Override
    public void onAdPrepared(int adDuration) {
    }

    @Override
    public void onAdResume() {
    }

    @Override
    public void onAdCompleted(int playedDuration) {
    }

    @Override
    public void onAdPlayError(int errorCode, int playedDuration) {
    }

    @Override
    public void onAdRequestFailed(int errorCode) {
    }

    @Override
    public void onReturnClicked(int playedDuration) {
    }

    @Override
    public void onSkipAdClicked(int playedDuration, boolean skipped, boolean isWarnerVideo) {
    }

    @Override
    public void onFullScreenClicked() {
    }

    @Override
    public void onExitFullScreen() {
    }

    @Override
    public void onWarnerTipClick() {
    }

    @Override
    public void onLandingViewWillPresent() {
    }

    @Override
    public void onLandingViewClosed() {
    }

    @Override
    public void onCaptureImageSucceed(int captureId, Bitmap bitmap) {
    }

    @Override
    public void onCaptureImageFailed(int captureId, int errorCode) {
    }
}
