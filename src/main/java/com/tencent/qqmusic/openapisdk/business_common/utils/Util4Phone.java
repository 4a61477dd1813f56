/*
 * Collects small device and package helpers: an IP-host check on a URI string, and the app's
 * version code and version name read from PackageManager. Each method first tests a bit in
 * SwordSwitches.switches5 and returns SwordProxy's result when it reports the call supported.
 * Otherwise, lookup failures are caught and turned into fallback values rather than thrown.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.url.HostUtil;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.regex.Pattern;

public class Util4Phone {

    /**
     * 判断参数是否指向一个 IP 地址
     * */
    public static boolean isIpHost(String obj) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[948] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(obj, null, 52386);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        if (TextUtils.isEmpty(obj)) {
            return false;
        }
        String host = Uri.parse(obj).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // IPv6 hosts are accepted as soon as HostUtil recognises them, before the dotted-label
        // check.
        if (HostUtil.isIpv6Address(host)) {
            return true;
        }
        String[] spl = host.split("\\.");
        Pattern pattern = Pattern.compile("^[0-9]*$");
        for (String s : spl) {
            if (!pattern.matcher(s).find()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取应用版本号 apk versionCode
     */
    public static Long getPackageVersionCode(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[947] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 52382);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // From API 28 the long version code is used, which carries the major version in its
            // upper bits; older releases widen the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return pi.getLongVersionCode();
            } else {
                return (long) pi.versionCode;
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/utils/Util4Phone",
                    "getPackageVersionCode");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/utils/Util4Phone",
                    "getPackageVersionCode");
            MLog.w("CommonBody", "[getPackageVersionCode] error", e);
        }
        return -1L;
    }

    /**
     * 获取版本号 versionName
     *
     */
    public static String getVersionName(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[947] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 52380);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Returns "" when no PackageInfo is obtained or the lookup throws; versionName itself
            // is passed through as stored.
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/utils/Util4Phone",
                    "getVersionName");
        }
        return "";
    }
}
