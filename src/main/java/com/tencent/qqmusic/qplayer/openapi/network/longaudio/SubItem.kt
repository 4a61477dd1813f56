/*
 * Gson model holding a nullable list of Int ids, a nullable list of titles and a nullable topId,
 * each read through its own getter. Each getter, equals, hashCode and toString first tests one bit
 * of SwordSwitches.switches6 entries 1099–1101. When that bit is set and the proxy reports
 * isSupported, the method returns the SwordProxy result; otherwise it uses the fields directly.
 * Unlike the response classes, it does not extend BaseResponse.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class SubItem(
    @SerializedName("ids")
    private val ids: List<Int>?,
    @SerializedName("titles")
    private val titles: List<String>?,
    @SerializedName("topId")
    private val topId: Int?,
) {
    fun getIds(): List<Int>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1099].toInt() shr 5 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64798)
            if (swordProxy.isSupported) return swordProxy.result as List<Int>?
        }

        return ids
    }

    fun getTitles(): List<String>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1099].toInt() shr 6 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64799)
            if (swordProxy.isSupported) return swordProxy.result as List<String>?
        }

        return titles
    }

    fun getTopId(): Int? {
        val switches6 = SwordSwitches.switches6
        // This uses bit 7 of entry 1099, the same byte that gates getIds at bit 5 and getTitles at
        // bit 6.
        if (switches6 != null && (switches6[1099].toInt() shr 7 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64800)
            if (swordProxy.isSupported) return swordProxy.result as Int?
        }

        return topId
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1101].toInt() shr 1 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 64810)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }

        if (this === other) return true
        if (other !is SubItem) return false

        // Fields are compared in declaration order, and the first mismatch returns false; nulls in
        // the same field count as equal.
        if (ids != other.ids) return false
        if (titles != other.titles) return false
        if (topId != other.topId) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1100].toInt() shr 7 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64808)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }

        // This combines the fields with a multiplier of 31. With ids and titles null (hash 0) and
        // topId 5, the result goes 0, then 31*0+0 = 0, then 31*0+5 = 5.
        var result = ids.hashCode()
        result = 31 * result + titles.hashCode()
        // A null topId contributes 0, the same as a topId of 0, so only equals tells those two
        // apart.
        result = 31 * result + (topId ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1100].toInt() shr 4 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64805)
            if (swordProxy.isSupported) return swordProxy.result as String
        }

        return "SubItem(ids=$ids, titles=$titles, topId=$topId)"
    }
}
