// Stand-in for the TVK video player's ad overlay controller (videoad.AdOverlayController).
package com.tencent.qqlive.mediaplayer.videoad;

public interface AdOverlayController {
    interface AdStateListener {
    }
}
