// Stand-in for the TVK video player's pause ad helper (videoad.AdLoader): what the manager asks of it; the ad SDK behind it is not in this build, so the factories make none.
package com.tencent.qqlive.mediaplayer.videoad;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.mediaplayer.api.TVK_PlayerVideoInfo;
import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.view.IVideoViewBase;

public interface AdLoader {
    interface AdTimerListener {
    }

    interface Listener {
    }

    void setListener(AdOverlayController.AdStateListener listener);

    void setVideoView(IVideoViewBase videoView);

    void setVideoInfo(TVK_PlayerVideoInfo videoInfo, String definition, TVK_UserInfo userInfo);

    void setPlayerInfo(View displayView, String vid, int rateIndex, long position, int version, int playerType);

    void close();

    void dismiss();

    void stop();

    void release();

    boolean isMidPagePresent();

    void removeMidPage();

    boolean onTouchEvent(View view, MotionEvent event);
}
