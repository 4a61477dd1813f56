/*
 * Holds the play list type id, the play list type and a state for the upcoming play list, compared
 * by value. Each getter and equals, hashCode and toString first tests one bit of
 * SwordSwitches.switches2. If that bit is set and SwordProxy reports the call supported, the
 * proxy's result is returned in place of the normal one. Otherwise the stored field or the usual
 * field-by-field logic runs.
 */
package com.tencent.qqmusiccar.v2.viewmodel.player

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

//即将播放列表的状态
 class ComingPlayListState(playListTypeId: Long, playListType: Int, state: Int) {
    val playListTypeId: Long = playListTypeId
        get() {
            if (SwordSwitches.switches2 != null) {
                // Bit 0 of byte 72 guards this getter. playListType uses bit 1, state uses bit 2
                // and toString uses bit 7 of the same byte, while hashCode and equals use bits 0
                // and 1 of byte 73.
                if (SwordSwitches.switches2!![72].toInt() and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 11777)
                    if (result.isSupported) {
                        // A proxy result of any other type than Long makes this cast throw
                        // ClassCastException.
                        return result.result as Long
                    }
                }
            }
            return field
        }

    val playListType: Int = playListType
        get() {
            if (SwordSwitches.switches2 != null) {
                if (SwordSwitches.switches2!![72].toInt() shr 1 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 11778)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
            }
            return field
        }

    val state: Int = state
        get() {
            if (SwordSwitches.switches2 != null) {
                if (SwordSwitches.switches2!![72].toInt() shr 2 and 1 > 0) {
                    val result: SwordProxyResult =
                        SwordProxy.proxyOneArg(null, this, 11779)
                    if (result.isSupported) {
                        return result.result as Int
                    }
                }
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches2 != null) {
            if (SwordSwitches.switches2!![73].toInt() shr 1 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(other, this, 11786)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
        }
        // The fields below are read through their getters, so an active proxy on a getter also
        // changes what counts as equal here.
        if (this === other) return true
        if (other !is ComingPlayListState) return false

        if (playListTypeId != other.playListTypeId) return false
        if (playListType != other.playListType) return false
        if (state != other.state) return false

        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches2 != null) {
            if (SwordSwitches.switches2!![73].toInt() and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 11785)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
        }
        // Uses the same three fields as equals, so equal objects get equal hashes. For example, id
        // 1, type 2 and state 3 give 1, then 31*1+2=33, then 31*33+3=1026, and Int overflow wraps
        // silently.
        var result = playListTypeId.hashCode()
        result = 31 * result + playListType
        result = 31 * result + state
        return result
    }

    override fun toString(): String {
        if (SwordSwitches.switches2 != null) {
            if (SwordSwitches.switches2!![72].toInt() shr 7 and 1 > 0) {
                val result: SwordProxyResult =
                    SwordProxy.proxyOneArg(null, this, 11784)
                if (result.isSupported) {
                    return result.result as String
                }
            }
        }
        // Also reads through the getters, so proxied values appear in the text.
        return "ComingPlayListState(playListTypeId=$playListTypeId, playListType=$playListType, state=$state)"
    }

    companion object
}
