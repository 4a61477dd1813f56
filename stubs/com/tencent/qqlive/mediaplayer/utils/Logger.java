// Stand-in for the TVK video player's log helper (utils.Logger): lines go to the tree's pi.Log, which takes the same file, line, level and tag.
package com.tencent.qqlive.mediaplayer.utils;

import pi.Log;

public class Logger {
    public static void log(String file, int line, int level, String tag, String msg) {
        Log.printTag(file, line, level, tag, msg);
    }

    /** The message formatted from format and args. */
    public static void log(String file, int line, int level, String tag, String format, Object... args) {
        Log.printTag(file, line, level, tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void printLog(String file, int line, int level, String tag, String msg) {
        Log.printTag(file, line, level, tag, msg);
    }

    /** The exception and its stack trace, at error level. */
    public static void logException(String tag, Throwable e) {
        Log.printTag(null, 0, 10, tag, android.util.Log.getStackTraceString(e));
    }

    public static void printException(String tag, Throwable e) {
        logException(tag, e);
    }
}
