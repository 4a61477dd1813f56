/*
 * Wraps an OpenIdInfo as an ILocalUser, delegating equality and hashing entirely to the wrapped
 * value. Each method first checks its own bit of SwordSwitches.switches2[884], and when it is set
 * and SwordProxy reports the call supported, returns the proxy's result.
 */
package com.tencent.qqmusiccar.v2.business.user

import com.tencent.qqmusic.componentframework.ILocalUser
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

data class ILocalUserImpl(
    private val user: OpenIdInfo
) : ILocalUser {

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[884].toInt() shr 3) and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 18276)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is ILocalUserImpl) return false

        // Two wrappers are equal only when their OpenIdInfo values are equal under OpenIdInfo's
        // own equals.
        if (user != other.user) return false

        return true
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[884].toInt() shr 2) and 1) > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 18275)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // The hash uses only the wrapped value, matching equals so that equal wrappers hash alike.
        return user.hashCode()
    }
}
