/*
 * Holds a playback URL with its volume gain and peak as an immutable value. Equality, hashing and
 * text form are defined over all three fields, and each of these methods is guarded by the same
 * SwordSwitches bit test and SwordProxy override used in MusicTherapyResManager.
 */
package com.tencent.qqmusicsdk.musictherapy

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 音乐自疗播放信息
 */
class RegularPlayInfo(val playUrl: String, val volumeGain: Double, val volumePeak: Double) {

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[930].toInt() shr 1 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(other, this, 63442)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is RegularPlayInfo) return false

        if (playUrl != other.playUrl) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0; this
        // matches the Double.hashCode values used in hashCode, keeping equal objects with equal
        // hashes.
        if (volumeGain.compareTo(other.volumeGain) != 0) return false
        if (volumePeak.compareTo(other.volumePeak) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[929].toInt() shr 7 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63440)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as Int
            }
        }
        // Combines the field hashes with multiplier 31 in declaration order, (h(playUrl)*31 +
        // h(volumeGain))*31 + h(volumePeak), with Int overflow wrapping silently.
        return (playUrl.hashCode() * 31 + volumeGain.hashCode()) * 31 + volumePeak.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[928].toInt() shr 6 and 1) > 0) {
            val sProxyOneArg = SwordProxy.proxyOneArg(null, this, 63431)
            if (sProxyOneArg.isSupported) {
                return sProxyOneArg.result as String
            }
        }
        return "RegularPlayInfo(playUrl=$playUrl, volumeGain=$volumeGain, volumePeak=$volumePeak)"
    }

}
