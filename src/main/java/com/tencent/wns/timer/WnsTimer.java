package com.tencent.wns.timer;

import java.io.Serializable;

/**
 * A timer of WnsTimerCenter: its id, the window (start to end, in ms since the epoch) in which it
 * fires, and whether it fires only on Wi-Fi. Serializable, as the center keeps its timers in prefs.
 */
public class WnsTimer implements Serializable {
    private static final long serialVersionUID = 1L;

    public final String id;
    public final long start;
    public final long end;
    public final boolean wifiOnly;

    public WnsTimer(String id, long start, long end, boolean wifiOnly) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.wifiOnly = wifiOnly;
    }
}
