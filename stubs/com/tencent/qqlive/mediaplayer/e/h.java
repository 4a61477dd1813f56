// Stand-in for the TVK video player's log helper under its obfuscated name (e.h, the utils.Logger of another build).
package com.tencent.qqlive.mediaplayer.e;

import com.tencent.qqlive.mediaplayer.utils.Logger;

public class h {
    public static void a(String file, int line, int level, String tag, String format, Object... args) {
        Logger.log(file, line, level, tag, format, args);
    }

    public static void a(String tag, Throwable e) {
        Logger.logException(tag, e);
    }
}
