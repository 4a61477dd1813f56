/*
 * Writes timing lines to logcat, each showing the milliseconds since the previous printed message
 * and since the first one. log and logWithFlag both funnel into logTiming. logTiming records the
 * message for repeat checks and prints only when enabled or forceLog is true. It then updates the
 * shared static timestamps and hands the two deltas to printLog.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;

public final class PerformanceLogUtils {
    private static String tagPrefix = "";
    /**
     * startTime and lastTime stay zero until the first printed message; logTiming uses lastTime ==
     * 0 to detect that first call.
     */
    private static long startTime;
    private static long lastTime;
    private static HashSet<String> recordedNames = new HashSet<>();
    private static boolean enabled = false;

    private PerformanceLogUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns true if msg was seen before and otherwise records it, so a second call with the same
     * text returns true. When the switch bit is set and the proxy supports the call, the proxy's
     * result is used and the set is left untouched.
     */
    private static boolean isRepeated(String msg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1300] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(msg, null, 77603);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (recordedNames.contains(msg)) {
            return true;
        }

        recordedNames.add(msg);
        return false;
    }

    public static void log(String msg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1299] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(msg, null, 77598).isSupported) {
            return;
        }
        logWithFlag(msg, false);
    }

    public static void logWithFlag(String msg, boolean checkRepeat) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1299] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{msg, checkRepeat}, null, 77599).isSupported) {
            return;
        }
        logTiming(msg, checkRepeat, false);
    }

    public static void logTiming(String msg, boolean checkRepeat, boolean forceLog) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1299] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{msg, checkRepeat, forceLog}, null, 77600).isSupported) {
            return;
        }
        // Every message is recorded, even when repeats are not skipped
        if (isRepeated(msg) && checkRepeat) {
            return;
        }

        // log and logWithFlag pass forceLog as false, so they print nothing while enabled is
        // false.
        if (!(enabled || forceLog)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The first printed message sets both stamps, so it shows [+0] and total 0.
        if (lastTime == 0) {
            lastTime = currentTime;
            startTime = currentTime;
        }
        // For example, messages printed at 1000, 1250 and 1600 show [+0] total 0, then [+250]
        // total 250, then [+350] total 600.
        long delta = (currentTime - lastTime);
        long totalDelta = (currentTime - startTime);

        printLog(msg, delta, totalDelta);

        // This is updated only after printing, so a skipped message leaves the next delta measured
        // from the last printed one.
        lastTime = currentTime;
    }

    private static void printLog(String msg, long delta, long total) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1300] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{msg, delta, total}, null, 77602).isSupported) {
            return;
        }
        // With the default empty tagPrefix, a line reads like ": [+250] msg , total: 600".
        Log.i("PerformanceLogUtils", String.format("%s: [+%d] %s , total: %d", tagPrefix, delta, msg, total));
    }

}
