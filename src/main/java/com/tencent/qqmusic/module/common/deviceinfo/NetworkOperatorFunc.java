/*
 * Wraps TelephonyManager.getNetworkOperator in a Func1, so it can be passed wherever a function
 * from TelephonyManager to String is expected.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.telephony.TelephonyManager;

import com.tencent.qqmusic.module.common.functions.Func1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class NetworkOperatorFunc implements Func1<TelephonyManager, String> {

    @Override
    public String apply(TelephonyManager telephonyManager) {
        byte[] switches7 = SwordSwitches.switches7;
        // When this switch bit is set and SwordProxy reports the call as supported, the proxied
        // result replaces the telephony query entirely.
        if (switches7 != null && (switches7[1001] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(telephonyManager, this, 75209);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return telephonyManager.getNetworkOperator();
    }
}
