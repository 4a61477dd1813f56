/*
 * Tagged Android logging that stays silent until isEnable is set to true, formatting messages with
 * String.format under Locale.US. The public info, debug, warn, error and userInfo calls all feed
 * one private print, which checks isEnable, formats the message, and picks the Log priority and
 * tag from the level. The Class overloads first prepend "[SimpleName] " to the format string, and
 * the Throwable overloads pass the result of Utils.parseThrowable on to print. Every method first
 * tests a bit of SwordSwitches.switches7 and, when SwordProxy reports the call supported, returns
 * the proxy result in place of its own body. Otherwise the boolean returned tells whether a line
 * was handed to Log.
 */
package com.lordaren.fireeye.crash.comm.utils;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Locale;

public class ELog {
    /**
     * Level codes understood by print; any other value, such as 4, makes print return false
     * without logging.
     */
    public static final int INFO_LEVEL = 0;
    public static final int DEBUG_LEVEL = 1;
    public static final int WARN_LEVEL = 2;
    public static final int ERROR_LEVEL = 3;
    /**
     * Written at info priority, but under USER_TAG rather than TAG.
     */
    public static final int USER_INFO_LEVEL = 5;
    /**
     * Global switch read by both print methods; while it is false, every log call returns false
     * before any formatting. It is public and mutable, so any code can turn logging on or off at
     * runtime.
     */
    public static boolean isEnable = false;
    /**
     * The tags are public and non-final; print reads them on each call, so a change affects every
     * later line.
     */
    public static String TAG = "FireEyeEup";
    public static String USER_TAG = "UserFireEyeEup";

    private static String format(String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[532] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{format, args}, null, 71458); // com.lordaren.fireeye.crash.comm.utils.ELog.format:(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A null format yields the literal text "null" instead of an exception.
        if (format == null) {
            return "null";
        }
        // With no arguments the format is returned untouched, so a message such as "50% done" is
        // logged as is. Passing it through String.format with no arguments would fail on the stray
        // percent sign.
        if ((args == null) || (args.length == 0))
            return format;

        // Locale.US fixes number formatting, so "%.2f" with 1.5 gives "1.50" and never "1,50";
        // specifiers that do not match the arguments make String.format throw.
        return String.format(Locale.US, format, args);
    }

    private static boolean print(int level, String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[532] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{level, format, args}, null, 71459); // com.lordaren.fireeye.crash.comm.utils.ELog.print:(ILjava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Checked before formatting, so disabled logging never reaches String.format.
        if (!isEnable)
            return false;

        String msg = format(format, args);

        // The level picks the Log priority; USER_INFO_LEVEL goes to USER_TAG, and the other four
        // known levels go to TAG.
        switch (level) {
            case INFO_LEVEL:
                Log.i(TAG, msg);
                break;
            case DEBUG_LEVEL:
                Log.d(TAG, msg);
                break;
            case WARN_LEVEL:
                Log.w(TAG, msg);
                break;
            case ERROR_LEVEL:
                Log.e(TAG, msg);
                break;
            case USER_INFO_LEVEL:
                Log.i(USER_TAG, msg);
                break;
            // Unknown level: the message has already been formatted, but nothing is written and
            // false is returned.
            default:
                return false;
        }
        return true;
    }

    /**
     * Message-only overloads pass their format and arguments straight to print with a fixed level;
     * userInfo uses USER_INFO_LEVEL.
     */
    public static boolean info(String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[532] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{format, args}, null, 71464); // com.lordaren.fireeye.crash.comm.utils.ELog.info:(Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(INFO_LEVEL, format, args);
    }

    public static boolean userInfo(String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[533] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{format, args}, null, 71466); // com.lordaren.fireeye.crash.comm.utils.ELog.userInfo:(Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(USER_INFO_LEVEL, format, args);
    }

    public static boolean debug(String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[533] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{format, args}, null, 71468); // com.lordaren.fireeye.crash.comm.utils.ELog.debug:(Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(DEBUG_LEVEL, format, args);
    }

    public static boolean warn(String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[533] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{format, args}, null, 71470); // com.lordaren.fireeye.crash.comm.utils.ELog.warn:(Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(WARN_LEVEL, format, args);
    }

    public static boolean error(String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[534] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{format, args}, null, 71474); // com.lordaren.fireeye.crash.comm.utils.ELog.error:(Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(ERROR_LEVEL, format, args);
    }

    public static boolean info(Class<?> cls, String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[533] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cls, format, args}, null, 71465); // com.lordaren.fireeye.crash.comm.utils.ELog.info:(Ljava/lang/Class;Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // The class name is baked into a new format string before the caller's arguments are
        // applied. For cls = Foo.class, format "x=%d" and args {3}, the format becomes "[Foo]
        // x=%d" and the logged line is "[Foo] x=3". cls must be non-null since getSimpleName is
        // called on it, and this prefix is built even when isEnable is false.
        return print(INFO_LEVEL, String.format(Locale.US, "[%s] %s", cls.getSimpleName(), format), args);
    }

    public static boolean debug(Class<?> cls, String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[533] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cls, format, args}, null, 71469); // com.lordaren.fireeye.crash.comm.utils.ELog.debug:(Ljava/lang/Class;Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Same prefixing as info(Class, ...), at debug priority; the warn and error variants below
        // differ only in level.
        return print(DEBUG_LEVEL, String.format(Locale.US, "[%s] %s", cls.getSimpleName(), format), args);
    }

    public static boolean warn(Class<?> cls, String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[533] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cls, format, args}, null, 71471); // com.lordaren.fireeye.crash.comm.utils.ELog.warn:(Ljava/lang/Class;Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(WARN_LEVEL, String.format(Locale.US, "[%s] %s", cls.getSimpleName(), format), args);
    }

    public static boolean error(Class<?> cls, String format, Object... args) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[534] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{cls, format, args}, null, 71475); // com.lordaren.fireeye.crash.comm.utils.ELog.error:(Ljava/lang/Class;Ljava/lang/String;[Ljava/lang/Object;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(ERROR_LEVEL, String.format(Locale.US, "[%s] %s", cls.getSimpleName(), format), args);
    }

    /**
     * Shared by warn(Throwable) and error(Throwable), which differ only in the level they pass.
     */
    private static boolean print(int level, Throwable ex) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[532] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{level, ex}, null, 71462); // com.lordaren.fireeye.crash.comm.utils.ELog.print:(ILjava/lang/Throwable;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Checked here as well, so Utils.parseThrowable is not called when logging is off.
        if (!isEnable)
            return false;
        // Hands the result of Utils.parseThrowable to print with the same level, so it goes
        // through the same tag choice and isEnable check.
        return print(level, Utils.parseThrowable(ex));
    }

    public static boolean warn(Throwable ex) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[534] >> 0) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ex, null, 71473); // com.lordaren.fireeye.crash.comm.utils.ELog.warn:(Ljava/lang/Throwable;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(WARN_LEVEL, ex);
    }

    public static boolean error(Throwable ex) {
        if (SwordSwitches.switches7 != null && ((SwordSwitches.switches7[534] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(ex, null, 71476); // com.lordaren.fireeye.crash.comm.utils.ELog.error:(Ljava/lang/Throwable;)Z
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        return print(ERROR_LEVEL, ex);
    }
}
