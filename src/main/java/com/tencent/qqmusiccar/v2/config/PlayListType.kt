/*
 * Decides from type and id whether a playlist can be played: type 2 with any id, or type 101 only
 * with id 1001. A SwordProxy result replaces this when bit 4 of switches2[887] is set.
 */
package com.tencent.qqmusiccar.v2.config

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object PlayListType {
    /**
     * 是否为支持播放的播放类型
     * @pramas playType 歌单类型
     * @return 是否支持播放
     */
    fun isSupportedPlayList(playType: Int, playId: Long): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[887].toInt() shr 4 and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyMoreArgs(
                    arrayOf(
                        playType,
                        playId,
                    ), this, 18301
                )
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // The trailing false leaves the result unchanged; e.g. (101, 5) gives false and (2, 5)
        // gives true.
        return (
                (playType == 101 && playId == 1001L) ||
                        (playType == 2) ||
                        false
                )
    }
}
