/*
 * Routes SDK log calls to MLog under a fixed tag prefix, with one static method per level plus
 * longer-named aliases that forward to them. Each method first checks a bit in
 * SwordSwitches.switches7; if the bit is set and SwordProxy reports the call as supported, the
 * normal body is skipped. Otherwise the tag goes through buildTag, which adds the thread id when
 * MLog.isDebug() is true. If that or the MLog call throws, the exception is recorded with
 * MethodCallLogger and the line is logged again under the plain prefix. printToConsole instead
 * sends text to a console printer obtained from the player service.
 */
package com.tencent.qqmusicsdk.sdklog;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;

public class SDKLog {
    /**
     * Unlike the other single-message levels, a null or empty message is still passed to MLog.d
     * here.
     */
    public static void d(String tag, String msg) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[347] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 69981).isSupported) {
            try {
                MLog.d(buildTag(tag), msg);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "d");
                // The retry uses the plain prefix without buildTag, so a failure inside buildTag
                // cannot recur here, and the thread id is left out even in debug mode.
                MLog.d("[QQMUSIC_PLAYERSDK]" + tag, msg);
            }
        }
    }

    public static void i(String tag, String msg) {
        byte[] switches = SwordSwitches.switches7;
        // A null or empty msg is dropped without logging once the proxy check falls through; w, v
        // and e(tag, msg) apply the same rule.
        if ((switches == null || (switches[340] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 69921).isSupported) && !TextUtils.isEmpty(msg)) {
            try {
                MLog.i(buildTag(tag), msg);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "i");
                MLog.i("[QQMUSIC_PLAYERSDK]" + tag, msg);
            }
        }
    }

    public static void w(String tag, String msg) {
        byte[] switches = SwordSwitches.switches7;
        if ((switches == null || ((switches[346] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 69971).isSupported) && !TextUtils.isEmpty(msg)) {
            try {
                MLog.w(buildTag(tag), msg);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "w");
                MLog.w("[QQMUSIC_PLAYERSDK]" + tag, msg);
            }
        }
    }

    public static void v(String tag, String msg) {
        byte[] switches = SwordSwitches.switches7;
        if ((switches == null || (switches[347] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 69977).isSupported) && !TextUtils.isEmpty(msg)) {
            try {
                MLog.v(buildTag(tag), msg);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "v");
                MLog.v("[QQMUSIC_PLAYERSDK]" + tag, msg);
            }
        }
    }

    public static void e(String tag, String msg) {
        byte[] switches = SwordSwitches.switches7;
        if ((switches == null || (switches[341] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg}, null, 69929).isSupported) && !TextUtils.isEmpty(msg)) {
            try {
                MLog.e(buildTag(tag), msg);
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "e");
                MLog.e("[QQMUSIC_PLAYERSDK]" + tag, msg);
            }
        }
    }

    public static void e(String tag, String fmt, Throwable tr) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || (switches[344] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, fmt, tr}, null, 69953).isSupported) {
            try {
                // With a throwable present, the empty check is skipped: a null fmt is still logged
                // and appears as the text null ahead of the message and stack trace.
                if (tr != null) {
                    MLog.e(buildTag(tag), fmt + "\n" + tr.getMessage() + "\n" + Log.getStackTraceString(tr));
                } else if (!TextUtils.isEmpty(fmt)) {
                    // Without a throwable, buildTag is bypassed, so the tag always carries the
                    // thread id whatever MLog.isDebug() says; a null or empty fmt logs nothing.
                    MLog.e("[QQMUSIC_PLAYERSDK][TID:" + Thread.currentThread().getId() + "]" + tag, fmt);
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "e");
                // The fallback builds the same text but leaves out the throwable part when tr is
                // null, and it logs even when fmt is empty.
                MLog.e("[QQMUSIC_PLAYERSDK]" + tag, fmt + "\n" + (tr != null ? tr.getMessage() + "\n" + Log.getStackTraceString(tr) : ""));
            }
        }
    }

    public static void e(String tag, Throwable tr) {
        byte[] switches = SwordSwitches.switches7;
        // A null throwable logs nothing, because there is no separate message to fall back on.
        if ((switches == null || ((switches[341] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, tr}, null, 69932).isSupported) && tr != null) {
            try {
                MLog.e(buildTag(tag), tr.getMessage() + "\n" + Log.getStackTraceString(tr));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "e");
                MLog.e("[QQMUSIC_PLAYERSDK]" + tag, tr.getMessage() + "\n" + Log.getStackTraceString(tr));
            }
        }
    }

    /**
     * For tag "Player" on thread id 12 with MLog.isDebug() true, the result is the prefix, then
     * [TID:12], then Player; without debug the thread part is dropped. A supported proxy result
     * replaces the whole tag.
     */
    private static String buildTag(String tag) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[339] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(tag, null, 69914);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (MLog.isDebug()) {
            return "[QQMUSIC_PLAYERSDK][TID:" + Thread.currentThread().getId() + "]" + tag;
        }
        return "[QQMUSIC_PLAYERSDK]" + tag;
    }

    public static void formattedI(String tag, String fmt, Object... args) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[340] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, fmt, args}, null, 69927).isSupported) {
            try {
                // A null fmt logs an empty string, and a null args array logs fmt unformatted. A
                // mismatch such as "%d" with a String argument throws, so the catch logs the raw
                // fmt instead.
                MLog.i(buildTag(tag), fmt == null ? "" : args == null ? fmt : String.format(fmt, args));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "i");
                MLog.i("[QQMUSIC_PLAYERSDK]" + tag, fmt);
            }
        }
    }

    public static void iWithThrowable(String tag, String fmt, Throwable tr) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[340] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, fmt, tr}, null, 69925).isSupported) {
            try {
                // A null throwable is written as the text null after the newline; only the stack
                // trace string is appended, not a separate getMessage() as in e(tag, fmt, tr).
                MLog.i(buildTag(tag), fmt + "\n" + (tr == null ? "null" : Log.getStackTraceString(tr)));
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/sdklog/SDKLog", "i");
                // The fallback drops the throwable entirely and logs fmt alone.
                MLog.i("[QQMUSIC_PLAYERSDK]" + tag, fmt);
            }
        }
    }

    public static void printToConsole(String tag, String msg, Throwable throwable) {
        byte[] switches = SwordSwitches.switches7;
        if (switches == null || ((switches[348] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{tag, msg, throwable}, null, 69986).isSupported) {
            // Nothing is printed unless the player service returns a special-need implementation
            // and that implementation returns a console printer that accepts this tag.
            ISpecialNeedInterface specialNeed = QQPlayerServiceNew.getSpecialNeedImpl();
            if (specialNeed == null) {
                return;
            }
            IConsolePrinterProxy consolePrinter = specialNeed.getConsolePrinter();
            if (consolePrinter != null && consolePrinter.isLoggable(tag)) {
                // The throwable's message is joined onto msg with no separator: msg "load failed:
                // " and message "timeout" print "load failed: timeout". When msg is null, the
                // message is used alone.
                if (throwable != null || msg != null) {
                    if (throwable != null) {
                        if (msg == null) {
                            msg = throwable.getMessage();
                        } else {
                            msg = msg + throwable.getMessage();
                        }
                    }
                    if (msg != null) {
                        consolePrinter.print(tag, msg);
                        return;
                    }
                    // Reached when msg is null and the throwable's message is also null, so
                    // nothing is printed.
                    return;
                }
                // When both msg and throwable are null, one empty line is still printed for the
                // tag.
                consolePrinter.print(tag, "");
            }
        }
    }

    // Long-named forms that most callers use; each passes on to the short form above.

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        iWithThrowable(tag, msg, tr);
    }

    public static void infoFormatted(String tag, String fmt, Object... args) {
        formattedI(tag, fmt, args);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warning(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void error(String tag, Throwable tr) {
        e(tag, tr);
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    /**
     * exception and logThrowable behave exactly as error(tag, tr), so a null throwable is dropped
     * silently.
     */
    public static void exception(String tag, Throwable tr) {
        e(tag, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logThrowable(String tag, Throwable tr) {
        e(tag, tr);
    }
}
