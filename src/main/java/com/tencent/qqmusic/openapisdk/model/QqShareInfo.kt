/*
 * Holds share data read from JSON by Gson: a song id, an optional list of Int values and a tail
 * name, all private and reached through public getters. As in ProfitInfo, each method first tests
 * one bit of a byte in SwordSwitches.switches6 and returns SwordProxy's result instead when the
 * proxy reports the call as supported. Otherwise equals, hashCode and toString use all three
 * fields.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class QqShareInfo(
    @SerializedName("song_id")
    private val songId: Int,
    @SerializedName("tail_icon_url")
    private val tailIconUrl: List<Int>?,
    @SerializedName("tail_name")
    private val tailName: String,
) {
    fun getSongId(): Int {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[584].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60679)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return songId
    }

    /**
     * The cast to a generic List cannot be checked at runtime, so the suppression is needed and
     * the element types are not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    fun getTailIconUrl(): List<Int>? {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[584].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60680)
            if (proxyResult.isSupported) {
                return proxyResult.result as List<Int>?
            }
        }
        return tailIconUrl
    }

    fun getTailName(): String {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[585].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60681)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return tailName
    }

    override fun equals(other: Any?): Boolean {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[586].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 60690)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is QqShareInfo) return false

        if (songId != other.songId) return false
        // List equality compares elements in order, and != handles null on either side, so two
        // null lists match.
        if (tailIconUrl != other.tailIconUrl) return false
        if (tailName != other.tailName) return false

        return true
    }

    override fun hashCode(): Int {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[586].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60689)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var result = songId
        // A null list contributes 0; e.g. songId 7 with a null list gives 7*31+0 = 217, and the
        // next step folds in tailName as 217*31 + tailName.hashCode().
        result = 31 * result + (tailIconUrl?.hashCode() ?: 0)
        result = 31 * result + tailName.hashCode()
        return result
    }

    override fun toString(): String {
        val swordProxy = SwordSwitches.switches6
        if (swordProxy != null && (swordProxy[585].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 60686)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // Prints every field, with the list in its own toString form or as null.
        return "QqShareInfo(songId=$songId, tailIconUrl=$tailIconUrl, tailName=$tailName)"
    }
}
