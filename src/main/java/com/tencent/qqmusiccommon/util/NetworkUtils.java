package com.tencent.qqmusiccommon.util;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.Util;

/**
 * The network state as the pad's music hall asks for it (NetworkUtil's).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isConnected();
    }

    // The network and version as the pad's mine and settings views ask for them.

    /** On a network that is not Wi-Fi (the carrier's). */
    public static boolean isMobileNetwork(Context context) {
        return NetworkUtil.isConnected() && !NetworkUtil.isWifi();
    }

    public static String getVersionName(Context context) {
        return Util.getVersionName(context);
    }
}
