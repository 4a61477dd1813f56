/*
 * Wraps TelephonyManager.getSimOperator in a Func1, so the SIM operator code can be read by
 * anything that applies such functions to a manager.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.telephony.TelephonyManager;

import com.tencent.qqmusic.module.common.functions.Func1;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class SimOperatorFunc implements Func1<TelephonyManager, String> {

    @Override
    public String apply(TelephonyManager telephonyManager) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1000] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(telephonyManager, this, 75206);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Otherwise the SIM operator code is read straight from the manager, and nothing here
        // catches an exception from that call, so any exception reaches the caller.
        return telephonyManager.getSimOperator();
    }
}
