// Stand-in for the TVK video player's pause ad controller (videoad.PauseAdController).
package com.tencent.qqlive.mediaplayer.videoad;

public interface PauseAdController {
    interface Listener {
    }
}
