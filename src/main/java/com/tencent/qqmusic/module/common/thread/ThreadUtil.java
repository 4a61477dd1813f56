/*
 * Sleeps the current thread and reports whether the sleep completed without an exception.
 */
package com.tencent.qqmusic.module.common.thread;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ThreadUtil {

    /**
     * Returns false instead of throwing when Thread.sleep fails, for example when the thread is
     * interrupted or the duration is negative.
     */
    public static boolean sleep(long milliSeconds) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1058] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(milliSeconds, null, 75670);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            Thread.sleep(milliSeconds);
            return true;
        } catch (Exception ignore) {
        }
        return false;
    }
}
