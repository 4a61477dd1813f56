/*
 * Holds one P2P cache record: a file id, an optional ekey and an optional bitrate. Each accessor,
 * as well as equals and toString, first lets SwordProxy supply the result when its SwordSwitches
 * bit is set. Equality looks only at fileId and ekey, and AudioStreamP2PCacheManager uses that to
 * skip rewriting a record that has not changed.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * P2P 缓存信息
 */
class AudioStreamP2PCacheInfo(
        private val fileId: String,
        private val ekey: String?,
        private val bitrate: Int?
) {

    fun getEkey(): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[122].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68184)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return ekey
    }

    fun getFileId(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[122].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68182)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return fileId
    }

    /**
     * Returns false when the ekey is either null or empty; table reads can produce an empty string
     * where no key was stored.
     */
    fun hasEkey(): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[123].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68188)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        return ekey?.isNotEmpty() ?: false
    }

    override fun equals(other: Any?): Boolean {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[123].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 68190)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (other is AudioStreamP2PCacheInfo) {
            // Bitrate is not compared, so two records that differ only in bitrate are equal.
            return fileId == other.fileId && ekey == other.ekey
        }
        return false
    }

    override fun toString(): String {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[123].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 68189)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Null ekey or bitrate values are printed as "null".
        return "P2PCacheInfo" +
                " fileId = " + fileId +
                " ekey = " + ekey +
                " bitrate = " + bitrate
    }

}
