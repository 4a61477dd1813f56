// Stand-in for the TVK video player's url helpers (utils.UrlUtils): whether a url is an HLS playlist.
package com.tencent.qqlive.mediaplayer.utils;

import android.net.Uri;

public class UrlUtils {
    public static boolean isHlsUrl(String url) {
        if (url == null) {
            return false;
        }
        String path = Uri.parse(url).getPath();
        return path != null && path.toLowerCase().endsWith(".m3u8");
    }
}
