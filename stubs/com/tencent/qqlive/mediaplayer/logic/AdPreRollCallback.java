// Stand-in for the TVK video player manager's pre-roll ad flow listener (AdPreRollCallback, split out of the manager): a received ad is preparing, a prepared one starts with the video's start, and a finished, failed or skipped one is done, after which the video goes on; clicks, landing views, tickers, captures and report events change nothing in the manager.
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.videoad.AdTickerItem;
import com.tencent.qqlive.mediaplayer.videoad.VideoAdController;

import java.util.List;

public class AdPreRollCallback implements VideoAdController.VideoAdListener {
    private final MediaPlayerManager manager;

    public AdPreRollCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }

    /** The ad is over: the host is told and the video plays on. */
    private void done(boolean played) {
        if (manager.preAdState == MediaPlayerManager.VideoAdState.AD_STATE_DONE) {
            return;
        }
        manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
        if (manager.eventListener != null) {
            manager.eventListener.onPreAdDone(manager);
        }
        manager.playAfterAd(played);
    }

    @Override
    public boolean isNeedPlayAd() {
        return manager.preAdState != MediaPlayerManager.VideoAdState.AD_STATE_DONE;
    }

    @Override
    public void onReceivedAd(long adDuration) {
        manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_PREPARING;
    }

    @Override
    public void onAdPrepared(long adDuration) {
        manager.preAdState = MediaPlayerManager.VideoAdState.AD_STATE_PREPARED;
        manager.startVideo();
    }

    @Override
    public void onAdContinuePlay() {
        done(true);
    }

    @Override
    public void onAdDownloaded() {
    }

    @Override
    public void onAdCompletion(int playedDuration) {
        done(true);
    }

    @Override
    public void onAdError(int errorCode, int playedDuration) {
        done(false);
    }

    @Override
    public void onAdRequestFailed(int errorCode, boolean noAd) {
        done(false);
    }

    @Override
    public void onReturnClicked(int playedDuration) {
    }

    @Override
    public void onSkipAdClicked(int playedDuration, boolean skipped, boolean isWarnerVideo) {
        if (skipped) {
            done(true);
        }
    }

    @Override
    public void onFullScreenClicked() {
    }

    @Override
    public void onExitFullScreenClicked() {
    }

    @Override
    public void onWarnerTipClicked() {
    }

    @Override
    public void onLandingViewWillPresent() {
    }

    @Override
    public void onLandingViewClosed() {
    }

    @Override
    public void onVideoTickerInfo(List<AdTickerItem> tickers) {
    }

    @Override
    public void onPicTickerInfo(List<AdTickerItem> tickers) {
    }

    @Override
    public void onCaptureImageSucceed(int captureId, Bitmap bitmap) {
    }

    @Override
    public void onCaptureImageFailed(int captureId, int errorCode) {
    }

    @Override
    public void onReportEvent(int event, int value) {
    }
}
