/*
 * Models a Gson-parsed body with the rights under "make_rights", a voucher list, a string under
 * "next_passback" and a "has_more" flag. All four fields are nullable, and every comparison, hash
 * and printout treats null as an ordinary value. equals, hashCode and toString each check a bit in
 * SwordSwitches.switches4 first. If the bit is set and SwordProxy supports the call, they return
 * the proxy's result; otherwise they compare, hash or print all four fields in declaration order.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.openapisdk.model.response.BaseResponse
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICoverVoucherListResponse(
    @SerializedName("make_rights")
    private val makeRights: LongTimeVoucher? = null,
    @SerializedName("vouchers")
    private val vouchers: List<Voucher>? = emptyList(),
    @SerializedName("next_passback")
    private val nextPassBack: String? = null,
    @SerializedName("has_more")
    private val hasMore: Boolean? = null,
) : BaseResponse() {


    override fun equals(other: Any?): Boolean {
        // Bit 1 of entry 974 gates this proxy. hashCode uses bit 0 of the same entry, and toString
        // uses bit 0 of entry 973.
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![974].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 41394)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is AICoverVoucherListResponse) return false

        if (makeRights != other.makeRights) return false
        if (vouchers != other.vouchers) return false
        if (nextPassBack != other.nextPassBack) return false
        if (hasMore != other.hasMore) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyOneArg = if (SwordSwitches.switches4 == null || SwordSwitches.switches4!![974].toInt() and 1 <= 0) null else SwordProxy.proxyOneArg(null, this, 41393)
        return if (proxyOneArg != null && proxyOneArg.isSupported) {
            proxyOneArg.result as Int
        } else {
            // This is a 31-based fold over the same four fields that equals compares, with null
            // mapped to 0. For example, all fields null gives 0, and only hasMore = true gives
            // 31*0 + 1231 = 1231.
            var result = makeRights?.hashCode() ?: 0
            result = 31 * result + (vouchers?.hashCode() ?: 0)
            result = 31 * result + (nextPassBack?.hashCode() ?: 0)
            result = 31 * result + (hasMore?.hashCode() ?: 0)
            result
        }

    }

    override fun toString(): String {
        if (SwordSwitches.switches4 != null && SwordSwitches.switches4!![973].toInt() and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 41385)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "AICoverVoucherListResponse(makeRights=$makeRights, vouchers=$vouchers, nextPassBack=$nextPassBack, hasMore=$hasMore)"
    }
}
