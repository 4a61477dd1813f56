/*
 * Offers two stack-trace helpers for log output: callSimpleStack returns one frame of the current
 * thread's stack, and callStack returns every frame, each on its own line. Before doing so, each
 * checks a bit in SwordSwitches.switches5; when the bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned instead.
 */
package com.tencent.qqmusiccommon.appconfig;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@SuppressWarnings("unused")
public final class QQMusicUEConfig {

    public static String callSimpleStack(int depth) {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[853] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(depth), null, 51630);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // An index past the end or below zero falls back to the last frame; with 12 frames,
            // both 20 and -1 select index 11.
            if (depth >= stackTrace.length || depth <= -1) {
                depth = stackTrace.length - 1;
            }
            return stackTrace[depth].toString();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/appconfig/QQMusicUEConfig", "callSimpleStack");
            return "<callStackException>";
        }
    }

    public static String callStack() {
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[852] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51624);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // Starts with a newline so the dump begins on its own line when appended after a
            // message.
            String str = "\n";
            for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
                str = str + stackTraceElement.toString() + "\n";
            }
            return str;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/appconfig/QQMusicUEConfig", "callStack");
            return "<callStackException>";
        }
    }

}
