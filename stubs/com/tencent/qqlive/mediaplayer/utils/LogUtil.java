// Stand-in for the TVK video player's log helper (utils.LogUtil): lines go to the tree's pi.Log, which takes the same file, line, level and tag; exceptions to the Android log.
package com.tencent.qqlive.mediaplayer.utils;

import pi.Log;

public class LogUtil {
    public static void log(String file, int line, int level, String tag, String msg) {
        Log.printTag(file, line, level, tag, msg);
    }

    public static void logException(String tag, Throwable e) {
        android.util.Log.e(tag, String.valueOf(e), e);
    }
}
