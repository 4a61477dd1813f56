/*
 * Reads the device ID from TelephonyManager when the phone-state permission is held, and returns
 * "" when it is not or when the call throws.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.permission.PermissionUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class RealPhoneInfoUtil {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId2() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[995] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75162);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        if (PermissionUtil.hasPhoneStatePermission()) {
            try {
                // "phone" is the telephony service name; any Throwable here, including
                // SecurityException or a null service, becomes "".
                return ((TelephonyManager) Global.getAppContext().getSystemService("phone")).getDeviceId();
            } catch (Throwable th) {
                return "";
            }
        }
        return "";
    }
}
