/*
 * Describes one quality variant of a song for Room and Gson: quality type, ekey, URL, size and
 * stream type. All values are fixed at construction. Each getter first tests a bit of
 * SwordSwitches.switches5 entries 624 or 625 and returns the SwordProxy result when the proxy
 * reports the call as supported. equals, hashCode and toString also check their own bits, but on
 * the fallback path they read the raw fields directly, so a proxied getter value never affects
 * comparison, hashing or printing.
 */
package com.tencent.qqmusiccommon.room.entity

import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Entity
class SongQualityEntity(
    @SerializedName("qulityType") private val rawQulityType: Int,
    @SerializedName("ekey") private val rawEKey: String?,
    @SerializedName("url") private val rawUrl: String?,
    @SerializedName("size") private val rawSize: Int,
    @SerializedName("streamType") private val rawStreamType: String?,
) {
    val qulityType: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && switches5[624].toInt() shr 6 and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 49799)
                if (result.isSupported) return result.result as Int
            }
            return rawQulityType
        }
    val eKey: String?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && switches5[624].toInt() shr 7 and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 49800)
                if (result.isSupported) return result.result as String?
            }
            return rawEKey
        }
    val url: String?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && switches5[625].toInt() and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 49801)
                if (result.isSupported) return result.result as String?
            }
            return rawUrl
        }
    val size: Int
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && switches5[625].toInt() shr 1 and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 49802)
                if (result.isSupported) return result.result as Int
            }
            return rawSize
        }
    val streamType: String?
        get() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && switches5[625].toInt() shr 2 and 0x1 > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 49803)
                if (result.isSupported) return result.result as String?
            }
            return rawStreamType
        }

    /**
     * Value equality over all five raw fields, where two null strings count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && switches5[627].toInt() shr 7 and 0x1 > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 49824)
            if (result.isSupported) return result.result as Boolean
        }
        if (this === other) return true
        if (other !is SongQualityEntity) return false
        // The field comparisons match the fields that hashCode mixes, so equal entities always
        // produce equal hashes.
        if (rawQulityType != other.rawQulityType) return false
        if (rawEKey != other.rawEKey) return false
        if (rawUrl != other.rawUrl) return false
        if (rawSize != other.rawSize) return false
        if (rawStreamType != other.rawStreamType) return false
        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && switches5[627].toInt() shr 6 and 0x1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 49823)
            if (result.isSupported) return result.result as Int
        }
        // Each step adds a field and multiplies by 31, with null strings counting as 0 and Int
        // overflow wrapping silently. Example: with qulityType 1, size 2 and all strings null, the
        // hash goes 31, then 961, then (961*31+2)*31 = 923583, and adding the null stream type
        // leaves 923583.
        var hash = rawQulityType * 31
        hash = (hash + (rawEKey?.hashCode() ?: 0)) * 31
        hash = ((hash + (rawUrl?.hashCode() ?: 0)) * 31 + rawSize) * 31
        return hash + (rawStreamType?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && switches5[626].toInt() shr 2 and 0x1 > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 49811)
            if (result.isSupported) return result.result as String
        }
        // The labels use the public property names, but the values come from the raw fields; null
        // strings print as "null".
        return "SongQualityEntity(qulityType=" + rawQulityType + ", eKey=" + rawEKey + ", url=" + rawUrl +
            ", size=" + rawSize + ", streamType=" + rawStreamType + ")"
    }
}
