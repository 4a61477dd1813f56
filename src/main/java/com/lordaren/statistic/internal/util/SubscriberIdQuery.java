/*
 * Answers the subscriber id query for a TelephonyManager. When a chosen bit of
 * SwordSwitches.switches8 is set, the call is first offered to SwordProxy, and its result is
 * returned if it reports support. Otherwise the manager's own getSubscriberId is returned.
 */
package com.lordaren.statistic.internal.util;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Reads the subscriber id. Callers are expected to go through the permission-checked telephony
 * query, which absorbs exceptions.
 */
class SubscriberIdQuery implements DeviceInfoUtil.Func1<TelephonyManager, String> {
    @Override
    @SuppressLint("HardwareIds")
    public String apply(TelephonyManager phonyManager1) {
        byte[] switches8 = SwordSwitches.switches8;
        // A null switch array skips the proxy entirely and goes straight to the manager.
        if (switches8 != null && (switches8[11] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(phonyManager1, this, 78495);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return phonyManager1.getSubscriberId();
    }
}
