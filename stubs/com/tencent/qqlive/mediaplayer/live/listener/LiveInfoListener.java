// Stand-in for the TVK video player SDK's live info listener (live.listener.LiveInfoListener): a live video's info (its allowed play time) or the request's failure.
package com.tencent.qqlive.mediaplayer.live.listener;

public interface LiveInfoListener {
    void onLiveInfo(String vid, int playTime);

    void onFailure(String vid, int errorCode);
}
