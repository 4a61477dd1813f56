/*
 * Carries three non-null values under JSON keys orderType, vocalistMid and productType, with
 * getters, destructuring, copy, equals, hashCode and toString written out. Each member tests its
 * own bit in SwordSwitches.switches4, somewhere in entries 1002 to 1005. It returns SwordProxy's
 * result when the proxy supports the call, and otherwise works on the private fields. No field has
 * a default, so every construction supplies all three. Instances also sit inside
 * AIPayOrderRequest, whose equality and hashing call into this class.
 */
package com.tencent.qqmusic.ai.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class AIOrderInfo(
    @SerializedName("orderType")
    private val orderTypeValue: Int,
    @SerializedName("vocalistMid")
    private val vocalistMidValue: String,
    @SerializedName("productType")
    private val productTypeValue: Int
) {
    // Each member first asks the Sword hotfix switches whether a patch supplies its result.
    val orderType: Int
        get() {
            val switches4 = SwordSwitches.switches4
            // Bit 2 of entry 1002. The proxy gets null as its argument, this as the receiver, and
            // a per-member id.
            if (switches4 != null && (switches4[1002].toInt() shr 2 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41619)
                if (result.isSupported) return result.result as Int
            }
            return orderTypeValue
        }

    val vocalistMid: String
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1002].toInt() shr 3 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41620)
                if (result.isSupported) return result.result as String
            }
            return vocalistMidValue
        }

    val productType: Int
        get() {
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1002].toInt() shr 4 and 1) > 0) {
                val result = SwordProxy.proxyOneArg(null, this, 41621)
                if (result.isSupported) return result.result as Int
            }
            return productTypeValue
        }

    /**
     * Enables val (type, mid, product) = info; the positions follow constructor order.
     */
    operator fun component1(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1002].toInt() shr 5 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41622)
            if (result.isSupported) return result.result as Int
        }
        return orderTypeValue
    }

    operator fun component2(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1002].toInt() shr 6 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41623)
            if (result.isSupported) return result.result as String
        }
        return vocalistMidValue
    }

    operator fun component3(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1002].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41624)
            if (result.isSupported) return result.result as Int
        }
        return productTypeValue
    }

    /**
     * Defaults come from this instance, so copy(productTypeValue = 2) changes only the product
     * type.
     */
    fun copy(
        orderTypeValue: Int = this.orderTypeValue,
        vocalistMidValue: String = this.vocalistMidValue,
        productTypeValue: Int = this.productTypeValue
    ): AIOrderInfo {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1003].toInt() and 1) > 0) {
            // The two Ints are boxed into the Any? array, in parameter order, for the proxy.
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(orderTypeValue, vocalistMidValue, productTypeValue), this, 41625)
            if (result.isSupported) return result.result as AIOrderInfo
        }
        return AIOrderInfo(orderTypeValue, vocalistMidValue, productTypeValue)
    }

    override fun equals(other: Any?): Boolean {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1005].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 41643)
            if (result.isSupported) return result.result as Boolean
        }
        // Compares the backing fields in constructor order and stops at the first mismatch.
        // vocalistMid uses String content equality, not identity.
        if (this === other) return true
        if (other !is AIOrderInfo) return false
        if (orderTypeValue != other.orderTypeValue) return false
        if (vocalistMidValue != other.vocalistMidValue) return false
        return productTypeValue == other.productTypeValue
    }

    override fun hashCode(): Int {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1004].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41640)
            if (result.isSupported) return result.result as Int
        }
        // Uses the same field order as equals, with multiplier 31. For an order type of 2, a
        // product type of 3 and a vocalist mid hashing to h, the result is (2 * 31 + h) * 31 + 3 =
        // 31h + 1925. Int overflow wraps silently.
        return (orderTypeValue * 31 + vocalistMidValue.hashCode()) * 31 + productTypeValue
    }

    override fun toString(): String {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1003].toInt() shr 1 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 41626)
            if (result.isSupported) return result.result as String
        }
        // Built from the backing fields, so a patched getter is not reflected here.
        return "AIOrderInfo(orderType=$orderTypeValue, vocalistMid=$vocalistMidValue, productType=$productTypeValue)"
    }
}
