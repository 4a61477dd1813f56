/*
 * Holds seven nullable values read through Gson: an id string, type and status Ints, three Longs
 * under the redeemable_time_start, redeemable_time_end and redeem_time keys, and an Int under the
 * price key. equals, hashCode and toString cover all seven fields. Each first checks a bit in
 * SwordSwitches.switches4, and if that bit is set and SwordProxy reports support, it returns the
 * proxy's result in place of the local logic.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All parameters default to null, so any key missing from the JSON stays null.
 */
class Voucher(
    @SerializedName("voucher_id")
    private val voucherId: String? = null,
    @SerializedName("voucher_type")
    private val voucherType: Int? = null,
    @SerializedName("voucher_status")
    private val voucherStatus: Int? = null,
    @SerializedName("redeemable_time_start")
    private val redeemableTimeStart: Long? = null,
    @SerializedName("redeemable_time_end")
    private val redeemableTimeEnd: Long? = null,
    @SerializedName("redeem_time")
    private val redeemTime: Long? = null,
    @SerializedName("price")
    private val amount: Int? = null
){
    override fun equals(o: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1173].toInt() shr 7 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(o, this, 42992)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === o) return true
        if (o !is Voucher) return false

        if (voucherId != o.voucherId) return false
        if (voucherType != o.voucherType) return false
        if (voucherStatus != o.voucherStatus) return false
        // Nullable Longs compare by value through equals, so two separately parsed equal values
        // match.
        if (redeemableTimeStart != o.redeemableTimeStart) return false
        if (redeemableTimeEnd != o.redeemableTimeEnd) return false
        if (redeemTime != o.redeemTime) return false
        if (amount != o.amount) return false

        return true
    }
    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1173].toInt() and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42985)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }

        // Null fields hash as 0. Long fields use Long.hashCode, which folds the high and low 32
        // bits together with XOR, so 5L hashes to 5.
        var result = voucherId?.hashCode() ?: 0
        result = 31 * result + (voucherType ?: 0)
        result = 31 * result + (voucherStatus ?: 0)
        result = 31 * result + (redeemableTimeStart?.hashCode() ?: 0)
        result = 31 * result + (redeemableTimeEnd?.hashCode() ?: 0)
        result = 31 * result + (redeemTime?.hashCode() ?: 0)
        result = 31 * result + (amount ?: 0)
        return result
    }
    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1168].toInt() shr 7 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42952)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        // The price value appears under the label amount, matching the field name rather than the
        // JSON key.
        return "Voucher(voucherId=$voucherId, voucherType=$voucherType, voucherStatus=$voucherStatus, redeemableTimeStart=$redeemableTimeStart, redeemableTimeEnd=$redeemableTimeEnd, redeemTime=$redeemTime, amount=$amount)"
    }
}
