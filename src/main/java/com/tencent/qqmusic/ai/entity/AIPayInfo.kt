/*
 * Holds four optional payment values: a free flag, a Long price, an order id and a pay URL, each
 * defaulting to null. Getters, destructuring, copy, equals, hashCode and toString are written out.
 * Each member tests one bit in SwordSwitches.switches4 entries 1005, 1006 or 1009 and returns
 * SwordProxy's result if the proxy supports the call. Otherwise it falls back to the private
 * fields. Unlike the other entities here, its fields carry no @SerializedName.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class AIPayInfo(
    private val isFreeValue: Boolean? = null,
    private val priceValue: Long? = null,
    private val orderIdValue: String? = null,
    private val payUrlValue: String? = null,
) {
    // Each member first asks the Sword hotfix switches whether a patch supplies its result.
    val isFree: Boolean?
        get() {
            val switches4 = SwordSwitches.switches4
            // Bits 5, 6 and 7 of entry 1005 gate isFree, price and orderId. payUrl and the
            // component functions continue at entry 1006 from bit 0.
            if (switches4 != null && (switches4[1005].toInt() shr 5 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41646)
                if (result.isSupported) return result.result as Boolean?
            }
            // The type is Boolean?, so callers must handle null separately from false.
            return isFreeValue
        }

    val price: Long?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1005].toInt() shr 6 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41647)
                // The proxy result must be a Long or null for this cast to succeed.
                if (result.isSupported) return result.result as Long?
            }
            return priceValue
        }

    val orderId: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1005].toInt() shr 7 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41648)
                if (result.isSupported) return result.result as String?
            }
            return orderIdValue
        }

    val payUrl: String?
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1006].toInt() and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41649)
                if (result.isSupported) return result.result as String?
            }
            return payUrlValue
        }

    /**
     * component1 to component4 follow constructor order: free flag, price, order id, pay URL.
     */
    operator fun component1(): Boolean? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1006].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41650)
            if (result.isSupported) return result.result as Boolean?
        }
        return isFreeValue
    }

    operator fun component2(): Long? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1006].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41651)
            if (result.isSupported) return result.result as Long?
        }
        return priceValue
    }

    operator fun component3(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1006].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41652)
            if (result.isSupported) return result.result as String?
        }
        return orderIdValue
    }

    operator fun component4(): String? {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1006].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41653)
            if (result.isSupported) return result.result as String?
        }
        return payUrlValue
    }

    /**
     * Each parameter defaults to this instance's field, so copy(orderIdValue = id) keeps the free
     * flag, price and pay URL.
     */
    fun copy(
        isFreeValue: Boolean? = this.isFreeValue,
        priceValue: Long? = this.priceValue,
        orderIdValue: String? = this.orderIdValue,
        payUrlValue: String? = this.payUrlValue,
    ): AIPayInfo {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1006].toInt() shr 5 and 1) > 0) {
            // All four arguments go to the proxy as one array, in declaration order.
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(isFreeValue, priceValue, orderIdValue, payUrlValue), this, 41654)
            if (result.isSupported) return result.result as AIPayInfo
        }
        return AIPayInfo(isFreeValue, priceValue, orderIdValue, payUrlValue)
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1009].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 41677)
            if (result.isSupported) return result.result as Boolean
        }
        if (this === other) return true
        if (other !is AIPayInfo) return false
        // On nullable values, != uses equals: two nulls match, and null never matches a value. The
        // price compares Long values, not boxes.
        if (isFreeValue != other.isFreeValue) return false
        if (priceValue != other.priceValue) return false
        if (orderIdValue != other.orderIdValue) return false
        if (payUrlValue != other.payUrlValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1009].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41676)
            if (result.isSupported) return result.result as Int
        }
        // Null fields contribute 0. With only a price of 5 set, Long 5 hashes to 5, and ((0 * 31 +
        // 5) * 31 + 0) * 31 + 0 = 4805.
        return (((((isFreeValue?.hashCode() ?: 0) * 31) + (priceValue?.hashCode() ?: 0)) * 31) + (orderIdValue?.hashCode() ?: 0)) * 31 + (payUrlValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1006].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41655)
            if (result.isSupported) return result.result as String
        }
        // Prints the backing fields as stored, including the order id and pay URL.
        return "AIPayInfo(isFree=$isFreeValue, price=$priceValue, orderId=$orderIdValue, payUrl=$payUrlValue)"
    }
}
