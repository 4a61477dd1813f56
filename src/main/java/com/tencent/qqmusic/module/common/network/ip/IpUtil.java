package com.tencent.qqmusic.module.common.network.ip;

/**
 * IP address conversions.
 */
public class IpUtil {

    /**
     * An IPv4 address held as an int in the platform's (little-endian) order, as WifiInfo
     * gives it, to dotted text: the lowest byte comes first.
     */
    public static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
