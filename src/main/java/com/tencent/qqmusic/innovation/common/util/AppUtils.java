package com.tencent.qqmusic.innovation.common.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Facts about other apps on the device.
 */
public class AppUtils {

    /** Whether the app of the given package is installed on this device. */
    public static boolean isInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Global.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
