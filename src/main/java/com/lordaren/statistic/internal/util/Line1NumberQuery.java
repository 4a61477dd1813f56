package com.lordaren.statistic.internal.util;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class Line1NumberQuery implements DeviceInfoUtil.Func1<TelephonyManager, String> {
    @Override
    @SuppressLint("HardwareIds")
    public String apply(TelephonyManager telephonyManager) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[14] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(telephonyManager, this, 78514);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Returns whatever TelephonyManager reports, possibly null; queryTelephonyIfPermitted
        // replaces a null with its default.
        return telephonyManager.getLine1Number();
    }
}
