/*
 * Holds a play list, an integer play focus and an integer song quality as one value, with
 * componentN, copy, toString, hashCode and equals written out like a Kotlin data class. Every
 * accessor and method first reads SwordSwitches.switches2. If that array is non-null and the
 * member's own bit is set (bits 1 to 7 of element 246, bits 0 to 5 of element 247), the call goes
 * to SwordProxy with a member-specific id. When the proxy result reports isSupported, that result
 * is returned, or for a setter the assignment is skipped. Otherwise the plain field logic runs.
 */
package com.tencent.qqmusiccar.v2.data.recentplay

import androidx.annotation.Keep
import com.tencent.qqmusic.qplayer.core.player.playlist.MusicPlayListImpl
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class LastPlayingListParams(
    musicPlayList: MusicPlayListImpl,
    playFocus: Int,
    songQuality: Int
) {

    /**
     * Starts as the constructor argument; a read returns the stored list unless the bit check
     * passes and the proxy answers, in which case the proxy result is cast to MusicPlayListImpl
     * and a result of another type throws ClassCastException.
     */
    var musicPlayList: MusicPlayListImpl = musicPlayList
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[246].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13170)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as MusicPlayListImpl
                }
            }
            return field
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[246].toInt() shr 2) and 1) > 0) {
                // A supported proxy result swallows the assignment, so the field keeps its
                // previous list.
                if (SwordProxy.proxyOneArg(value, this, 13171).isSupported) return
            }
            field = value
        }

    /**
     * Same gate-then-field pattern as musicPlayList; the proxy result is cast to Int, so a null
     * result cannot be returned and throws instead.
     */
    var playFocus: Int = playFocus
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[246].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13172)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[246].toInt() shr 4) and 1) > 0) {
                if (SwordProxy.proxyOneArg(value, this, 13173).isSupported) return
            }
            field = value
        }

    var songQuality: Int = songQuality
        get() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[246].toInt() shr 5) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13174)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return field
        }
        set(value) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[246].toInt() shr 6) and 1) > 0) {
                if (SwordProxy.proxyOneArg(value, this, 13175).isSupported) return
            }
            field = value
        }

    /**
     * component1 to component3 let callers destructure, as in val (list, focus, quality) = params.
     * They read through the property getters, so a proxied getter also changes what destructuring
     * yields.
     */
    operator fun component1(): MusicPlayListImpl {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[246].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13176)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as MusicPlayListImpl
            }
        }
        return musicPlayList
    }

    operator fun component2(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[247].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13177)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return playFocus
    }

    operator fun component3(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[247].toInt() shr 1) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13178)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return songQuality
    }

    /**
     * Defaults come from the getters; the new instance shares the same MusicPlayListImpl object,
     * because the constructor only stores the reference and nothing is deep-copied.
     */
    fun copy(
        musicPlayList: MusicPlayListImpl = this.musicPlayList,
        playFocus: Int = this.playFocus,
        songQuality: Int = this.songQuality
    ): LastPlayingListParams {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[247].toInt() shr 2) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(musicPlayList, playFocus, songQuality), this, 13179)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as LastPlayingListParams
            }
        }
        return LastPlayingListParams(musicPlayList, playFocus, songQuality)
    }

    override fun toString(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[247].toInt() shr 3) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13180)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "LastPlayingListParams(musicPlayList=$musicPlayList, playFocus=$playFocus, songQuality=$songQuality)"
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[247].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 13181)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Combines the three fields with the usual 31 multiplier; e.g. list hash 7, focus 2,
        // quality 3 gives 31*7+2 = 219, then 31*219+3 = 6792. Int overflow simply wraps.
        var result = musicPlayList.hashCode()
        result = 31 * result + playFocus
        result = 31 * result + songQuality
        return result
    }

    override fun equals(o: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[247].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(o, this, 13182)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        // Same reference is equal at once, and null or any other type is unequal. The three fields
        // are then compared in the same set hashCode uses, so equal objects hash alike; the list
        // is compared with its own equals.
        if (this === o) return true
        if (o !is LastPlayingListParams) return false

        if (musicPlayList != o.musicPlayList) return false
        if (playFocus != o.playFocus) return false
        return songQuality == o.songQuality
    }
}
