/*
 * Joins six ids into one underscore-separated key string. The three functions differ only in the
 * type of the last part: an Int thread id, a Long content id or a String content id. Each function
 * can instead return a String result from SwordProxy, when its own bit of switches2[922] is set
 * and the proxy reports support.
 */
package com.tencent.qqmusiccar.v2.report

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Suppress("unused")
fun buildKey(enterModuleId: Int, enterSecondModuleId: Int, entrySubId: Int, posId: Int, actId: Int, threadId: Int): String {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[922].toInt() shr 4) and 1) > 0) {
        val result = SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(enterModuleId, enterSecondModuleId, entrySubId, posId, actId, threadId), null, 18581
        )
        if (result.isSupported) {
            return result.result as String
        }
    }
    // For example, (1, 2, 3, 4, 5, 6) gives "1_2_3_4_5_6". A negative part keeps its minus sign,
    // so -1 appears as "_-1".
    return "${enterModuleId}_${enterSecondModuleId}_${entrySubId}_${posId}_${actId}_$threadId"
}

@Suppress("unused")
fun buildKeyWithLong(enterModuleId: Int, enterSecondModuleId: Int, entrySubId: Int, posId: Int, actId: Int, contentId: Long): String {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[922].toInt() shr 3) and 1) > 0) {
        val result = SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(enterModuleId, enterSecondModuleId, entrySubId, posId, actId, contentId), null, 18580
        )
        if (result.isSupported) {
            return result.result as String
        }
    }
    // A Long contentId is written in full decimal, so 10000000000 appears as is, with no
    // truncation to Int.
    return "${enterModuleId}_${enterSecondModuleId}_${entrySubId}_${posId}_${actId}_$contentId"
}

@Suppress("unused")
fun buildKeyWithContentId(enterModuleId: Int, enterSecondModuleId: Int, entrySubId: Int, posId: Int, actId: Int, contentId: String): String {
    val switches2 = SwordSwitches.switches2
    if (switches2 != null && ((switches2[922].toInt() shr 2) and 1) > 0) {
        val result = SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(enterModuleId, enterSecondModuleId, entrySubId, posId, actId, contentId), null, 18579
        )
        if (result.isSupported) {
            return result.result as String
        }
    }
    // A String contentId is inserted unchanged, so any underscores inside it add extra separators
    // to the key.
    return "${enterModuleId}_${enterSecondModuleId}_${entrySubId}_${posId}_${actId}_$contentId"
}
