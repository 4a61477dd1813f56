/*
 * Builds folder key strings as the id, a "|" and the folder id type, so buildKey(201, 1) gives
 * "201|1". When its switch bit is set, a SwordProxy hook may supply the whole string instead.
 */
package com.tencent.qqmusiccar.third.api.apiImpl

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

fun buildKey(id: Long, folderidType: Int): String {
    return formatKey(id, folderidType)
}

private fun formatKey(id: Long, folderidType: Int): String {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[234].toInt() shr 2 and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, folderidType), null, 24275)
        if (swordProxyResult.isSupported) {
            return swordProxyResult.result as String
        }
    }
    return String.format("%d%s%d", id, "|", folderidType)
}
