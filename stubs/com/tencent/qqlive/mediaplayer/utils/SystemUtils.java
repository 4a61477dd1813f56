// Stand-in for the TVK video player's system facts (utils.SystemUtils): network state (kept from the last refresh for the calls without a context), app version, device facts and traffic, read from Android.
package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;

import com.tencent.qqlive.mediaplayer.config.AppInfo;

public class SystemUtils {
    private static volatile int networkType;
    private static volatile int networkSubType;

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    /** Reads the network state again; the calls without a context answer from it. */
    public static void refreshNetworkState(Context context) {
        networkType = getNetworkType(context);
        networkSubType = getNetworkSubType(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return activeNetwork(context) != null;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** 0 none, 1 wifi, 2 mobile, 3 other. */
    public static int getNetworkType(Context context) {
        return DeviceUtils.getNetType(context);
    }

    public static int getNetworkType() {
        return networkType;
    }

    /** The mobile network's subtype (Android's TelephonyManager network type), 0 when not mobile. */
    public static int getNetworkSubType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : 0;
    }

    public static int getNetworkSubType() {
        return networkSubType;
    }

    /** The network's name: wifi, its mobile subtype's name, or none. */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }

    /** The network type and subtype as one number: type * 100 + subtype. */
    public static int getNetworkStatus(Context context) {
        return getNetworkType(context) * 100 + getNetworkSubType(context);
    }

    public static String getNetworkInfo(Context context) {
        return getNetworkName(context) + "," + getNetworkSubType(context);
    }

    public static String getAppVersion() {
        Context context = AppInfo.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL + "," + Build.VERSION.RELEASE;
    }

    /** The device's play capacity level, as the device utils rate the player level. */
    public static int getDeviceLevel() {
        return DeviceUtils.getPlayerLevel();
    }

    /** The bytes this app received, 0 when the system does not count them. */
    public static long getTotalTraffic(Context context) {
        if (context == null) {
            return 0L;
        }
        long bytes = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        return bytes == TrafficStats.UNSUPPORTED ? 0L : bytes;
    }
}
