/*
 * Routes lyric log messages to a LyricLogProxy once one is set with setLogProxy, and otherwise to
 * android.util.Log. The tag is always prefixed, so a caller tag "Parser" is logged as
 * "Lrc#Parser". On the proxy path, debug-level calls go to its i methods instead of d when useInfo
 * is true. The logging methods catch any Throwable from formatting or the sink and print its stack
 * trace, so a failing sink or a bad format string does not reach the caller.
 */
package com.bribetro.common;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricLog {
    /**
     * While null, every message goes to android.util.Log; setLogProxy replaces it.
     */
    private static LyricLogProxy logProxy = null;
    /**
     * Consulted only on the proxy path, where true raises debug messages to the proxy's info
     * level; isInfoEnabled reports it.
     */
    private static boolean useInfo = false;

    public static boolean isInfoEnabled() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[676] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, (Object) null, 72610);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return useInfo;
    }

    public static void setLogProxy(LyricLogProxy proxy) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[675] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(proxy, (Object) null, 72608).isSupported) {
            return;
        }
        logProxy = proxy;
    }

    public static void debug(String tag, String msg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[643] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, (Object) null, 72352).isSupported) {
            return;
        }
        try {
            if (logProxy != null) {
                // Without a proxy, debug output always uses Log.d whatever useInfo holds.
                if (!useInfo) {
                    logProxy.d(String.format("Lrc#%s", tag), msg);
                } else {
                    logProxy.i(String.format("Lrc#%s", tag), msg);
                }
            } else {
                Log.d(String.format("Lrc#%s", tag), msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * With a proxy, the raw msg and args are handed over for the proxy to format; without one,
     * formatMessage builds the final text first.
     */
    public static void debugFormat(String tag, String msg, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[650] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, msg, args}, (Object) null, 72401).isSupported) {
            return;
        }
        try {
            if (logProxy != null) {
                if (!useInfo) {
                    logProxy.d(String.format("Lrc#%s", tag), msg, args);
                } else {
                    logProxy.i(String.format("Lrc#%s", tag), msg, args);
                }
            } else {
                Log.d(String.format("Lrc#%s", tag), formatMessage(msg, args));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void error(String tag, String msg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[648] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, (Object) null, 72392).isSupported) {
            return;
        }
        try {
            if (logProxy != null) {
                logProxy.e(String.format("Lrc#%s", tag), msg);
            } else {
                Log.e(String.format("Lrc#%s", tag), msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[671] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, msg, t}, (Object) null, 72573).isSupported) {
            return;
        }
        try {
            if (logProxy != null) {
                logProxy.e(String.format("Lrc#%s", tag), msg, t);
            } else {
                Log.e(String.format("Lrc#%s", tag), msg, t);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void errorWithCause(String tag, Throwable t) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[674] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, t}, (Object) null, 72595).isSupported) {
            return;
        }
        try {
            if (logProxy != null) {
                logProxy.e(String.format("Lrc#%s", tag), t);
            } else {
                // android.util.Log.e has no form taking only a tag and a Throwable, so the
                // throwable's toString, or "null", becomes the message and no stack trace is
                // logged.
                Log.e(String.format("Lrc#%s", tag), t != null ? t.toString() : "null");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * String.format runs only when args has entries, so a message with a literal % and no args is
     * logged unchanged; ("%d lines", 3) gives "3 lines".
     */
    private static String formatMessage(String message, Object... args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[653] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{message, args}, (Object) null, 72432);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return args != null && args.length > 0 ? String.format(message, args) : message;
    }

    public static void info(String tag, String msg) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[646] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, (Object) null, 72369).isSupported) {
            return;
        }
        try {
            if (logProxy != null) {
                logProxy.i(String.format("Lrc#%s", tag), msg);
            } else {
                Log.i(String.format("Lrc#%s", tag), msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Short alias for errorWithCause, with the same proxy and fallback behaviour.
     */
    public static void e(String tag, Throwable t) {
        errorWithCause(tag, t);
    }

    /**
     * Unlike the other logging methods, no switch guard runs before the body.
     */
    public static void warn(String tag, String msg) {
        try {
            if (logProxy != null) {
                // The proxy has no warning level; warnings go to its error output.
                logProxy.e(String.format("Lrc#%s", tag), msg);
            } else {
                Log.w(String.format("Lrc#%s", tag), msg);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
