/*
 * Holds one favorite-action result: a state code, an error code, the song and a time value, with
 * value equality over all four. The state and song getters, like equals, hashCode and toString,
 * first let SwordProxy supply the result when their switch bit is set.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * errorCode defaults to -1 and time to 0 when the caller gives none.
 */
class FavorEvent(
    state: Int,
    private val errorCode: Int = -1,
    songInfo: SongInfo? = null,
    private val time: Long = 0L
) {
    val state: Int = state
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[932].toInt() shr 5) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 7462)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return field
        }

    val songInfo: SongInfo? = songInfo
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[932].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 7464)
                if (result.isSupported) {
                    return result.result as SongInfo?
                }
            }
            return field
        }

    /**
     * Compares through the state and songInfo getters, so a value supplied by SwordProxy takes
     * part in the comparison; songInfo uses SongInfo's own equals.
     */
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[934].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 7473)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is FavorEvent) return false

        if (state != other.state) return false
        if (errorCode != other.errorCode) return false
        if (songInfo != other.songInfo) return false
        if (time != other.time) return false

        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[933].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7472)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Folds the fields in the order equals uses them with factor 31, so equal events hash
        // alike; for state 1 and the defaults (errorCode -1, no song, time 0) it gives 1, then 30,
        // then 930, then 28830.
        var result = state
        result = 31 * result + errorCode
        result = 31 * result + (songInfo?.hashCode() ?: 0)
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[933].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7471)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "FavorEvent(state=$state, errorCode=$errorCode, songInfo=$songInfo, time=$time)"
    }
}
