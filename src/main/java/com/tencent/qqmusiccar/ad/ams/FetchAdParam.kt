/*
 * Holds six immutable values, four strings and two flags, and gives the class value semantics.
 * equals, hashCode and toString all cover every field, so two instances built from the same values
 * compare equal and hash alike. Each override first tries the SwordSwitches/SwordProxy route and
 * returns the proxy's result when it is supported.
 */
package com.tencent.qqmusiccar.ad.ams

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FetchAdParam(
    val openId: String,
    val loginType: String,
    val uid: String,
    val uin: String,
    val isRecommendSwitchOpen: Boolean,
    val isHotStart: Boolean
) {
    /**
     * Checks identity first, then the type, then compares all six fields; any type other than
     * FetchAdParam gives false.
     */
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[142].toInt() shr 4 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(other, this, 1141)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is FetchAdParam) return false
        return openId == other.openId && loginType == other.loginType && uid == other.uid && 
               uin == other.uin && isRecommendSwitchOpen == other.isRecommendSwitchOpen && isHotStart == other.isHotStart
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[142].toInt() shr 3 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1140)
            if (proxy.isSupported) return proxy.result as Int
        }
        // Folds the fields in declaration order using 31 as the multiplier. Boolean.hashCode gives
        // 1231 for true and 1237 for false, so changing only isHotStart from true to false raises
        // the result by 6.
        var result = openId.hashCode()
        result = 31 * result + loginType.hashCode()
        result = 31 * result + uid.hashCode()
        result = 31 * result + uin.hashCode()
        result = 31 * result + isRecommendSwitchOpen.hashCode()
        result = 31 * result + isHotStart.hashCode()
        return result
    }

    /**
     * Lists every field in declaration order, including the identity strings.
     */
    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[142].toInt() shr 2 and 1) > 0) {
            val proxy = SwordProxy.proxyOneArg(null, this, 1139)
            if (proxy.isSupported) return proxy.result as String
        }
        return "FetchAdParam(openId=$openId, loginType=$loginType, uid=$uid, uin=$uin, isRecommendSwitchOpen=$isRecommendSwitchOpen, isHotStart=$isHotStart)"
    }
}
