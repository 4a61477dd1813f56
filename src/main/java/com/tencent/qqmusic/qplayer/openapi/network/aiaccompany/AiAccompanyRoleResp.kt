/*
 * Holds the list of AIAccompanyRole entries that a response carries under the JSON key info, with
 * an empty list as the default. Unlike the read-only responses above, the field is var and has a
 * setter, so callers can replace the list after construction. Every member first checks one bit of
 * SwordSwitches.switches6. When that bit is set and SwordProxy.proxyOneArg reports support, the
 * proxy's value is used; otherwise the member acts on roleListValue.
 */
package com.tencent.qqmusic.qplayer.openapi.network.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIAccompanyRole
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AiAccompanyRoleResp(
    @SerializedName("info")
    private var roleListValue: List<AIAccompanyRole> = emptyList()
) : BaseResponse() {
    /**
     * The proxy result has to be cast to a typed List whose element type cannot be checked at
     * runtime, hence the suppression. Wrong elements would fail only when one is read.
     */
    @Suppress("UNCHECKED_CAST")
    fun getRoleList(): List<AIAccompanyRole> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[979].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63839)
            if (result.isSupported) {
                return result.result as List<AIAccompanyRole>
            }
        }
        return roleListValue
    }

    fun setRoleList(roleListValue: List<AIAccompanyRole>) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[979].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyOneArg(roleListValue, this, 63840).isSupported
        ) {
            // Returning here skips the assignment, so a supported proxy call leaves the old list
            // in place.
            return
        }
        this.roleListValue = roleListValue
    }

    @Suppress("UNCHECKED_CAST")
    operator fun component1(): List<AIAccompanyRole> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[980].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63841)
            if (result.isSupported) {
                return result.result as List<AIAccompanyRole>
            }
        }
        return roleListValue
    }

    fun copy(roleList: List<AIAccompanyRole> = roleListValue): AiAccompanyRoleResp {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[980].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(roleList, this, 63842)
            if (result.isSupported) {
                return result.result as AiAccompanyRoleResp
            }
        }
        // The new response shares the list reference rather than copying its elements.
        return AiAccompanyRoleResp(roleList)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[981].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 63851)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AiAccompanyRoleResp) return false
        // List equality compares size and elements in order. Two empty lists are equal, while the
        // same roles in another order are not.
        if (roleListValue != other.roleListValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[981].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63850)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // An empty list hashes to 1 under the List hash rule, so a default-built response yields 1
        // unless the proxy answers.
        return roleListValue.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[980].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63844)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "AiAccompanyRoleResp(roleList=$roleListValue)"
    }
}
