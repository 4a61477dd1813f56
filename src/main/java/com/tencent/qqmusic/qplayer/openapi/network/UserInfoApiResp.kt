/*
 * Wraps the UserInfo object found under the JSON key user_info and offers access, destructuring,
 * copying, equality, hashing and text over that one value. Each method tests a bit of
 * SwordSwitches.switches6 and, if the bit is set, offers the call to SwordProxy.proxyOneArg with
 * its own numeric id. A supported proxy result replaces the local one. Otherwise every method
 * works directly on userInfoValue, which is non-null by its type.
 */
package com.tencent.qqmusic.qplayer.openapi.network

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.UserInfo
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class UserInfoApiResp(
    @SerializedName("user_info")
    private val userInfoValue: UserInfo
) : BaseResponse() {
    fun getUserInfo(): UserInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[977].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63823)
            if (result.isSupported) {
                return result.result as UserInfo
            }
        }
        return userInfoValue
    }

    /**
     * component1 lets callers write val (info) = resp, and it goes through its own switch bit
     * rather than through getUserInfo.
     */
    operator fun component1(): UserInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[977].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63824)
            if (result.isSupported) {
                return result.result as UserInfo
            }
        }
        return userInfoValue
    }

    /**
     * Called with no argument, copy makes a new response that shares the same UserInfo reference,
     * since the default is the current field and nothing duplicates the object.
     */
    fun copy(userInfo: UserInfo = userInfoValue): UserInfoApiResp {
        val switches6 = SwordSwitches.switches6
        // No shift is needed because the tested flag is bit 0. An element of 1 or 3 passes, while
        // an element of 2 does not.
        if (switches6 != null && (switches6[978].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(userInfo, this, 63825)
            if (result.isSupported) {
                return result.result as UserInfoApiResp
            }
        }
        return UserInfoApiResp(userInfo)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[979].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 63834)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is UserInfoApiResp) return false
        // The result rests on UserInfo.equals, so whether two responses match depends on how
        // UserInfo defines equality.
        if (userInfoValue != other.userInfoValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[978].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63832)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        return userInfoValue.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[978].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63827)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "UserInfoApiResp(userInfo=$userInfoValue)"
    }
}
