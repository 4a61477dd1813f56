/*
 * Pairs a vkey string with a URL. A pair counts as valid only when both are non-null, and toString
 * joins the two with ",_,".
 */
package com.tencent.qqmusicplayerprocess.netspeed.vkey;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VkeyPair {
    private String vkey;
    private String url;

    public boolean isValid() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[934] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 41079);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        // Empty strings still count as valid; only null fails.
        return !(vkey == null || url == null);
    }

    @Override
    public String toString() {
        byte[] bArr = SwordSwitches.switches4;
        String str = null;
        if (bArr != null && ((bArr[934] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 41080);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // An invalid pair yields null rather than a string; vkey "k" and url "u" give "k,_,u".
        if (isValid()) {
            str = vkey + ",_," + url;
        }
        return str;
    }
}
