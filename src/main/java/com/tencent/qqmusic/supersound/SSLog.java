/*
 * Builds log tags by prefixing a name with "SS2#", unless the proxy switch supplies the result.
 * For example, tag("SSEffectChain") returns "SS2#SSEffectChain".
 */
package com.tencent.qqmusic.supersound;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * SuperSound log wrapping
 */

public class SSLog {
    private static final String TAG_PREFIX = "SS2#";
    public static String tag(String name) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[781] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(name, null, 51049);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return TAG_PREFIX + name;
    }
}
