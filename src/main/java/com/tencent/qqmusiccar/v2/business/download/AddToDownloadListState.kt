/*
 * Holds the outcome of adding a song to the download list: an Int code, a message and an optional
 * song. Boolean getters map code values to outcomes: 0 or 1 counts as success-or-queued, 1 as
 * added, 2 as already listed and 3 as blocked. equals, hashCode and toString all use the same
 * three values, so instances compare like a data class. Every member first tests one bit of a
 * SwordSwitches.switches2 entry, and when the bit is set and the SwordProxy result reports
 * isSupported, that result is returned instead.
 */
package com.tencent.qqmusiccar.v2.business.download

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

class AddToDownloadListState(
    @AddToDownloadListStateCode val code: Int,
    val msg: String = "",
    blockSongInfo: SongInfo? = null
){
    /**
     * Kept private so the public blockSongInfo getter can go through the switch check, while
     * equals, hashCode and toString read this field directly.
     */
    private val songInfo: SongInfo? = blockSongInfo

    /**
     * Builds a state with an empty msg and no song; for example, AddToDownloadListState(2) reports
     * isAlreadyInList.
     */
    constructor(code: Int) : this(code, blockSongInfo = null)

    val blockSongInfo: SongInfo?
        get() {
            val isSupported = SwordSwitches.switches2?.get(846)?.toInt()?.shr(1)
                ?.and(1)?.let { it > 0 }
                ?: false
            if (isSupported) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 17970) as SwordProxyResult
                if (proxyResult.isSupported) {
                    return proxyResult.result as SongInfo?
                }
            }
            return songInfo
        }

    val isAddSucceeded: Boolean
        get() {
            val isSupported = SwordSwitches.switches2?.get(846)?.toInt()?.shr(3)
                ?.and(1)?.let { it > 0 }
                ?: false
            if (isSupported) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 17972) as SwordProxyResult
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // Only code 1 passes; code 0 fails this check but passes isSuccessOrQueued.
            return code == 1
        }

    val isAlreadyInList: Boolean
        get() {
            val isSupported = SwordSwitches.switches2?.get(846)?.toInt()?.shr(4)
                ?.and(1)?.let { it > 0 }
                ?: false
            if (isSupported) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 17973) as SwordProxyResult
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return code == 2
        }

    val isSuccessOrQueued: Boolean
        get() {
            val isSupported = SwordSwitches.switches2?.get(846)?.toInt()?.shr(2)
                ?.and(1)?.let { it > 0 }
                ?: false
            if (isSupported) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 17971) as SwordProxyResult
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            // True for 0 and 1; 2, 3 and any other code give false.
            return code == 0 || code == 1
        }

    val isBlocked: Boolean
        get() {
            val isSupported = SwordSwitches.switches2?.get(846)?.toInt()?.shr(5)
                ?.and(1)?.let { it > 0 }
                ?: false
            if (isSupported) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 17974) as SwordProxyResult
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return code == 3
        }

    override fun equals(other: Any?): Boolean {
        val isSupported = SwordSwitches.switches2?.get(847)?.toInt()?.shr(4)
            ?.and(1)?.let { it > 0 }
            ?: false
        if (isSupported) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 17981) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is AddToDownloadListState) {
            return false
        }
        if (code != other.code) {
            return false
        }
        if (msg != other.msg) {
            return false
        }
        // Uses SongInfo's own equality, and two null songs count as equal.
        if (songInfo != other.songInfo) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val isSupported = SwordSwitches.switches2?.get(847)?.toInt()?.shr(3)
            ?.and(1)?.let { it > 0 }
            ?: false
        if (isSupported) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 17980) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Computed as (code*31 + msg hash)*31 + song hash, with 0 for a null song, so equal states
        // hash alike; code 1 alone contributes 961.
        return (code * 31 + msg.hashCode()) * 31 + (songInfo?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val isSupported = SwordSwitches.switches2?.get(847)?.toInt()?.shr(2)
            ?.and(1)?.let { it > 0 }
            ?: false
        if (isSupported) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 17979) as SwordProxyResult
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Prints the field under the name blockSongInfo and reads it directly instead of through
        // the getter.
        return "AddToDownloadListState(code=$code, msg=$msg, blockSongInfo=$songInfo)"
    }
}
