// Stand-in for the TVK video player's the live manager (live.LiveManager).
package com.tencent.qqlive.mediaplayer.live;

public class LiveManager {
    public interface LiveInfoListener {
    }
}
