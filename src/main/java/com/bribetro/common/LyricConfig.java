/*
 * Hands out increasing int sequence numbers shared across the process, the first call returning 1.
 */
package com.bribetro.common;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class LyricConfig {
    private static volatile int sequence = 0;

    public static int nextSequence() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[642] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg((Object) null, (Object) null, 72337);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The class lock makes the increment and read atomic, because volatile alone would let two
        // callers receive the same number.
        synchronized (LyricConfig.class) {
            return ++sequence;
        }
    }
}
