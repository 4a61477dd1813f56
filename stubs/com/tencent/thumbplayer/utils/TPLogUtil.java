// Stand-in for the video player SDK (com.tencent.thumbplayer): the SDK's log, sent to the listener
// the app sets (to android.util.Log while none is set).
package com.tencent.thumbplayer.utils;

import android.util.Log;

import com.tencent.thumbplayer.api.TPPlayerMgr;

public class TPLogUtil {
    private static volatile TPPlayerMgr.OnLogListener logListener;

    public static void setOnLogListener(TPPlayerMgr.OnLogListener listener) {
        logListener = listener;
    }

    public static void d(String tag, String msg) {
        TPPlayerMgr.OnLogListener listener = logListener;
        if (listener != null) {
            listener.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        TPPlayerMgr.OnLogListener listener = logListener;
        if (listener != null) {
            listener.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        TPPlayerMgr.OnLogListener listener = logListener;
        if (listener != null) {
            listener.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        TPPlayerMgr.OnLogListener listener = logListener;
        if (listener != null) {
            listener.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }
}
