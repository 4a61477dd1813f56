/*
 * Formats a number of seconds as a minutes:seconds countdown string.
 */
package com.tencent.qqmusiccar.v2.model.freelisten

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun formatCountdown(second: Long): String {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && (switches2[1234].toInt() shr 1 and 1) > 0) {
        val proxy = SwordProxy.proxyOneArg(second, null, 21074)
        if (proxy.isSupported) {
            return proxy.result as String
        }
    }
    // Minutes are not rolled over into hours, and each part is padded to two digits: 125 gives
    // 02:05 and 3725 gives 62:05.
    val oneMinutesSecond = 60L
    var min = second / oneMinutesSecond
    var sec = second % oneMinutesSecond
    var minStr = "" + (if (min < 10) {
        "0$min"
    } else {
        "$min"
    })
    minStr += (if (sec < 10) {
        ":0$sec"
    } else {
        ":$sec"
    })
    return minStr
}
