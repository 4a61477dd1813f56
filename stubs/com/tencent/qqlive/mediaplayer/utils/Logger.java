// Stand-in for the TVK video player's log helper (utils.Logger): lines go to the tree's pi.Log, which takes the same file, line, level and tag.
package com.tencent.qqlive.mediaplayer.utils;

import pi.Log;

public class Logger {
    public static void log(String file, int line, int level, String tag, String msg) {
        Log.printTag(file, line, level, tag, msg);
    }
}
