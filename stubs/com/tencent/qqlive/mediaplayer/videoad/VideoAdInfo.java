// Stand-in for the TVK video player's ad item info (videoad.VideoAdInfo).
package com.tencent.qqlive.mediaplayer.videoad;

public class VideoAdInfo {
}
