/*
 * Formats single bytes as two lowercase hex digits for AssetsUpdateManager.bytesToHex, unless the
 * proxy supplies the text.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

internal object BytesToHexFormatter {
    /**
     * 将传入的字节值转换为两位的小写十六进制字符串。
     *
     * @param byte 需要格式化的字节值。
     * @return 转换后的两位小写十六进制字符串。
     */
    fun formatHexByte(byte: Byte): CharSequence {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[813].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(byte, this, 51308)
            if (result.isSupported) {
                return result.result as CharSequence
            }
        }
        // The formatter treats a negative Byte as unsigned, so -1 gives "ff" and 10 gives "0a".
        return String.format("%02x", byte)
    }
}
