// Stand-in for the TVK video player's error reporter (report.ErrorReporter): with no report server here, an error is written to the Android log.
package com.tencent.qqlive.mediaplayer.report;

import android.util.Log;

public class ErrorReporter {
    public static void report(int cmd, String url, Throwable e, boolean isCgiError) {
        Log.w("MediaPlayerMgr", "error report, cmd " + cmd + (isCgiError ? ", cgi " : ", ") + url, e);
    }
}
