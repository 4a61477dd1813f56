/*
 * Builds the set of IProvider objects the SDK works with. getProviders makes a new HashSet on each
 * call and fills it with a fixed list of provider instances. When a SwordProxy switch is on and
 * the proxy reports support, the proxy's result is returned instead.
 */
package com.tencent.qqmusic.openapisdk.hologram;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashSet;

/**
 * 全息SDK
 *
 */
public final class Hologram implements IHologram {

    @Override
    public HashSet<IProvider> getProviders() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[100] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34401);
            if (result.isSupported) {
                return (HashSet) result.result;
            }
        }
        // A fresh set is built on every call, so a caller may change it without affecting later
        // calls.
        HashSet<IProvider> ret = new HashSet<>();
        ret.add(new FireEyeApmProvider());
        ret.add(new FireEyeProvider());
        ret.add(new MatrixTrafficProvider());
        ret.add(new AIFunctionProvider());
        ret.add(new PlayerUIProvider());
        ret.add(new PlayerInsightProvider());
        ret.add(new LyricProvider());
        ret.add(new BizPlayerProvider());
        ret.add(new QPlayIpcProvider());
        ret.add(new WXLoginProvider());
        ret.add(new EdgeMvProvider());
        ret.add(new WnsProvider());
        return ret;
    }
}
