/*
 * Turns bytes into lowercase hex, two characters per byte with the high nibble first, so byte -1
 * becomes "ff".
 */
package com.tencent.qqmusic.qplayer.baselib.util

object HexUtils {
    fun toHexString(data: ByteArray): String {
        val sb = StringBuffer()
        data.forEach { byte ->
            sb.append("0123456789abcdef"[byte.toInt() shr 4 and 0xF])
            sb.append("0123456789abcdef"[byte.toInt() and 0xF])
        }
        return sb.toString()
    }
}
