/*
 * Holds one immutable snapshot of the surround-sound favorites screen: the load phase, the song
 * list, and the song last inserted or removed. Each of equals, hashCode and toString first tests
 * one bit of SwordSwitches.switches2. When that bit is set and SwordProxy reports isSupported, it
 * returns the proxy's result. Otherwise it falls back to the usual data-class comparison, hash or
 * text over all three fields.
 */
package com.tencent.qqmusiccar.v2.viewmodel.surround

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The ViewModel sets operationData when it applies a single INSERT or REMOVE, and each change
 * builds a new ArrayList for data instead of mutating the old one.
 */
data class SurroundSoundCollectSongUIState(
    val loadState: LoadState = LoadState.IDLE,
    val data: ArrayList<SongInfo> = arrayListOf(),
    val operationData: SongInfo? = null
) {
    override fun equals(other: Any?): Boolean {
        // When switches2 is null or bit 5 of entry 39 is clear, no proxy call is made and
        // swordProxy stays null.
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[39].toInt() shr 5) and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(other, this, 11518)
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is SurroundSoundCollectSongUIState) return false

        if (loadState != other.loadState) return false
        // ArrayList equality compares elements in order, so the same songs in a different order
        // make two states unequal.
        if (data != other.data) return false
        if (operationData != other.operationData) return false

        return true
    }

    override fun hashCode(): Int {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[39].toInt() shr 4) and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(
                null,
                this,
                11517
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        // The double negation is just isSupported, so this matches the check used in equals.
        if (proxyResult != null && !(!proxyResult.isSupported)) {
            return proxyResult.result as Int
        }
        // The 31-multiplier combination follows the same three fields as equals, and a null
        // operationData contributes 0, so equal states hash alike.
        var result = loadState.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + (operationData?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        val swordProxy = if (SwordSwitches.switches2?.let { ((it[39].toInt() shr 3) and 1) > 0 } == true) {
            SwordProxy.proxyOneArg(
                null,
                this,
                11516
            )
        } else {
            null
        }
        var proxyResult: SwordProxyResult? = null
        if (swordProxy != null) {
            proxyResult = swordProxy as SwordProxyResult
        }
        if (proxyResult != null && !(!proxyResult.isSupported)) {
            return proxyResult.result as String
        }
        // This shows the same text a generated data-class toString would give.
        return "SurroundSoundCollectSongUIState(loadState=$loadState, data=$data, operationData=${operationData})"
    }
}
