// Stand-in for the TVK video player SDK's post-roll ad controller interface (videoad.AdController): what the player asks of a post-roll ad and the callback the ad tells its flow.
package com.tencent.qqlive.mediaplayer.videoad;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public interface AdController {

    /** Told the post-roll ad's flow: received, prepared, played, clicked, failed, captured. */
    interface AdCallback {
        void onReceivedAd(int adDuration);

        void onAdPrepared(int adDuration);

        void onAdResume();

        void onAdCompleted(int playedDuration);

        void onAdPlayError(int errorCode, int playedDuration);

        void onAdRequestFailed(int errorCode);

        void onReturnClicked(int playedDuration);

        void onSkipAdClicked(int playedDuration, boolean skipped, boolean isWarnerVideo);

        void onFullScreenClicked();

        void onExitFullScreen();

        void onWarnerTipClick();

        void onLandingViewWillPresent();

        void onLandingViewClosed();

        void onCaptureImageSucceed(int captureId, Bitmap bitmap);

        void onCaptureImageFailed(int captureId, int errorCode);
    }

    void setAdCallback(AdCallback callback);

    void setVideoView(IVideoViewBase videoView);

    void loadAd(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo);

    void updateUserInfo(TVK_UserInfo userInfo);

    void prepareAd();

    void pauseAd();

    void resumeAd();

    void skipAd();

    void cancelAd();

    void closeAd();

    void release();

    void notifyVideoFinished();

    void onSurfaceCreated();

    void onSurfaceDestroyed();

    void onClickReturnInMidPage();

    void setMiniView(boolean isMiniView);

    boolean setMute(boolean mute);

    int captureImage(int width, int height) throws IllegalAccessException;

    long getAdDuration();

    long getCurrentPosition();

    int reportPlayPosition();

    int getDevice();

    boolean isAdActive();

    boolean isLoading();

    boolean isPaused();

    boolean isNotPlaying();

    boolean isNeedResume();

    boolean isWarnerVideo();

    boolean isMidPagePresent();

    void removeMidPage();
}
