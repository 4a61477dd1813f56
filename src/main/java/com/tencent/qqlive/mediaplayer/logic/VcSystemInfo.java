package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the app the player reports with its requests.
 */
public class VcSystemInfo {
    /** The app's version name, or "" when it can't be read. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
