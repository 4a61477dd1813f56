/*
 * Filters an int before it is used for a skin lookup: a value whose lowercase hex text begins with
 * 1 becomes 0, and any other value passes through.
 */
package com.lordaren.qqmusiccar.base.widget;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class SkinCompatHelper {

    /**
     * Leading zeros are not printed, so 0x01000000 prints as 1000000 and yields 0, and so does 1.
     * 0x7f060001 prints as 7f060001 and is kept, 0 stays 0, and negative values print starting
     * with f and are kept.
     */
    public static final int filterColor(int color) {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[1286] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(color, null, 66295);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // values whose hex form starts with "1" are dropped
        return Integer.toHexString(color).startsWith("1") ? 0 : color;
    }
}
