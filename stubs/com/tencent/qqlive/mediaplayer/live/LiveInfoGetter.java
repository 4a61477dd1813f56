// Stand-in for the TVK video player's the live info getter (live.LiveInfoGetter).
package com.tencent.qqlive.mediaplayer.live;

public class LiveInfoGetter {
}
