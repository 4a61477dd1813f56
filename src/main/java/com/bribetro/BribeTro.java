package com.bribetro;

import com.bribetro.common.LyricLog;
import com.bribetro.common.LyricLogProxy;
import com.bribetro.widget.LyricUIProxy;

/**
 * Entry point of the lyric library: the host app plugs in its log output and its UI hooks here.
 */
public final class BribeTro {

    /** UI hooks the lyric views read; null until the host app sets it. */
    public static volatile LyricUIProxy lyricUIProxy;

    private BribeTro() {
    }

    public static void setLogProxy(LyricLogProxy proxy) {
        LyricLog.setLogProxy(proxy);
    }

    public static void setLyricUIProxy(LyricUIProxy proxy) {
        lyricUIProxy = proxy;
    }
}
