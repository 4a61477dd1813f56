package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicsdk.player.playermanager.DataUtil

/**
 * Returns true when any listed number appears anywhere in the uid as a substring, not only on
 * exact equality. A null or empty list always gives false.
 */
internal fun isUidInList(list: ArrayList<Long>?, nowUid: String = DataUtil.getAccountKey()): Boolean {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && ((switches7[137].toInt() shr 3) and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(list, nowUid), null, 68300)
        if (result.isSupported) {
            return result.result as Boolean
        }
    }
    var uid = nowUid
    if (list != null && list.isNotEmpty()) {
        // A blank or unknown uid is treated as "0", so it matches only list entries that are 0.
        if (uid.isBlank() || "UnknownUserId" == uid) {
            uid = "0"
        }
        for (l in list) {
            if (uid.contains(l.toString())) return true
        }
    }
    return false
}

// Buckets users by the last two digits of the uid.
internal fun isUidMatchPercent(percent: Int, nowUid: String = DataUtil.getAccountKey()): Boolean {
    val switches7 = SwordSwitches.switches7
    if (switches7 != null && ((switches7[137].toInt() shr 4) and 1) > 0) {
        val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(percent, nowUid), null, 68301)
        if (result.isSupported) {
            return result.result as Boolean
        }
    }
    // Bounds are checked before parsing, so 100 or more always matches and 0 or less never does.
    if (percent >= 100) return true
    if (percent <= 0) return false

    var result: Boolean? = false
    try {
        var newUid = nowUid
        if (newUid.isBlank() || "UnknownUserId" == newUid) {
            newUid = "0"
        }
        // For example, uid "123457" gives 57, which matches when percent is 58 or more. A
        // non-numeric tail counts as 0, so such users match any positive percent.
        result = (newUid.takeLast(2).toIntOrNull() ?: 0) < percent
    } catch (e: Exception) {
        MethodCallLogger.logException(
            e,
            "com/tencent/qqmusicsdk/player/playermanager/p2p/AudioStreamP2PControllerKt",
            "isUidMatchPercent"
        )
    }
    return result?:false
}
