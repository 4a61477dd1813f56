/*
 * Writes network log lines under the single tag "net" through the shared CycloneLog logger,
 * prefixing each message with bracketed context. Each logging overload builds a prefix from one of
 * three fixed formats: tag alone, request id and tag, or request id with an optional host and tag.
 * It then appends the caller's message rendered by formatMessage and logs the result at debug,
 * info or error level. formatMessage copes with a bad format string by retrying after
 * URL-decoding, and gives an empty string if both attempts fail.
 */
package com.tencent.qqmusicplayerprocess.network.util;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.Cyclone;
import com.lordaren.cyclone.CycloneLog;

import java.net.URLDecoder;
import java.util.Locale;

public class NetworkLog {

    /*real format string is"[%s]"*/
    public static final String FORMAT_1 = "[%s]";
    /*real format string is"[rid=%d][%s]"*/
    public static final String FORMAT_2 = "[rid=%d][%s]";
    /*real format string is"[rid=%d]%s[%s]"*/
    public static final String FORMAT_3 = "[rid=%d]%s[%s]";

    /**
     * Every method passes this constant as the logger tag; the caller's tag appears only inside
     * the message prefix.
     */
    public static final String TAG = "net";

    public static void d(String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        // Each method tests its own bit of the switch array; when set and the proxy reports
        // support, the local logging is skipped.
        if (switches6 != null && (switches6[240] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { tag, format, args }, null, 57924).isSupported) {
            return;
        }
        // For example d("Conn", "code=%d", 404) logs "[Conn]code=404" at debug level.
        CycloneLog.logger.debug(TAG, formatMessage(FORMAT_1, tag) + formatMessage(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[240] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { tag, format, args }, null, 57927).isSupported) {
            return;
        }
        CycloneLog.logger.error(TAG, formatMessage(FORMAT_1, tag) + formatMessage(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[240] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { tag, format, args }, null, 57926).isSupported) {
            return;
        }
        CycloneLog.logger.info(TAG, formatMessage(FORMAT_1, tag) + formatMessage(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[240] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { tag, format, args }, null, 57928).isSupported) {
            return;
        }
        CycloneLog.logger.error(TAG, formatMessage(FORMAT_1, tag) + formatMessage(format, args));
    }

    public static void d(int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[241] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { requestId, tag, format, args }, null, 57929).isSupported) {
            return;
        }
        // For example d(12, "Conn", "start") logs "[rid=12][Conn]start".
        CycloneLog.logger.debug(TAG, formatMessage(FORMAT_2, requestId, tag) + formatMessage(format, args));
    }

    public static void e(int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[242] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { requestId, tag, format, args }, null, 57940).isSupported) {
            return;
        }
        CycloneLog.logger.error(TAG, formatMessage(FORMAT_2, requestId, tag) + formatMessage(format, args));
    }

    public static void w(int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[242] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { requestId, tag, format, args }, null, 57937).isSupported) {
            return;
        }
        CycloneLog.logger.error(TAG, formatMessage(FORMAT_2, requestId, tag) + formatMessage(format, args));
    }

    public static void i(int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[241] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { requestId, tag, format, args }, null, 57932).isSupported) {
            return;
        }
        CycloneLog.logger.info(TAG, formatMessage(FORMAT_2, requestId, tag) + formatMessage(format, args));
    }

    public static void d(String tagHost, int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[242] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { tagHost, requestId, tag, format, args }, null, 57941).isSupported) {
            return;
        }
        // An empty or null host adds nothing, giving "[rid=12][Conn]"; a host value h gives
        // "[rid=12][h][Conn]".
        String host = TextUtils.isEmpty(tagHost) ? "" : "[" + tagHost + "]";
        CycloneLog.logger.debug(TAG, formatMessage(FORMAT_3, requestId, host, tag) + formatMessage(format, args));
    }

    public static void e(String host, int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[245] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { host, requestId, tag, format, args }, null, 57961).isSupported) {
            return;
        }
        // The parameter is overwritten with its bracketed form before the prefix is built, as the
        // debug overload does with a local.
        host = TextUtils.isEmpty(host) ? "" : "[" + host + "]";
        CycloneLog.logger.error(TAG, formatMessage(FORMAT_3, requestId, host, tag) + formatMessage(format, args));
    }

    public static void e(String tagHost, int requestId, String tag, Throwable throwable, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[245] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { tagHost, requestId, tag, throwable, format, args }, null, 57963).isSupported) {
            return;
        }
        tagHost = TextUtils.isEmpty(tagHost) ? "" : "[" + tagHost + "]";
        // The throwable goes to the logger as a separate argument after the prefixed message, so
        // it is not part of the formatted text.
        CycloneLog.logger.error(TAG, formatMessage(FORMAT_3, requestId, tagHost, tag) + formatMessage(format, args), throwable);
    }

    public static void w(String host, int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[243] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { host, requestId, tag, format, args }, null, 57950).isSupported) {
            return;
        }
        host = TextUtils.isEmpty(host) ? "" : "[" + host + "]";
        CycloneLog.logger.error(TAG, formatMessage(FORMAT_3, requestId, host, tag) + formatMessage(format, args));
    }

    public static void i(String host, int requestId, String tag, String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[243] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { host, requestId, tag, format, args }, null, 57948).isSupported) {
            return;
        }
        host = TextUtils.isEmpty(host) ? "" : "[" + host + "]";
        CycloneLog.logger.info(TAG, formatMessage(FORMAT_3, requestId, host, tag) + formatMessage(format, args));
    }

    public static void e(String tag, Throwable throwable) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[245] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] { tag, throwable }, null, 57964).isSupported) {
            return;
        }
        // Only the bracketed tag forms the message text; all detail comes from the throwable
        // argument.
        CycloneLog.logger.error(TAG, "[" + tag + "]", throwable);
    }

    public static String formatMessage(String format, Object... args) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[245] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{format, args}, null, 57967);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null format yields an empty string instead of the text "null"; null args skip
        // formatting, so any % sequences stay as written.
        if (format == null) {
            format = "";
        } else if (args != null) {
            try {
                // Locale.US keeps numeric output independent of the device locale, such as the
                // decimal separator for %.2f.
                format = String.format(Locale.US, format, args);
            } catch (Exception ex1) {
                try {
                    // 还原参数传递过程中的百分号
                    return String.format(Locale.US, URLDecoder.decode(format, "UTF-8"), args);
                } catch (Exception ex2) {
                    CycloneLog.logger.error(TAG, "formatMessage failed: " + format, ex1);
                    CycloneLog.logger.error(TAG, "formatMessage failed: " + format, ex1);
                    // With both attempts failed, the message part becomes empty, so callers still
                    // log their prefix.
                    return "";
                }
            }
        }
        return format;
    }

    public static String getStackTraceString(Throwable throwable) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[245] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(throwable, null, 57966);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // In debug configuration the full stack trace is returned; otherwise only the throwable's
        // toString, its class name and message.
        return Cyclone.config.debug ? Log.getStackTraceString(throwable) : throwable.toString();
    }
}
