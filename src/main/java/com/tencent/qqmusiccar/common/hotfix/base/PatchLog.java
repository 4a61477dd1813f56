/*
 * Static logging front end that forwards tagged messages to one shared ILog installed by
 * setLogger. debug and error go through logDebug and logError with the console flag set. The
 * throwable variants turn the stack trace into text with Log.getStackTraceString before calling
 * error. While no logger is installed, each call returns without output.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PatchLog {
    /**
     * Shared by every caller. It is null until setLogger runs, and replacing it redirects all
     * later messages.
     */
    protected static ILog logger;


    public static void debug(String tag, String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message}, null, 1427).isSupported) {
            return;
        }
        logDebug(tag, message, true);
    }
    public static void logDebug(String tag, String message, boolean console) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message, console}, null, 1426).isSupported) {
            return;
        }
        // Writes only when a logger exists and console is true, so logDebug(tag, msg, false)
        // produces no output.
        if (logger != null && console) {
            logger.debug(tag, message);
        }
    }

    public static void error(String tag, String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message}, null, 1428).isSupported) {
            return;
        }
        logError(tag, message, true);
    }

    public static void errorWithStack(String tag, String message, Throwable throwable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message, throwable}, null, 1430).isSupported) {
            return;
        }
        // The stack trace is appended directly after the message, so any separator has to end the
        // message itself.
        error(tag, message + Log.getStackTraceString(throwable));
    }

    public static void logError(String tag, String message, boolean console) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[177] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message, console}, null, 1424).isSupported) {
            return;
        }
        // console is not consulted here; any installed logger receives the message.
        if (logger != null ) {
            logger.error(tag, message);
        }
    }

    public static void logThrowable(String tag, Throwable throwable) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, throwable}, null, 1429).isSupported) {
            return;
        }
        // Logs only the stack trace text, with no leading message.
        error(tag, Log.getStackTraceString(throwable));
    }

    public static void info(String tag, String message) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[178] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, message}, null, 1425).isSupported) {
            return;
        }
        if (logger != null) {
            logger.info(tag, message);
        }
    }


    public static void setLogger(ILog logger) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[177] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(logger, null, 1423).isSupported) {
            return;
        }
        PatchLog.logger = logger;
    }
}
