/*
 * Maps a quality type code to a bit rate for one song. A few codes return fixed numbers and code
 * 15 reads a value from the song. Every other code asks the song for its quality entry and
 * converts it with toBitRate, and SwordProxy may take over the whole call first.
 */
package com.tencent.qqmusic.openapisdk.business_common.quality

import com.tencent.qqmusic.openapisdk.business_common.utils.toBitRate
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object SongQualityHelper {
    @JvmStatic
    fun getBitRate(
        type: Int,
        songInfo: SongInfo
    ): Int {
        // 开关命中时交由 SwordProxy 处理并直接返回其结果
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[677].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, songInfo), null, 50218)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // This starting value survives only when the else branch gets no quality entry; for
        // example, type 7 with getSongQuality returning null yields 96, the same number case 4
        // sets explicitly.
        var bitRate = 96

        when (type) {
            0 -> {
                bitRate = 24;
            }
            15 -> {
                bitRate = songInfo.getGalaxyBitRate();
            }
            20 -> {
                bitRate = 2500;
            }
            26 -> {
                bitRate = 5090;
            }
            4 -> {
                bitRate = 96;
            }
            5 -> {
                bitRate = 192;
            }
            6 -> {
                bitRate = 700;
            }
            12 -> {
                bitRate = 4000;
            }
            13 -> {
                bitRate = 2400;
            }
            else -> {
                val query = songInfo.getSongQuality(type)
                if (query != null) {
                    bitRate = query.toBitRate()
                }
            }
        }
        return bitRate
    }
}
