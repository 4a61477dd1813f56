/*
 * Maps through a fixed when-table, so several internal codes share one result. A SwordProxy result
 * replaces the table when bit 2 of switches3 byte 246 is set and the proxy supports it.
 */
package com.tencent.qqmusiccar.third

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 内部错误码映射到三方错误码
 */
fun mapErrorCode(code: Int):Int {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[246].toInt() shr 2 and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(code, null, 24371)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
    }
    // For example, 4 maps to 102, 208 to 103, and an unlisted code such as 50 falls back to 100.
    return when (code) {
        0, 9, 19 -> 0
        1, 4, 11, 32, 33 -> 102
        2 -> 105
        3, 6, 7 -> 101
        5 -> 106
        28 -> 108
        200, 208 -> 103
        else -> 100
    }
}
