// Stand-in for the privacy-compliance monitor SDK: records when the user last touched the app,
// so sensitive calls can be told apart from ones made with no user present.
package com.tencent.qmethod.pandoraex.monitor;

import android.os.SystemClock;

public final class SilentCallMonitor {
    private static volatile long lastInteractionUptime = -1;

    private SilentCallMonitor() {
    }

    public static void onUserInteraction() {
        lastInteractionUptime = SystemClock.uptimeMillis();
    }

    /** Uptime in ms of the last user interaction, or -1 when there was none yet. */
    public static long getLastInteractionUptime() {
        return lastInteractionUptime;
    }
}
