/*
 * Reports an installed app's version code from the Android package manager, and collapses every
 * failure to -1. getCurrentVersionCode passes the app's own package name to getPackageVersionCode.
 * Each method first checks one bit of SwordSwitches.switches1 and returns SwordProxy's answer when
 * it reports support.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.qqmusic.innovation.common.util.StringUtils;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AppVersionUtils {
    public static int getCurrentVersionCode() {
        // Hotfix hook: when the switch is on, a patched implementation may answer instead
        byte[] switches1 = SwordSwitches.switches1;
        // When the switches array is null the hook is skipped and the normal lookup runs.
        if (switches1 != null && (switches1[162] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 1303);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return getPackageVersionCode(UtilContext.getContext().getPackageName());
    }

    public static int getPackageVersionCode(String packageName) {
        byte[] switches1 = SwordSwitches.switches1;
        // Shifting and then masking reads one bit of a signed byte: for a byte of -128, -128 >> 7
        // is -1 and -1 & 1 is 1, so sign extension does not spoil the test.
        if (switches1 != null && (switches1[162] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(packageName, null, 1304);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // A blank or null name returns -1 before the package manager is asked.
        if (StringUtils.isBlank(packageName)) {
            return -1;
        }
        try {
            PackageInfo info = UtilContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return info.versionCode;
            } else {
                return -1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            PatchLog.errorWithStack("AppVersionUtils", "getAppVersionCode", e);
            return -1;
        }
    }

}
