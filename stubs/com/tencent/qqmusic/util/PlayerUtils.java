// Stand-in for the video proxy SDK (com.tencent.qqmusic.util.PlayerUtils): helpers on video urls.
package com.tencent.qqmusic.util;

import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.Locale;

public class PlayerUtils {

    /**
     * True for an HLS (m3u8 playlist) url.
     */
    public static boolean isHLSStream(String url) {
        return url != null && url.toLowerCase(Locale.ROOT).contains(".m3u8");
    }

    /**
     * Writes msg to the app log at the android.util.Log priority given (VERBOSE to ERROR; ASSERT
     * and any other value go out as errors).
     */
    public static void log(int priority, String tag, String msg) {
        switch (priority) {
            case Log.VERBOSE:
                MLog.v(tag, msg);
                break;
            case Log.DEBUG:
                MLog.d(tag, msg);
                break;
            case Log.INFO:
                MLog.i(tag, msg);
                break;
            case Log.WARN:
                MLog.w(tag, msg);
                break;
            default:
                MLog.e(tag, msg);
                break;
        }
    }

    /**
     * The cache key of a video url: the one PlayerConfig's key generator makes, else the url.
     */
    public static String parseVideoKey(String url) {
        com.tencent.qqmusic.proxy.VideoKeyGenerator generator =
                com.tencent.qqmusic.PlayerConfig.getInstance().getVideoKeyGenerator();
        return generator != null ? generator.generate(url) : url;
    }
}
