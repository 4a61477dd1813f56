/*
 * Parses the receiver as a Long and returns 0 when parsing throws, so 'abc' and an empty string
 * both give 0, same as '0'. A set bit in SwordSwitches.switches5 lets SwordProxy supply the result
 * instead.
 */
@file:JvmName("UtilsKt")

package com.tencent.qqmusic.utils

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

fun String.safeToLong(): Long {
    val switches5 = SwordSwitches.switches5
    if (switches5 != null && ((switches5[427].toInt() shr 6) and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyOneArg(this, null, 48223)
        if (result.isSupported) {
            return result.result as Long
        }
    }
    return try {
        toLong()
    } catch (e: Throwable) {
        MethodCallLogger.logException(e, "com/tencent/qqmusic/utils/UtilsKt", "safeToLong")
        0
    }
}
