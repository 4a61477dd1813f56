/*
 * Holds the list of AIGlobalAccompanyRole entries that a response carries under the JSON key
 * characters, with an empty list as the default. The list is var and can be replaced through
 * setRoleList. Every member first reads SwordSwitches.switches6 and tests one bit of one element.
 * When that bit is set and SwordProxy.proxyOneArg reports the call as supported, the proxy's value
 * wins. Otherwise the member reads, replaces, compares or hashes roleListValue directly.
 */
package com.tencent.qqmusic.qplayer.openapi.network.aiaccompany

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.aiaccompany.AIGlobalAccompanyRole
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AiGlobalAccompanyResp(
    @SerializedName("characters")
    private var roleListValue: List<AIGlobalAccompanyRole> = emptyList()
) : BaseResponse() {
    /**
     * The cast to a typed List cannot verify element types at runtime, so a mismatched list
     * surfaces only when an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun getRoleList(): List<AIGlobalAccompanyRole> {
        val switches6 = SwordSwitches.switches6
        // This tests bit 0 with no shift. An element of 5 passes, while an element of 4 does not.
        if (switches6 != null && (switches6[983].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63865)
            if (result.isSupported) {
                return result.result as List<AIGlobalAccompanyRole>
            }
        }
        return roleListValue
    }

    fun setRoleList(roleListValue: List<AIGlobalAccompanyRole>) {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[983].toInt() shr 1) and 1) > 0
            && SwordProxy.proxyOneArg(roleListValue, this, 63866).isSupported
        ) {
            // A supported proxy call ends the setter here, so roleListValue keeps its previous
            // list.
            return
        }
        this.roleListValue = roleListValue
    }

    @Suppress("UNCHECKED_CAST")
    operator fun component1(): List<AIGlobalAccompanyRole> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[983].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63867)
            if (result.isSupported) {
                return result.result as List<AIGlobalAccompanyRole>
            }
        }
        return roleListValue
    }

    fun copy(roleList: List<AIGlobalAccompanyRole> = roleListValue): AiGlobalAccompanyResp {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[983].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(roleList, this, 63868)
            if (result.isSupported) {
                return result.result as AiGlobalAccompanyResp
            }
        }
        // The new response holds the same list reference; its elements are not duplicated.
        return AiGlobalAccompanyResp(roleList)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[985].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 63885)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AiGlobalAccompanyResp) return false
        // The comparison is by List equality, meaning the same size and the same elements in
        // order. A default empty list therefore equals any other empty list.
        if (roleListValue != other.roleListValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[985].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63883)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // An empty list hashes to 1 by the List hash rule. For a list [a], the hash is 31 * 1 +
        // a.hashCode().
        return roleListValue.hashCode()
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[983].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 63870)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "AiGlobalAccompanyResp(roleList=$roleListValue)"
    }
}
