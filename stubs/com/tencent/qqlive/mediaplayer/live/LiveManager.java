// Stand-in for the TVK video player's live manager (live.LiveManager): the listener type of live info results.
package com.tencent.qqlive.mediaplayer.live;

public class LiveManager {
    public interface LiveInfoListener {
    }
}
