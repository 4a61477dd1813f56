/*
 * Formats a count for display in Chinese units: below ten thousand as plain digits, then in 万 (ten
 * thousands) and 亿 (hundred millions) with at most one decimal place.
 */
package com.tencent.qqmusiccar.v2.utils

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.text.DecimalFormat

/**
 * At most one fractional digit and no trailing zero, so 20000 shows as "2万" rather than "2.0万".
 */
private val decimalFormat = DecimalFormat("#.#")

fun formatCount(num: Long): String {
    val swordTestProxy =
        SwordSwitches.switches2
    if (swordTestProxy != null && ((swordTestProxy[697].toInt() shr 3) and 1) > 0) {
        val proxyResult = SwordProxy.proxyOneArg(num, null, 16780)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
    }
    // Negative counts show as "0". For example, 12345 becomes 1.2345 and prints "1.2万", 150000000
    // prints "1.5亿", and 9999 stays "9999".
    val validNum = if (num < 0) 0L else num
    return if (validNum in 10000..99999999) {
        decimalFormat.format(validNum.toFloat() / 10000) + "万"
    } else if (validNum >= 100000000) {
        decimalFormat.format(validNum.toFloat() / 100000000) + "亿"
    } else {
        validNum.toString()
    }
}

/** The count as shown in lists: 12345 gives "1.2万" (see [formatCount]). */
fun Long.getFormattedNumString(): String = formatCount(this)
