// Stand-in for the TVK video player SDK's live info requests (live.LiveInfoManager): no live info service is reachable here, so each request fails through the listener.
package com.tencent.qqlive.mediaplayer.live;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;
import com.tencent.qqlive.mediaplayer.live.listener.LiveInfoListener;

public class LiveInfoManager {
    /** The failure told when no live info service answers. */
    public static final int ERROR_NO_SERVICE = -1;
    private static final LiveInfoManager INSTANCE = new LiveInfoManager();
    private LiveInfoListener listener;

    public static LiveInfoManager getInstance() {
        return INSTANCE;
    }

    public void setListener(LiveInfoListener listener) {
        this.listener = listener;
    }

    public void requestLiveInfo(TVK_UserInfo userInfo, String vid, String isLocalPlayer, String definition) {
        if (listener != null) {
            listener.onFailure(vid, ERROR_NO_SERVICE);
        }
    }
}
