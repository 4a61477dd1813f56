// Stand-in for the TVK video player SDK's ad ticker item (videoad.AdTickerItem): where in the video an ad ticker shows: its index, ad type and time.
package com.tencent.qqlive.mediaplayer.videoad;

public class AdTickerItem {
    public int index;
    public int type;
    public int time;
}
