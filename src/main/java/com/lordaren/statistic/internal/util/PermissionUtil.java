/*
 * Answers whether the app holds runtime permissions, using the Context from ContextUtil. Without a
 * Context every check returns false. Below Android M, where permissions are granted at install
 * time, a request returns true without calling checkSelfPermission. From M on each permission goes
 * through checkSelfPermission, and any exception from that call counts as not granted. A set
 * SwordSwitches bit together with a supported SwordProxy result replaces the answer in each
 * method.
 */
package com.lordaren.statistic.internal.util;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PermissionUtil {
    public static boolean hasWriteExternalStoragePermission() {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[26] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 78616);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // The write-storage check is just hasPermission with that permission name, so it follows
        // the same Context and API-level rules.
        return hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    static boolean hasPermission(String permission) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[27] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(permission, null, 78618);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        Context context = ContextUtil.getContext();
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            // 0 is PackageManager.PERMISSION_GRANTED; any other result means denied.
            return context.checkSelfPermission(permission) == 0;
        } catch (Throwable e) {
            return false;
        }
    }

    static boolean hasPermissions(String... permissions) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[27] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(permissions, null, 78619);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        Context context = ContextUtil.getContext();
        if (context == null) {
            return false;
        }
        // A null or empty array returns true at the end, but only after the Context check, so with
        // no Context even an empty request is false.
        if (permissions != null && permissions.length != 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            }
            // Stops at the first permission that is denied or throws: for {A, B} with A denied the
            // result is false and B is never checked.
            for (String permission : permissions) {
                try {
                    if (context.checkSelfPermission(permission) != 0) {
                        return false;
                    }
                } catch (Throwable e) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
}
