// Stand-in for the camera effect SDK's preferences (ttpic.openapi.util.VideoPrefsUtil): whether material sound is muted, off unless set.
package com.tencent.ttpic.openapi.util;

public class VideoPrefsUtil {
    private static volatile boolean materialMute;

    public static boolean getMaterialMute() {
        return materialMute;
    }
}
