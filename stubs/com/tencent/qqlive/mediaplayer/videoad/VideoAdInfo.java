// Stand-in for the TVK video player's ad item info (videoad.VideoAdInfo): an ad point of the video, as a session the manager can load, with its item type.
package com.tencent.qqlive.mediaplayer.videoad;

public class VideoAdInfo extends AdSession {
    public int type;
}
