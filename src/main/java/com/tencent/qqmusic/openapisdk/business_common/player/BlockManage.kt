/*
 * Keeps one process-wide block id and maps audio quality codes to block ids. markBlockId logs and
 * stores an id, getBlockId reads it back and clearBlockId resets it to null. qualityToBlockId only
 * looks up and logs, storing nothing, so a caller wanting the mapped id kept must pass it to
 * markBlockId. Each method can first be diverted by SwordProxy when its bit in switches5[654] is
 * set.
 */
package com.tencent.qqmusic.openapisdk.business_common.player

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object BlockManage {
    /**
     * Type-use annotation kept at runtime; here it only tags the Int parameter of markBlockId and
     * adds no check on the value.
     */
    @Target(AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class BlockID {
        companion object
    }

    /**
     * Null until markBlockId runs and again after clearBlockId; shared by all callers because
     * BlockManage is a singleton object.
     */
    private var blockId: Int? = null

    fun markBlockId(id: @BlockID Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[654].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(id, this, 50033)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        MLog.i("BlockManage", "markBlockId : $id")
        blockId = id
    }

    fun getBlockId(): Int? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[654].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50034)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int?
            }
        }
        return blockId
    }

    fun clearBlockId() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[654].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50035)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        blockId = null
    }

    /**
     * Several qualities share a result: 18 and 19 both give 7, 23 and 24 give 12, and 4 and 5 give
     * 2, while quality 13 gives 4 and an unlisted value such as 3 gives null.
     */
    fun qualityToBlockId(quality: Int): Int? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[654].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(quality, this, 50036)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int?
            }
        }
        val blockId: Int?
        blockId = when (quality) {
            12 -> {//NQ 文件
                8
            }

            13 -> {//HQ文件
                4
            }

            14 -> {//SQ文件
                5
            }

            15 -> {//HR 文件
                6
            }

            18, 19 -> {
                7
            }

            16 -> {
                10
            }

            20 -> {
                9
            }

            23, 24 -> {
                12
            }

            26 -> {
                13
            }

            6 -> {//ape 文件
                3
            }

            4, 5 -> {//flac
                2
            }

            else -> {
                // Unknown qualities are logged as errors rather than thrown, and the null result
                // flows back to the caller.
                MLog.e("BlockManage", "BlockManage not support this quality:$quality")
                null
            }
        }
        return blockId
    }
}
