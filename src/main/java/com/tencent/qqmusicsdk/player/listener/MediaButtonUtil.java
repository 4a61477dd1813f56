/*
 * Reports whether media-button handling is enabled. A proxy gated by one switch bit can supply the
 * answer; otherwise the static flag is returned.
 */
package com.tencent.qqmusicsdk.player.listener;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MediaButtonUtil {
    private static boolean enabledFlag;

    public static boolean isMediaButtonEnabled() {
        byte[] switches6 = SwordSwitches.switches6;
        // Only bit 7 of byte 879 gates the proxy, and a null switch array skips it; an unsupported
        // result also falls through to the flag.
        if (switches6 != null && (switches6[879] >> 7 & 1) > 0) {
            SwordProxyResult k = SwordProxy.proxyOneArg(null, null, 63040);
            if (k.isSupported) {
                return ((Boolean) k.result).booleanValue();
            }
        }
        return enabledFlag;
    }
}
