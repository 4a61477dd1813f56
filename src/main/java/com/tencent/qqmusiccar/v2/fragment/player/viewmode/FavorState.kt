/*
 * Carries a song's favorite status together with its favorite count, kept as a nullable string as
 * given, and compares by value over those three fields. The count getter and the equality, hash
 * and text methods first consult SwordProxy when their switch bit is set.
 */
package com.tencent.qqmusiccar.v2.fragment.player.viewmode

import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FavorState(
    val isFavor: Boolean,
    val songInfo: SongInfo?,
    favorNum: String?
) {
    /**
     * Stored as given without parsing, so two counts that differ only in format compare unequal.
     */
    val favorNum: String? = favorNum
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[916].toInt() shr 7) and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 7336)
                if (result.isSupported) {
                    return result.result as String?
                }
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[917].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 7343)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is FavorState) return false

        // isFavor and songInfo are read directly, favorNum through its getter.
        if (isFavor != other.isFavor) return false
        if (songInfo != other.songInfo) return false
        if (favorNum != other.favorNum) return false

        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[917].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7342)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Boolean.hashCode gives 1231 for true and 1237 for false; with no song and no count, a
        // false state hashes to 1237 × 31 × 31 = 1188757.
        var result = isFavor.hashCode()
        result = 31 * result + (songInfo?.hashCode() ?: 0)
        result = 31 * result + (favorNum?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[917].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 7341)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "FavorState(isFavor=$isFavor, songInfo=$songInfo, favorNum=$favorNum)"
    }
}
