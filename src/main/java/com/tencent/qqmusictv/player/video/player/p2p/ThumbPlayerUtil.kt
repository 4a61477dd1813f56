/*
 * Maps a decode-strategy setting to an ordered pair of int codes.
 */
package com.tencent.qqmusictv.player.video.player.p2p

import com.tencent.qqmusictv.player.video.player.QVLog

object ThumbPlayerUtil {

    private var mTag = "ThumbPlayerUtil"

    /**
     * 获取解码策略
     */
    fun getDecodeStrategy(decStrategy: Int): IntArray {
        QVLog.Companion.debug(mTag, "[ThumbPlayerUtil] decStrategy : $decStrategy")
        // Only 1 yields {4, 2}; every other value, including 0 and negatives, yields the same
        // codes reversed, {2, 4}.
        when (decStrategy) {
            1 -> {
                return intArrayOf(4, 2)
            }
        }
        return intArrayOf(2, 4)
    }
}
