/*
 * Writes info and error messages to Android's Log, prefixing every tag with TAG_PREFIX before
 * handing it to a LogProxy. Each public method and each proxy method first checks its own bit of
 * switches7[401] and lets SwordProxy take the call when it reports support, otherwise continuing
 * on the normal path.
 */
package com.lordaren.fd_core.util;

import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ZLog {
    private static final String TAG_PREFIX = "fd_core_hacker-";
    /**
     * The default proxy forwards tag and message unchanged to Log.i and Log.e, the only calls to
     * the platform logger here.
     */
    private static LogProxy proxy = new LogProxy() {
        public void i(String str, String str2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || (switches7[401] & 1) <= 0
                    || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 70409).isSupported) {
                Log.i(str, str2);
            }
        }

        public void e(String str, String str2) {
            byte[] switches7 = SwordSwitches.switches7;
            if (switches7 == null || (switches7[401] >> 1 & 1) <= 0
                    || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 70410).isSupported) {
                Log.e(str, str2);
            }
        }
    };

    interface LogProxy {
        void e(String str, String str2);

        void i(String str, String str2);
    }

    public static void logInfo(String str, String str2) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 == null || (switches7[401] >> 4 & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 70413).isSupported) {
            // For tag "Net" the tag passed on becomes "fd_core_hacker-Net".
            StringBuilder sb = new StringBuilder();
            sb.append(TAG_PREFIX);
            sb.append(str);
            proxy.i(sb.toString(), str2);
        }
    }

    public static void logError(String str, String str2) {
        byte[] switches7 = SwordSwitches.switches7;
        // Same prefixing as logInfo, but sent to the error level and gated by bit 5 rather than
        // bit 4.
        if (switches7 == null || (switches7[401] >> 5 & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, null, 70414).isSupported) {
            StringBuilder sb = new StringBuilder();
            sb.append(TAG_PREFIX);
            sb.append(str);
            proxy.e(sb.toString(), str2);
        }
    }
}
