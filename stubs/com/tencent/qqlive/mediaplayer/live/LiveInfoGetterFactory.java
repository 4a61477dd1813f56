// Stand-in for the TVK video player's live info getter factory (live.LiveInfoGetterFactory): one getter per call.
package com.tencent.qqlive.mediaplayer.live;

public class LiveInfoGetterFactory {
    public static LiveInfoGetter getInstance() {
        return new LiveInfoGetter();
    }
}
