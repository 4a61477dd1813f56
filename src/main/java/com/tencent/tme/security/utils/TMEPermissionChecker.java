package com.tencent.tme.security.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether this app holds a permission, so the checks read only what they are allowed to.
 */
public final class TMEPermissionChecker {

    private TMEPermissionChecker() {
    }

    /** True when the calling process has been granted permission; false on any error. */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        try {
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            return false;
        }
    }

    /** True when the app may report over the network (holds INTERNET). */
    public static boolean hasPermission(Context context) {
        return hasPermission(context, "android.permission.INTERNET");
    }
}
