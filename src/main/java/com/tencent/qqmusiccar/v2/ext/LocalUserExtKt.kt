/*
 * Builds Chinese VIP status text from VipInfo, shortening end-time strings to their first word.
 */
package com.tencent.qqmusiccar.v2.ext

import com.tencent.qqmusic.openapisdk.model.VipInfo

fun String?.firstWord() = this?.let {
    val index = it.indexOf(" ")
    // A leading space (index 0) or no space keeps the whole string; null gives an empty string.
    if (index > 0)
        it.substring(0, index)
    else
        it
} ?: ""

fun VipInfo.describeVip() = when {
    isSuperVip() -> "超级会员 ${hugeVipEndTime.firstWord()} 到期"
    isVip() -> "豪华绿钻 ${superGreenVipEndTime.firstWord()} 到期"
    isLongAudioVip() -> ""
    isFFBVip() -> "付费包音乐 ${eightEndTime.firstWord()} 到期"
    !hugeVipEndTime.isNullOrEmpty() && superGreenVipEndTime.isNotEmpty() -> "会员已过期"
    else -> "您还未开通QQ音乐会员"
}
