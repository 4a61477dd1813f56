/*
 * Maps a banner content type code to a @BannerContentType value. For example, 3 and 6 both map to
 * 10002, and any code outside 1–7, including 0 or a negative number, falls back to 3001.
 */
package com.tencent.qqmusiccar.v2.activity.jump

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.config.BannerContentType

@BannerContentType
fun mapBannerContentType(contentType: Int): Int {
    val reporter3 = SwordSwitches.switches2
    if (reporter3 != null && reporter3[798].toInt() shr 5 and 0x1 > 0) {
        val proxyOneArg = SwordProxy.proxyOneArg(contentType, null, 17590)
        if (proxyOneArg.isSupported) {
            return proxyOneArg.result as Int
        }
    }
    return when (contentType) {
        1 -> 10004
        2 -> 10014
        3,
        6,
        -> 10002
        4 -> 10005
        5 -> 10001
        7 -> 10012
        else -> 3001
    }
}
