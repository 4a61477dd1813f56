/*
 * Routes the downloader's log calls to a pluggable Log implementation or to android.util.Log. Each
 * two-argument method forwards to its three-argument form with a null throwable. The
 * three-argument form prefixes the tag with "Downloader#". It uses the installed logger only when
 * one is set and reports that level enabled, and otherwise uses android.util.Log.
 */
package com.tencent.qqmusic.qzdownloader.module.base;

import com.tencent.qqmusic.qzdownloader.module.base.inter.Log;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class QDLog {
    /**
     * An optional sink; while it is null, every message goes to android.util.Log.
     */
    private static Log logger;

    /**
     * Behaves like the three-argument form with no throwable.
     */
    public static void debug(String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1157] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 54061).isSupported) {
            debug(str, str2, (Throwable) null);
        }
    }

    public static void error(String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1158] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 54067).isSupported) {
            error(str, str2, (Throwable) null);
        }
    }

    public static void info(String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1157] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 54063).isSupported) {
            info(str, str2, (Throwable) null);
        }
    }

    /**
     * Gives all downloader output a common prefix; for example, "HttpDnsStrategy" becomes
     * "Downloader#HttpDnsStrategy".
     */
    private static String tag(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1158] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 54069);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return "Downloader#" + str;
    }

    public static void verbose(String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1157] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 54059).isSupported) {
            verbose(str, str2, (Throwable) null);
        }
    }

    public static void warn(String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1158] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 54065).isSupported) {
            warn(str, str2, (Throwable) null);
        }
    }

    /**
     * A disabled level on the installed logger does not drop the message; the message is written
     * to android.util.Log instead.
     */
    public static void debug(String str, String str2, Throwable th) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1157] >> 5) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, str2, th}, null, 54062).isSupported) {
            return;
        }
        Log log = logger;
        if (log == null || !log.isDebugEnabled()) {
            android.util.Log.d(tag(str), str2, th);
        } else {
            log.d(tag(str), str2, th);
        }
    }

    /**
     * Routes the same way as debug, but checks the logger's error level.
     */
    public static void error(String str, String str2, Throwable th) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1158] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, str2, th}, null, 54068).isSupported) {
            return;
        }
        Log log = logger;
        if (log == null || !log.isErrorEnabled()) {
            android.util.Log.e(tag(str), str2, th);
        } else {
            log.e(tag(str), str2, th);
        }
    }

    /**
     * Routes the same way, gated by isInfoEnabled. The strategy classes call info(tag, "",
     * throwable) to record exceptions they catch.
     */
    public static void info(String str, String str2, Throwable th) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1157] >> 7) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, str2, th}, null, 54064).isSupported) {
            return;
        }
        Log log = logger;
        if (log == null || !log.isInfoEnabled()) {
            android.util.Log.i(tag(str), str2, th);
        } else {
            log.i(tag(str), str2, th);
        }
    }

    /**
     * Applies to later calls. Passing null sends all output back to android.util.Log.
     */
    public static void setLogger(Log log) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[1157] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(log, null, 54058).isSupported) {
            logger = log;
        }
    }

    /**
     * Routes the same way, gated by isVerboseEnabled.
     */
    public static void verbose(String str, String str2, Throwable th) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1157] >> 3) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, str2, th}, null, 54060).isSupported) {
            return;
        }
        Log log = logger;
        if (log == null || !log.isVerboseEnabled()) {
            android.util.Log.v(tag(str), str2, th);
        } else {
            log.v(tag(str), str2, th);
        }
    }

    /**
     * Routes the same way, gated by isWarnEnabled.
     */
    public static void warn(String str, String str2, Throwable th) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[1158] >> 1) & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, str2, th}, null, 54066).isSupported) {
            return;
        }
        Log log = logger;
        if (log == null || !log.isWarnEnabled()) {
            android.util.Log.w(tag(str), str2, th);
        } else {
            log.w(tag(str), str2, th);
        }
    }
}
