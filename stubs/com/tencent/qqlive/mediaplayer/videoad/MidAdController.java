// Stand-in for the TVK video player's mid-roll ad controller (videoad.MidAdController): what the manager asks of it; the ad SDK behind it is not in this build, so the factories make none.
package com.tencent.qqlive.mediaplayer.videoad;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

public interface MidAdController {
    interface Listener {
    }

    interface Callback {
    }

    interface AdMonitorListener {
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

    void resumeAd();

    boolean isAdReady();

    boolean isReadyToPlay();

    void onMainVideoStart();

    void setCallback(Callback callback);

    void setListener(Listener listener);

    void load(int adType, long position, TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo);
}
