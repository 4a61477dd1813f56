/*
 * Holds a track's url, eKey and rate in read-only properties, with value equality over all three
 * fields. The getters, equals, hashCode and toString each first check a bit in
 * SwordSwitches.switches5. When SwordProxy reports the call supported, they return the proxy's
 * result; otherwise they use the constructor values. Because equals and hashCode use the same
 * fields, equal instances hash alike when used as map keys or set members.
 */
package com.tencent.qqmusic.qplayer.core.player

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All three properties are private vals, so callers reach them only through the explicit getters
 * below.
 */
class OnlineMusicInfo(private val url: String?, private val eKey: String?, private val rate: Int) {
    fun getUrl(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[975].toInt() shr 3 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52604)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return url
    }

    fun getEKey(): String? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[975].toInt() shr 4 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52605)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return eKey
    }

    fun getRate(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[975].toInt() shr 5 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52606)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return rate
    }

    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[977].toInt() shr 6 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 52623)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        // Comparing runtime classes means an object of any other class, even one with the same
        // fields, is never equal to this one.
        if (other == null || this::class != other::class) return false

        other as OnlineMusicInfo

        // Nullable fields compare with Kotlin ==, so two null urls or two null eKeys count as
        // equal.
        if (url != other.url) return false
        if (eKey != other.eKey) return false
        if (rate != other.rate) return false

        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[977].toInt() shr 4 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52621)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // Null fields contribute 0. For example, url null, eKey null and rate 5 give 0, then
        // 31*0+0=0, then 31*0+5=5.
        var result = url?.hashCode() ?: 0
        result = 31 * result + (eKey?.hashCode() ?: 0)
        result = 31 * result + rate
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[976].toInt() shr 2 and 1) > 0) {
            val proxyResult: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 52611)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // The eKey value appears verbatim in the returned text.
        return "OnlineMusicInfo(url=$url, eKey=$eKey, rate=$rate)"
    }

}
