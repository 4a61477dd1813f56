/*
 * Holds the activity list that Gson reads from the "activity_list" key of a BaseResponse body, and
 * gives it value semantics through equals, hashCode and toString. Each of those three first tests
 * one bit of SwordSwitches.switches4 entry 971. When that bit is set and SwordProxy reports the
 * call as supported, the proxy's result is returned in place of the built-in logic.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICoverVoucherActivityListResponse(
    @SerializedName("activity_list")
    private val voucherActivityList: List<VoucherActivity>? = emptyList(),
) : BaseResponse() {
    override fun equals(other: Any?): Boolean {
        // Bit 5 of the entry gates equals. A null switches4 array skips the proxy entirely.
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![971].toInt() shr 5 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 41374)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AICoverVoucherActivityListResponse) return false

        if (voucherActivityList != other.voucherActivityList) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyOneArg = if (SwordSwitches.switches4 == null || SwordSwitches.switches4!![971].toInt() shr 4 and 1 <= 0)
            null
        else SwordProxy.proxyOneArg(null, this, 41373)
        return if (proxyOneArg != null && proxyOneArg.isSupported) {
            proxyOneArg.result as Int
        } else {
            // A null list hashes to 0, but an empty list hashes to 1 under the List contract, so
            // null and empty differ here just as they do in equals.
            voucherActivityList?.hashCode() ?: 0
        }
    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![971].toInt() shr 2 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41371)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "AICoverVoucherActivityListResponse(voucherActivityList=$voucherActivityList)"
    }
}
