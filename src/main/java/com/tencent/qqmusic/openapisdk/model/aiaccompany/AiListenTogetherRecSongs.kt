/*
 * Holds the recommended next songs and a transition voice prompt, which Gson reads from the JSON
 * keys "songlist" and "transition_intro", and exposes them through data-class style members. Every
 * member first tests one bit of SwordSwitches.switches6. If that bit is set and SwordProxy reports
 * the call as supported, the proxy's result replaces the local behaviour. Otherwise the member
 * reads or writes one of the two private backing fields, which Gson fills directly without going
 * through the setters.
 */
package com.tencent.qqmusic.openapisdk.model.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

//下一首歌曲信息
class AiListenTogetherRecSongs(

    @SerializedName("songlist")
    private var songListValue: List<SongInfo>?,

    @SerializedName("transition_intro")
    private var transitionIntroValue: VoicePrompts?
) {
    /**
     * The getter returns songListValue unless bit 5 of byte 760 is set and the proxy with id 62086
     * answers; the cast to List<SongInfo>? checks only that the proxy's result is a List.
     */
    var songList: List<SongInfo>?
        get() {
            val switches6 = SwordSwitches.switches6
            // For a byte of 0x20 (32), 32 shr 5 gives 1 and 1 and 1 gives 1, so the proxy is
            // consulted; a null switches6 array skips the proxy entirely.
            if (switches6 != null && (switches6[760].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62086)
                if (result.isSupported) {
                    return result.result as List<SongInfo>?
                }
            }
            return songListValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // Because && short-circuits, the proxy is called only when bit 6 is set; if it reports
            // supported, the write is skipped and songListValue keeps its old value.
            if (switches6 != null && (switches6[760].toInt() shr 6 and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62087).isSupported) {
                return
            }
            songListValue = value
        }

    var transitionIntro: VoicePrompts?
        get() {
            val switches6 = SwordSwitches.switches6
            // For a byte with its top bit set, such as -128, toInt keeps -128, shr 7 gives -1 and
            // and 1 gives 1, so bit 7 still reads correctly despite sign extension.
            if (switches6 != null && (switches6[760].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 62088)
                if (result.isSupported) {
                    return result.result as VoicePrompts?
                }
            }
            return transitionIntroValue
        }
        set(value) {
            val switches6 = SwordSwitches.switches6
            // The flags continue into the next byte: this setter uses bit 0 of byte 761, after
            // bits 5 to 7 of byte 760 are used above.
            if (switches6 != null && (switches6[761].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(value, this, 62089).isSupported) {
                return
            }
            transitionIntroValue = value
        }

    /**
     * component1 and component2 let callers write val (songs, intro) = recs in constructor order;
     * they read the backing fields and use their own bits (1 and 2 of byte 761), not the getters'
     * checks.
     */
    operator fun component1(): List<SongInfo>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[761].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62090)
            if (result.isSupported) {
                return result.result as List<SongInfo>?
            }
        }
        return songListValue
    }

    operator fun component2(): VoicePrompts? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[761].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62091)
            if (result.isSupported) {
                return result.result as VoicePrompts?
            }
        }
        return transitionIntroValue
    }

    /**
     * The defaults come from the backing fields, so an omitted argument takes the stored value
     * even when the getter would answer differently through the proxy.
     */
    fun copy(
        songList: List<SongInfo>? = this.songListValue,
        transitionIntro: VoicePrompts? = this.transitionIntroValue
    ): AiListenTogetherRecSongs {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[761].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(songList, transitionIntro), this, 62092)
            if (result.isSupported) {
                return result.result as AiListenTogetherRecSongs
            }
        }
        // The lists are passed by reference, so the copy shares the original's songList instance
        // unless a new one is given.
        return AiListenTogetherRecSongs(songList, transitionIntro)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[761].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 62095)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }

        // Equality compares the backing fields, so proxied getters have no effect on it; List
        // equality is element-wise and depends on order.
        if (this === other) return true
        if (other !is AiListenTogetherRecSongs) return false
        if (songListValue != other.songListValue) return false
        if (transitionIntroValue != other.transitionIntroValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[761].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62094)
            if (result.isSupported) {
                return result.result as Int
            }
        }

        // If both fields are null, the hash is 0; if the fields hash to 5 and 2, it is 31*5+2 =
        // 157. It uses the same fields as equals, so equal objects hash alike.
        var result = songListValue?.hashCode() ?: 0
        result = 31 * result + (transitionIntroValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[761].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 62093)
            if (result.isSupported) {
                return result.result as String
            }
        }

        // Prints the stored field values, not what the proxied getters would return.
        return "AiListenTogetherRecSongs(songList=$songListValue, transitionIntro=$transitionIntroValue)"
    }
}
