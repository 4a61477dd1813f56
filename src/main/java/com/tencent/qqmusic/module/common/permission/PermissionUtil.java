/*
 * Answers whether the app holds the given Android permissions by asking the application context
 * about each one. Each public method first checks its own bit in SwordSwitches.switches7. When
 * that bit is set and SwordProxy reports the call as supported, the method returns the proxy's
 * result and skips the local check. hasPhoneStatePermission otherwise delegates to hasPermissions
 * with a single permission name.
 */
package com.tencent.qqmusic.module.common.permission;

import android.content.Context;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PermissionUtil {

    public static boolean hasPhoneStatePermission() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1049] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 75594);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return hasPermissions("android.permission.READ_PHONE_STATE");
    }

    public static boolean hasPermissions(String... strArr) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1049] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(strArr, null, 75595);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        Context appContext = Global.getAppContext();
        if (appContext == null) {
            return false;
        }
        // A null or empty list skips the loop and gives true, so hasPermissions() with no names
        // counts as granted whenever a context exists.
        if (strArr != null && strArr.length != 0) {
            for (String str : strArr) {
                // Any result other than 0 (PERMISSION_GRANTED) returns false at the first missing
                // permission, so true needs every name granted.
                if (appContext.checkCallingOrSelfPermission(str) != 0) {
                    return false;
                }
            }
        }
        return true;
    }
}
