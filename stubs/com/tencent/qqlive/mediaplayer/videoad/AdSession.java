// Stand-in for the TVK video player's ad session (videoad.AdSession): the mid-roll ad the manager is to load: its type, id and position.
package com.tencent.qqlive.mediaplayer.videoad;

public class AdSession {
    public int adType;
    public int id;
    public long position;
}
