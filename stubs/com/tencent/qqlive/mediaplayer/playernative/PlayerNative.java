// Stand-in for the TVK video player SDK's native player (playernative.PlayerNative): with no native library here, no image capture can start.
package com.tencent.qqlive.mediaplayer.playernative;

import com.tencent.qqlive.mediaplayer.player.PlayerImageCapture;

public class PlayerNative {
    private static final PlayerNative INSTANCE = new PlayerNative();

    public static PlayerNative GetPlayerInstance() {
        return INSTANCE;
    }

    /** Applies for a capture id; -1, as the native capturer is absent. */
    public int InitImageCapture(PlayerImageCapture.CaptureMediaImageListener listener, String userId) {
        return -1;
    }

    public int captureImage(int id, long positionMs, int frameWidth, int frameHeight, String path, int tryCaptureNum) {
        return -1;
    }

    public int stopCaptureImageByID(int id) {
        return -1;
    }
}
