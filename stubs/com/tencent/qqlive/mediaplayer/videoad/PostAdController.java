// Stand-in for the TVK video player's post-roll ad controller (videoad.PostAdController): what the manager asks of it; the ad SDK behind it is not in this build, so the factories make none.
package com.tencent.qqlive.mediaplayer.videoad;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public interface PostAdController {
    interface Listener {
    }

    interface Callback {
    }

    void updateUserInfo(TVK_UserInfo userInfo);

    void onSurfaceDestroy();

    void start();

    void pause();

    void stop();

    void stopAd();

    void release();

    long getCurrentPosition();

    boolean isPlaying();

    boolean isPausing();

    boolean isMidPagePresent();

    void removeMidPage();

    int captureImageInTime(int width, int height) throws IllegalAccessException;

    boolean isWarnerShowing();

    void notifySkipAd();

    void setOutputMute(boolean mute);

    void setMiniWindow(boolean mini);

    void setVideoView(IVideoViewBase videoView);

    void onSurfaceReady();

    boolean hasAd();

    boolean hasAdContent();

    void setUserInfo(TVK_UserInfo userInfo);

    void close();

    long getDuration();

    long getAdDuration();

    void prepare();

    void onMainVideoComplete();

    void setListener(Listener listener);

    void setCallback(Callback callback);

    void load(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo);
}
