// Stand-in for the TVK video player's in-video banner ad controller (videoad.IvbAdController).
package com.tencent.qqlive.mediaplayer.videoad;

public interface IvbAdController {
    interface Listener {
    }
}
