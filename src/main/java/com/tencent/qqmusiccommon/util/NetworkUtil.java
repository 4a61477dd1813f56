package com.tencent.qqmusiccommon.util;

/**
 * The current network as ApnManager sees it, with the common network module's reading of its
 * type codes.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /** The current network type code (1000 none, 1030 wifi, ...). */
    public static int getNetworkType() {
        return ApnManager.getNetworkType();
    }

    public static boolean isConnected() {
        return com.tencent.qqmusic.module.common.network.NetworkUtil.isConnected(getNetworkType());
    }

    public static boolean isWifi() {
        return com.tencent.qqmusic.module.common.network.NetworkUtil.isWifi(getNetworkType());
    }
}
