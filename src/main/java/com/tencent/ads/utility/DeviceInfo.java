/*
 * Every network query goes through getActiveNetwork, which turns a null context, a missing service
 * or a thrown exception into null. Each check then reads false or NETWORK_NONE instead of failing.
 * All public methods but getNetworkStatus use the context stored by AdUtils.init.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's package name and the network state, read through the context given to AdUtils.init.
 */
public class DeviceInfo {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static String getPackageName() {
        // Empty rather than null before AdUtils.init, so callers can concatenate it.
        return AdUtils.CONTEXT == null ? "" : AdUtils.CONTEXT.getPackageName();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork(AdUtils.CONTEXT);
        // A network that is present but still connecting or disconnected reads false.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork(AdUtils.CONTEXT);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = getActiveNetwork(AdUtils.CONTEXT);
        // Only TYPE_MOBILE counts here; other connected types such as ethernet read false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Same as isWifiConnected.
     */
    public static boolean isWifi() {
        return isWifiConnected();
    }

    public static boolean isWifiNetwork() {
        return isWifiConnected();
    }

    /** NETWORK_NONE, NETWORK_WIFI or NETWORK_MOBILE. */
    public static int getNetworkStatus(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than wifi counts as mobile, so ethernet gives NETWORK_MOBILE
        // here while isMobileConnected reads false.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
