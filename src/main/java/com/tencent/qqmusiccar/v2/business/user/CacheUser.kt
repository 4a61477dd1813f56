/*
 * Holds a cached user's identifiers, login type and VIP flag as an immutable value, defaulting to
 * empty strings and "unknown". equals and hashCode are written out over all five properties, so
 * two instances are equal only when every field matches. Either method is first diverted through
 * SwordProxy when its bit in SwordSwitches.switches2 is set and the proxy reports the call
 * supported.
 */
package com.tencent.qqmusiccar.v2.business.user

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class CacheUser(
    private val openId: String = "",
    val uin: String = "",
    private val loginType: String = "unknown",
    val isVip: Boolean = false,
    val uniqueId: String = "",
) {
    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[887].toInt() and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 18297)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        // Any object that is not a CacheUser, including null, is unequal.
        if (other !is CacheUser) return false

        if (openId != other.openId) return false
        if (uin != other.uin) return false
        if (loginType != other.loginType) return false
        if (isVip != other.isVip) return false
        if (uniqueId != other.uniqueId) return false

        return true
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[886].toInt() shr 7) and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 18296)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Each field is folded in with the multiplier 31, in the order equals compares them. Equal
        // instances therefore hash alike as long as neither method is diverted.
        var result = openId.hashCode()
        result = 31 * result + uin.hashCode()
        result = 31 * result + loginType.hashCode()
        result = 31 * result + isVip.hashCode()
        result = 31 * result + uniqueId.hashCode()
        return result
    }
}
