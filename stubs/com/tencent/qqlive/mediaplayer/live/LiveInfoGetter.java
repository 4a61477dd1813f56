// Stand-in for the TVK video player's live info getter (live.LiveInfoGetter): no live info server is named in this build, so a request is not sent and gets no play id (0).
package com.tencent.qqlive.mediaplayer.live;

import com.tencent.qqlive.mediaplayer.api.TVK_UserInfo;

import java.util.Map;

public class LiveInfoGetter {
    public interface Callback {
    }

    private Callback callback;
    private LiveManager.LiveInfoListener listener;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setListener(LiveManager.LiveInfoListener listener) {
        this.listener = listener;
    }

    /** Asks for a live program's info; returns the request's play id, 0 when none is sent. */
    public int getLiveInfo(TVK_UserInfo userInfo, String programId, String definition, boolean changeCodec,
                           int format, Map<String, String> extraParams) {
        return 0;
    }

    public void stopPlay(int playId) {
    }
}
