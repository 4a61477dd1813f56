// Stand-in for the TVK video player SDK's pre-roll ad controller interface (videoad.VideoAdController): what the player asks of a pre-roll ad and the listener the ad tells its flow.
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

import java.util.List;

public interface VideoAdController {

    /** Told the pre-roll ad's flow: received, prepared, played, clicked, failed. */
    interface VideoAdListener {
        boolean isNeedPlayAd();

        void onReceivedAd(long adDuration);

        void onAdPrepared(long adDuration);

        void onAdContinuePlay();

        void onAdDownloaded();

        void onAdCompletion(int playedDuration);

        void onAdError(int errorCode, int playedDuration);

        void onAdRequestFailed(int errorCode, boolean noAd);

        void onReturnClicked(int playedDuration);

        void onSkipAdClicked(int playedDuration, boolean skipped, boolean isWarnerVideo);

        void onFullScreenClicked();

        void onExitFullScreenClicked();

        void onWarnerTipClicked();

        void onLandingViewWillPresent();

        void onLandingViewClosed();

        void onVideoTickerInfo(List<AdTickerItem> tickers);

        void onPicTickerInfo(List<AdTickerItem> tickers);

        void onCaptureImageSucceed(int captureId, Bitmap bitmap);

        void onCaptureImageFailed(int captureId, int errorCode);

        void onReportEvent(int event, int value);
    }

    void setAdListener(VideoAdListener listener);

    void setVideoView(IVideoViewBase videoView);

    void loadAd(TVK_PlayerVideoInfo playerVideoInfo, String definition, TVK_UserInfo userInfo);

    void preLoadNextAd(TVK_PlayerVideoInfo nextPlayerVideoInfo, String definition, TVK_UserInfo userInfo);

    void updateUserInfo(TVK_UserInfo userInfo);

    void startAd();

    void pauseAd();

    void skipAd();

    void closeVideo();

    void closeAdBySurfaceDestroy();

    void onSurfaceCreate();

    void release();

    void setMiniView(boolean isMiniWin);

    boolean setMuted(boolean isMuted);

    int captureImage(int width, int height) throws IllegalAccessException;

    long getAdDuration();

    long getCurrentPosition();

    long getRemainingTime();

    int reportPlayPosition();

    void reportPlayClick();

    void reportReturnClick();

    String getRequestId();

    int getDevice();

    boolean isAdMidPagePresent();

    void removeAdMidPage();

    boolean isAdPreparing();

    boolean isAdSelectorReceived();

    boolean isNotStarted();

    boolean isPlayerPlaying();

    boolean isResumePending();

    boolean isWarnerVideo();
}
