/*
 * Builds a string of random decimal digits unless SwordProxy supplies the result; for example,
 * length 3 can give "507".
 */
package com.tencent.qqmusic.innovation.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun randomDigits(length: Int): String {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && (switches7[553].toInt() shr 3 and 1) > 0) {
        val result = SwordProxy.proxyOneArg(
            length,
            null,
            71628
        )
        if (result.isSupported) {
            return result.result as String
        }
    }
    // Each digit is drawn independently and leading zeros are kept. A length of zero or less makes
    // the range empty and yields an empty string.
    return (1..length).map { ('0'..'9').random() }
        .joinToString("")
}
