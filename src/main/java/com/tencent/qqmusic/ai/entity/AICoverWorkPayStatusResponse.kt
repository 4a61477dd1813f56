/*
 * Carries a Gson-parsed status: a list of ids under "ugc_ids", an integer state, and a message
 * under "state_msg". Its equals, hashCode and toString are each gated by a bit of
 * SwordSwitches.switches4 entry 975, and they defer to SwordProxy when that call is supported.
 * Otherwise they work field by field in declaration order, with null allowed in every field.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICoverWorkPayStatusResponse(
    @SerializedName("ugc_ids")
    private val ugcId: List<String>? = emptyList(),
    @SerializedName("state")
    private val state: Int? = null,
    @SerializedName("state_msg")
    private val stateMsg: String? = null,
) : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![975].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 41405)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AICoverWorkPayStatusResponse) return false

        if (ugcId != other.ugcId) return false
        // state is a nullable Int, so this compares boxed values, and null equals only null.
        if (state != other.state) return false
        if (stateMsg != other.stateMsg) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyOneArg = if (SwordSwitches.switches4 == null || SwordSwitches.switches4!![975].toInt() shr 3 and 1 <= 0) null else SwordProxy.proxyOneArg(null, this, 41404)
        return if (proxyOneArg != null && proxyOneArg.isSupported) {
            proxyOneArg.result as Int
        } else {
            // Worked example: an empty ugcId list hashes to 1, so with state = 2 and stateMsg =
            // null the result runs 1, then 31*1+2 = 33, then 31*33+0 = 1023.
            var result = ugcId?.hashCode() ?: 0
            result = 31 * result + (state?.hashCode() ?: 0)
            result = 31 * result + (stateMsg?.hashCode() ?: 0)
            result
        }

    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![975].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41402)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "AICoverWorkPayStatusResponse(ugcId=$ugcId, state=$state, stateMsg=$stateMsg)"
    }
}
