/*
 * Forwards each question to the common NetworkUtil or to blackkey's ApnManager and keeps no state
 * of its own. Its answers follow whatever those classes currently track.
 */
package network;

import android.content.Context;

/**
 * The current network of the pad application, as the common NetworkUtil (ApnManager) sees it.
 */
public class NetworkUtil {

    /**
     * Does nothing and ignores the context, so no other method here depends on calling it first.
     */
    public static void init(Context context) {
    }

    public static boolean isConnected() {
        return com.tencent.qqmusiccommon.util.NetworkUtil.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    public static boolean isWifi() {
        return com.tencent.qqmusiccommon.util.NetworkUtil.isWifi();
    }

    /** The network type code (1000 none, 1030 wifi, ...). */
    public static int getNetType(Context context) {
        // The context argument goes unused, and the type comes from the common utility.
        return com.tencent.qqmusiccommon.util.NetworkUtil.getNetworkType();
    }

    public static boolean is5G() {
        return com.tencent.blackkey.apn.ApnManager.is5GNetWork();
    }

    public static boolean is4G() {
        return com.tencent.blackkey.apn.ApnManager.is4GNetWork();
    }

    public static boolean is3G() {
        return com.tencent.blackkey.apn.ApnManager.is3GNetWork();
    }

    public static boolean is2G() {
        return com.tencent.blackkey.apn.ApnManager.is2GNetWork();
    }
}
