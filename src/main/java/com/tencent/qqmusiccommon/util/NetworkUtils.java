package com.tencent.qqmusiccommon.util;

/**
 * The network state as the pad's music hall asks for it (NetworkUtil's).
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isConnected();
    }
}
