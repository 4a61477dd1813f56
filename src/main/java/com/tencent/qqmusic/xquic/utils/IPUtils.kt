/*
 * Formats an int holding an IPv4 address, lowest byte first, as dotted text.
 */
package com.tencent.qqmusic.xquic.utils

object IPUtils {
    @JvmStatic
    fun intToIp(i: Int): String? {
        return (i and 0xFF).toString() + "." + (i shr 8 and 0xFF) + "." + (i shr 16 and 0xFF) + "." + (i shr 24 and 0xFF)


    }
}
