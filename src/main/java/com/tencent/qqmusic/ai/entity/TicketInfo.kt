/*
 * Holds the type, num and total_num counts read from JSON through Gson's SerializedName keys, and
 * gives value-style equality, hashing and text over those three fields. Each override first checks
 * a bit in SwordSwitches.switches4, and when that bit is set and SwordProxy reports the call
 * supported, it returns the proxy's result instead of the local computation.
 */
package com.tencent.qqmusic.ai.entity

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class TicketInfo(
    @SerializedName("type")
    private val voucherType: Int? = null,
    @SerializedName("num")
    private val num: Int? = null,
    @SerializedName("total_num")
    private val total_num: Int? = null
){
    override fun equals(o: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1151].toInt() shr 2 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(o, this, 42811)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === o) return true
        if (o !is TicketInfo) return false

        // Nullable Ints compare by value, so null equals only null and never 0.
        if (voucherType != o.voucherType) return false
        if (num != o.num) return false
        if (total_num != o.total_num) return false

        return true
    }
    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1151].toInt() and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42809)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }

        // Nulls hash as 0, so (1, 2, 3) gives 1, then 33, then 1026. (null, null, null) gives 0,
        // the same as (0, 0, 0), and equals still tells the two apart.
        var result = voucherType ?: 0
        result = 31 * result + (num ?: 0)
        result = 31 * result + (total_num ?: 0)
        return result
    }
    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && switches4[1149].toInt() shr 1 and 1 > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 42794)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "TicketInfo(voucherType=$voucherType, num=$num, total_num=$total_num)"
    }
}
