// Stand-in for the TVK video player's pre-roll ad controller (videoad.PreAdController).
package com.tencent.qqlive.mediaplayer.videoad;

public interface PreAdController {
}
