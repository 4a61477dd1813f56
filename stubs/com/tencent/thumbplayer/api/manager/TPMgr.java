// Stand-in for the video player SDK (com.tencent.thumbplayer): the player kit's global set-up and
// its log sink.
package com.tencent.thumbplayer.api.manager;

import android.content.Context;

import com.tencent.thumbplayer.api.common.ITPLogListener;

public class TPMgr {
    private static volatile Context appContext;
    private static volatile ITPLogListener logListener;

    public static synchronized void initThumbPlayer(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setLogListener(ITPLogListener listener) {
        logListener = listener;
    }
}
