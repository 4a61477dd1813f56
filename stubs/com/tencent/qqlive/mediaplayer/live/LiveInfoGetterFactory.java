// Stand-in for the TVK video player's the live info getter factory (live.LiveInfoGetterFactory).
package com.tencent.qqlive.mediaplayer.live;

public class LiveInfoGetterFactory {
}
