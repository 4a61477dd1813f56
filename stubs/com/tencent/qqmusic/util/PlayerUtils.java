// Stand-in for the video proxy SDK (com.tencent.qqmusic.util.PlayerUtils): helpers on video urls.
package com.tencent.qqmusic.util;

import java.util.Locale;

public class PlayerUtils {

    /**
     * True for an HLS (m3u8 playlist) url.
     */
    public static boolean isHLSStream(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).contains(".m3u8");
    }
}
