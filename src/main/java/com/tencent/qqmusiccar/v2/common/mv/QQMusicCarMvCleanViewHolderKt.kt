/*
 * Turns a count into short text using the Chinese units 万 (ten thousand) and 亿 (hundred million),
 * with negative counts treated as zero.
 */
@file:JvmName("QQMusicCarMvCleanViewHolderKt")

package com.tencent.qqmusiccar.v2.common.mv

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.text.DecimalFormat
import kotlin.math.floor
import kotlin.math.max

fun formatCount(count: Long): String {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[602].toInt() shr 1) and 1) > 0) {
        val result = SwordProxy.proxyOneArg(count, null, 4818)
        if (result.isSupported) {
            return result.result as String
        }
    }
    var r0 = 0.0
    val value = max(0L, count).toDouble()
    var desc: String = ""
    if (value >= 1_0000.0 * 1_0000.0) {
        r0 = value / (1_0000.0 * 1_0000.0)
        desc = "亿"
    } else if (value >= 1_0000.0) {
        r0 = value / 1_0000.0
        desc = "万"
    } else {
        r0 = value
    }
    // Values of ten or more are floored to whole units, smaller unit values keep two decimals, and
    // plain counts have none: 123456 becomes 12万, 56789 becomes 5.68万, 42 stays 42.
    return if (r0 >= 10) {
        val decimalFormat = DecimalFormat("#,###")
        decimalFormat.format(floor(r0).toLong()) + desc
    } else if (desc.isEmpty()) {
        String.format("%.0f", r0)
    } else {
        String.format("%.2f", r0) + desc
    }
}
