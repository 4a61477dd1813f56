/*
 * Gson model holding nullable ids and titles lists, the same shape as SubItem without topId, with
 * private fields exposed through getters. Each method checks one bit of SwordSwitches.switches6
 * entries 1101–1103 before running its own body. When that bit is set and the proxy result reports
 * isSupported, that result replaces the body's return value.
 */
package com.tencent.qqmusic.qplayer.openapi.network.longaudio

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class TotalItem(
    @SerializedName("ids")
    private val ids: List<Int>?,
    @SerializedName("titles")
    private val titles: List<String>?,
) {
    fun getIds(): List<Int>? {
        val switches6 = SwordSwitches.switches6
        // Entry 1101 is shared with SubItem.equals, which uses bit 1, while this getter uses bit 4
        // and getTitles uses bit 5.
        if (switches6 != null && (switches6[1101].toInt() shr 4 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64813)
            if (swordProxy.isSupported) return swordProxy.result as List<Int>?
        }

        return ids
    }

    fun getTitles(): List<String>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1101].toInt() shr 5 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64814)
            if (swordProxy.isSupported) return swordProxy.result as List<String>?
        }

        return titles
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1103].toInt() shr 2 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 64827)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }

        if (this === other) return true
        if (other !is TotalItem) return false

        if (ids != other.ids) return false
        if (titles != other.titles) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1103].toInt() shr 1 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64826)
            if (swordProxy.isSupported) return swordProxy.result as Int
        }

        // For example, ids = [1] hashes to 31*1+1 = 32 under List.hashCode and null titles hash to
        // 0, so the result is 31*32+0 = 992.
        var result = ids.hashCode()
        result = 31 * result + titles.hashCode()
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[1102].toInt() shr 1 and 1) > 0) {
            val swordProxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 64818)
            if (swordProxy.isSupported) return swordProxy.result as String
        }

        // Null lists print as null, for example TotalItem(ids=null, titles=[a]).
        return "TotalItem(ids=$ids, titles=$titles)"
    }
}
