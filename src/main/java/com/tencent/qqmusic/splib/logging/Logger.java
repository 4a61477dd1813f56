/*
 * Wraps android.util.Log with a process-wide minimum priority and an optional delegate that takes
 * over output. Priorities run 1 verbose, 2 debug, 3 info, 4 warn and 5 error, and a message is
 * emitted only when its priority is at least logLevel. setup replaces both the level and the
 * delegate from a Config. Without a delegate, the message is formatted with String.format and sent
 * to the matching Log method; with one, the raw format and arguments are handed over. Each method
 * can be diverted when its bit in SwordSwitches.switches7 is set and SwordProxy reports the call
 * as supported.
 */
package com.tencent.qqmusic.splib.logging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.Config;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 基于 {@link Log} 类的包装的日志工具
 * 可以用于自定义日志的操作
 */
public class Logger {

    /**
     * 日志代理
     */
    public interface LogDelegate {
        /**
         * Receives the numeric priority (1 to 5 as used here), the tag, an optional throwable, and
         * the unformatted format and arguments; any formatting is left to the implementation.
         */
        void log(int priority, @Nullable String tag, @Nullable Throwable tr, @Nullable String format, @Nullable Object... args);
    }

    /**
     * Null until setup supplies one; while null, output goes to android.util.Log.
     */
    @Nullable
    private static LogDelegate logDelegate;
    /**
     * Minimum priority that gets logged; the default 3 lets info, warn and error through and drops
     * debug and verbose.
     */
    private static int logLevel = 3;

    /**
     * Returns true when priority >= logLevel; with the default level 3, canLog(2) is false and
     * canLog(5) is true, which lets callers skip building arguments for suppressed messages.
     */
    public static boolean canLog(int priority) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1159] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(priority, null, 76477);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return !(priority < logLevel);
    }

    public static void d(String tag, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1160] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, format, args}, null, 76484).isSupported) {
            return;
        }

        // Same threshold as canLog(2), written inline.
        if (logLevel <= 2) {
            if (logDelegate == null) {
                // String.format runs only on this path, so a malformed format throws here but
                // reaches a delegate untouched.
                Log.d(tag, String.format(format, args));
            } else {
                logDelegate.log(2, tag, null, format, args);
            }
        }
    }

    public static void e(String tag, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1161] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, format, args}, null, 76492).isSupported) {
            return;
        }

        // Error, priority 5, is the highest, so it is dropped only when logLevel is above 5.
        if (logLevel <= 5) {
            if (logDelegate == null) {
                Log.e(tag, String.format(format, args));
            } else {
                logDelegate.log(5, tag, null, format, args);
            }
        }
    }

    public static void i(String tag, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1160] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, format, args}, null, 76487).isSupported) {
            return;
        }

        if (logLevel <= 3) {
            if (logDelegate == null) {
                Log.i(tag, String.format(format, args));
            } else {
                logDelegate.log(3, tag, null, format, args);
            }
        }
    }

    /**
     * Overwrites both settings together; a Config with no delegate sends output back to
     * android.util.Log. The static fields are not synchronized, so threads logging during setup
     * may still see the old level or delegate.
     */
    public static void setup(@NonNull Config config) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1159] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(config, null, 76478).isSupported) {
            return;
        }

        logLevel = config.getLogLevel();
        logDelegate = config.getLogDelegate();
    }

    /**
     * Prefixes the tag, e.g. tag("Ipc") gives "[SpLib]Ipc"; a null customTag yields "[SpLib]null"
     * through string concatenation.
     */
    public static String tag(String customTag) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1159] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(customTag, null, 76476);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return "[SpLib]" + customTag;
    }

    public static void v(String tag, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1159] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, format, args}, null, 76479).isSupported) {
            return;
        }

        // Verbose, priority 1, is the lowest, so it shows only when logLevel is 1 or below.
        if (logLevel <= 1) {
            if (logDelegate == null) {
                Log.v(tag, String.format(format, args));
            } else {
                logDelegate.log(1, tag, null, format, args);
            }
        }
    }

    public static void w(String tag, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1161] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, format, args}, null, 76490).isSupported) {
            return;
        }

        if (logLevel <= 4) {
            if (logDelegate == null) {
                Log.w(tag, String.format(format, args));
            } else {
                logDelegate.log(4, tag, null, format, args);
            }
        }
    }

    /**
     * Throwable variant: Log.e receives tr as its third argument, and the delegate receives it in
     * its tr slot.
     */
    public static void e(String tag, Throwable tr, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1161] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, tr, format, args}, null, 76493).isSupported) {
            return;
        }

        if (logLevel <= 5) {
            if (logDelegate == null) {
                Log.e(tag, String.format(format, args), tr);
            } else {
                logDelegate.log(5, tag, tr, format, args);
            }
        }
    }

    /**
     * Same verbose threshold as v without a throwable; tr is passed along to Log.v or the
     * delegate.
     */
    public static void v(String tag, Throwable tr, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1160] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, tr, format, args}, null, 76482).isSupported) {
            return;
        }

        if (logLevel <= 1) {
            if (logDelegate == null) {
                Log.v(tag, String.format(format, args), tr);
            } else {
                logDelegate.log(1, tag, tr, format, args);
            }
        }
    }

    /**
     * Warn threshold 4, as in w without a throwable; tr goes to Log.w or the delegate's tr slot.
     */
    public static void w(String tag, Throwable tr, String format, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1161] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, tr, format, args}, null, 76491).isSupported) {
            return;
        }

        if (logLevel <= 4) {
            if (logDelegate == null) {
                Log.w(tag, String.format(format, args), tr);
            } else {
                logDelegate.log(4, tag, tr, format, args);
            }
        }

    }
}
