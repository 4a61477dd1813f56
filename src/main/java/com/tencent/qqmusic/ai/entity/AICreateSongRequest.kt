/*
 * Bundles the inputs of a song creation request: a prompt, a style id, a VocalItem timbre and an
 * optional sameStyleTaskId. The properties are internal, and the public getters expose them
 * outside the module. Every getter, and each of the equals, hashCode and toString overrides, first
 * tests one bit of SwordSwitches.switches4 (entries 979 and 980). When the bit is set and
 * SwordProxy supports the call, the proxy's result is returned. Otherwise values compare and hash
 * field by field, and sameStyleTaskId is the only field that may be null.
 */
package com.tencent.qqmusic.ai.entity

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICreateSongRequest(
    internal val prompt: String,
    internal val songStyleId: String,
    internal val timbreItem: VocalItem,
    internal val sameStyleTaskId: String?,
) {
    fun getPrompt(): String {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![979].toInt() shr 2 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41435)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return prompt
    }

    /**
     * The proxy result is cast to String? here, so a supported proxy may return null, just as the
     * field itself may.
     */
    fun getSameStyleTaskId(): String? {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![979].toInt() shr 5 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41438)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        return sameStyleTaskId
    }

    fun getSongStyleId(): String {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![979].toInt() shr 3 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41436)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return songStyleId
    }

    /**
     * The cast to VocalItem means a proxy result of any other type would throw ClassCastException
     * here rather than reach the caller.
     */
    fun getTimbreItem(): VocalItem {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![979].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41437)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as VocalItem
            }
        }
        return timbreItem
    }

    /**
     * timbreItem is compared through VocalItem's own equals, so two requests holding distinct
     * VocalItem objects are equal only if VocalItem defines value equality.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![980].toInt() shr 6 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 41447)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AICreateSongRequest) return false

        if (prompt != other.prompt) return false
        if (songStyleId != other.songStyleId) return false
        if (timbreItem != other.timbreItem) return false
        if (sameStyleTaskId != other.sameStyleTaskId) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyOneArg = if (SwordSwitches.switches4 == null || (SwordSwitches.switches4!![980].toInt() shr 5 and 1 <= 0)) null else SwordProxy.proxyOneArg(null, this, 41446)
        return if ((proxyOneArg != null && proxyOneArg.isSupported)) {
            proxyOneArg.result as Int
        } else {
            var result = prompt.hashCode()
            result = 31 * result + songStyleId.hashCode()
            result = 31 * result + timbreItem.hashCode()
            // A null sameStyleTaskId adds 0, so a request without one hashes to 31 times the fold
            // of the first three fields.
            result = 31 * result + (sameStyleTaskId?.hashCode() ?: 0)
            result
        }
    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null &&
            SwordSwitches.switches4!![980].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41445)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "AICreateSongRequest(prompt=$prompt, songStyleId=$songStyleId, timbreItem=$timbreItem, sameStyleTaskId=$sameStyleTaskId)"
    }
}
