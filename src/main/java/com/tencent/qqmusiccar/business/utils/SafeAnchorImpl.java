package com.tencent.qqmusiccar.business.utils;

import android.os.SystemClock;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Lets an action through at most once per interval: the first check is safe and claims the
 * anchor, and every later check is unsafe until the interval has passed since the last claim.
 */
public class SafeAnchorImpl {

    private final long intervalMs;

    private final String tag;

    /** Time of the last successful check; 0 before the first one. */
    private long lastSafeTime = 0L;

    public SafeAnchorImpl(long intervalMs, String tag) {
        this.intervalMs = intervalMs;
        this.tag = tag;
    }

    /**
     * True when the interval has passed since the last true result (or there was none); a true
     * result starts a new interval.
     */
    public synchronized boolean isSafe() {
        long now = SystemClock.elapsedRealtime();
        if (lastSafeTime == 0L || now - lastSafeTime >= intervalMs) {
            lastSafeTime = now;
            return true;
        }
        MLog.d(tag, "[isSafe] blocked, " + (now - lastSafeTime) + "ms since the last one");
        return false;
    }

    /** Same as {@link #isSafe()}. */
    public boolean getSafe() {
        return isSafe();
    }
}
