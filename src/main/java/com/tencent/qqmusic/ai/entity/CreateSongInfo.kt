/*
 * Holds a song's id and mid, which Gson fills from the song_id and song_mid JSON keys and leaves
 * null when a key is absent. Each of equals, hashCode and toString first tests one bit of
 * SwordSwitches.switches4. When that bit is set and SwordProxy.proxyOneArg reports isSupported,
 * the proxy's result is returned. Otherwise the usual field-by-field data-class logic runs.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
data class CreateSongInfo(
    @SerializedName("song_id")
    val songId: Long? = null,
    @SerializedName("song_mid")
    val songMid: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        // Shifting and masking with 1 isolates a single bit; a null array or a zero bit skips the
        // proxy.
        if (switches4 != null && (switches4[1048].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 41987)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateSongInfo) return false
        // Both are nullable, and Kotlin's != handles null, so two null ids count as equal.
        if (songId != other.songId) return false
        if (songMid != other.songMid) return false
        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1047].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 41984)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }
        // Example: songId = 5 and songMid = null give 5, then 31 * 5 + 0 = 155; with both null the
        // result is 0.
        var result = songId?.hashCode() ?: 0
        result = 31 * result + (songMid?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1047].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 41979)
            // The as? cast gives null for a non-String result, so the !! then throws
            // NullPointerException.
            if (swordProxy.isSupported) return (swordProxy.result as? String)!!
        }
        return "CreateSongInfo(songId=$songId, songMid=$songMid)"
    }
}
