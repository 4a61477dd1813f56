package com.tencent.qqmusiccommon.util;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper;
import com.zalleren.privacy.delegate.PrivacyInfoUtils;

/**
 * The stable device id of this install (the privacy-checked device id the player and the
 * reports use).
 */
public final class DeviceIdUtil {

    private DeviceIdUtil() {
    }

    public static String getDeviceId(Context context) {
        return PrivacyInfoUtils.getDeviceId();
    }

    /** The mobile country code of the SIM's operator (as TelephonyHelper reads it). */
    public static String getMcc(Context context) {
        return TelephonyHelper.getMcc();
    }

    /** The mobile network code of the SIM's operator (as TelephonyHelper reads it). */
    public static String getMnc(Context context) {
        return TelephonyHelper.getMnc();
    }

    /** A process of this app is in the foreground (the user sees one of its screens). */
    public static boolean isAppForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
