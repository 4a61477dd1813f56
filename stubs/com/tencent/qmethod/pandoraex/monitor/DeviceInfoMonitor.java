// Stand-in for the privacy-compliance monitor SDK: device-identity reads go through here; this
// replacement makes the underlying platform call directly.
package com.tencent.qmethod.pandoraex.monitor;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads reach the platform unchecked; the SDK's policies may instead block them or return cached
 * values.
 */
public final class DeviceInfoMonitor {
    private DeviceInfoMonitor() {
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(TelephonyManager manager) {
        return manager.getSubscriberId();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(TelephonyManager manager) {
        return manager.getDeviceId();
    }

    public static String getSimOperator(TelephonyManager manager) {
        return manager.getSimOperator();
    }
}
