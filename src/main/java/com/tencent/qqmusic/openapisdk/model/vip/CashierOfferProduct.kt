/*
 * Holds ten values that Gson fills by the serialized names on the private fields: two required
 * strings, three Long amounts, three Int codes and two optional strings. Each getter,
 * destructuring component, copy, equals, hashCode and toString first tests its own bit in
 * SwordSwitches.switches6. If the array is non-null and the bit is 1, it asks SwordProxy with a
 * fixed id and returns the cast result when isSupported is true. Otherwise it works directly on
 * the private fields, which never change after construction.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each accessor may be redirected through SwordProxy when its switch bit is set.
@Keep
class CashierOfferProduct(
    @SerializedName("productID")
    private val productIdValue: String,
    @SerializedName("renewPrice")
    private val renewPriceValue: Long,
    @SerializedName("skuID")
    private val skuIdValue: String,
    @SerializedName("marketPrice")
    private val marketPriceValue: Long,
    @SerializedName("payType")
    private val payTypeValue: Int,
    @SerializedName("periodNumber")
    private val periodNumberValue: Int,
    @SerializedName("periodUnit")
    private val periodUnitValue: Int,
    @SerializedName("price")
    private val priceValue: Long,
    @SerializedName("activityID")
    private val activityIdValue: String? = null,
    @SerializedName("business")
    private val businessValue: String? = null
) {
    val activityId: String?
        get() {
            // activityId is declared first but tests bit 1 of entry 870. The getter bits follow
            // constructor order, not declaration order: productId uses entry 869 bit 1, and the
            // sequence runs through to business at entry 870 bit 2.
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[870].toInt().shr(1).and(1)) <= 0) {
                return activityIdValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62962)
            return if (proxyResult.isSupported) proxyResult.result as String? else activityIdValue
        }

    val business: String?
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[870].toInt().shr(2).and(1)) <= 0) {
                return businessValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62963)
            return if (proxyResult.isSupported) proxyResult.result as String? else businessValue
        }

    val marketPrice: Long
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[869].toInt().shr(4).and(1)) <= 0) {
                return marketPriceValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62957)
            // The cast as Long unboxes the proxy result, so a supported result must be a non-null
            // Long or the cast throws. The fallback returns the primitive field unchanged. The Int
            // getters below follow the same rule with as Int.
            return if (proxyResult.isSupported) proxyResult.result as Long else marketPriceValue
        }

    val payType: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[869].toInt().shr(5).and(1)) <= 0) {
                return payTypeValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62958)
            return if (proxyResult.isSupported) proxyResult.result as Int else payTypeValue
        }

    val periodNumber: Int
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[869].toInt().shr(6).and(1)) <= 0) {
                return periodNumberValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62959)
            return if (proxyResult.isSupported) proxyResult.result as Int else periodNumberValue
        }

    val periodUnit: Int
        get() {
            val switches = SwordSwitches.switches6
            // For bit 7, a negative entry such as -128 keeps its sign through toInt(), and shr(7)
            // gives -1. Even so, and(1) still yields 1, so the mask alone decides whether the
            // proxy is tried.
            if (switches == null || (switches[869].toInt().shr(7).and(1)) <= 0) {
                return periodUnitValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62960)
            return if (proxyResult.isSupported) proxyResult.result as Int else periodUnitValue
        }

    val price: Long
        get() {
            val switches = SwordSwitches.switches6
            // Bit 0 of entry 870 follows bit 7 of entry 869 for periodUnit, so price carries on
            // the same constructor-order sequence across entries.
            if (switches == null || (switches[870].toInt() and 1) <= 0) {
                return priceValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62961)
            return if (proxyResult.isSupported) proxyResult.result as Long else priceValue
        }

    val productId: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[869].toInt().shr(1).and(1)) <= 0) {
                return productIdValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62954)
            // A supported result is cast to the non-null String type, matching the declared return
            // type of productId.
            return if (proxyResult.isSupported) proxyResult.result as String else productIdValue
        }

    val renewPrice: Long
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[869].toInt().shr(2).and(1)) <= 0) {
                return renewPriceValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62955)
            return if (proxyResult.isSupported) proxyResult.result as Long else renewPriceValue
        }

    val skuId: String
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[869].toInt().shr(3).and(1)) <= 0) {
                return skuIdValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62956)
            return if (proxyResult.isSupported) proxyResult.result as String else skuIdValue
        }

    /**
     * Components follow constructor order, so val (productId, renewPrice, skuId) = product
     * destructures the first three. Their bits run from entry 870 bit 3 up to entry 871 bit 4, and
     * none of them overlaps a getter's bit.
     */
    operator fun component1(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[870].toInt().shr(3).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62964)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return productIdValue
    }

    /**
     * Declared out of numeric order, which does not matter to destructuring. It is only called
     * when a destructuring declaration lists all ten values.
     */
    operator fun component10(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt().shr(4).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62973)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return businessValue
    }

    /**
     * Returns the renew amount as a primitive Long after the proxy check, just as the renewPrice
     * getter does but under its own bit.
     */
    operator fun component2(): Long {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[870].toInt().shr(4).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62965)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return renewPriceValue
    }

    operator fun component3(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[870].toInt().shr(5).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62966)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return skuIdValue
    }

    operator fun component4(): Long {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[870].toInt().shr(6).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62967)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return marketPriceValue
    }

    operator fun component5(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[870].toInt().shr(7).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62968)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return payTypeValue
    }

    operator fun component6(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62969)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return periodNumberValue
    }

    operator fun component7(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt().shr(1).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62970)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        return periodUnitValue
    }

    operator fun component8(): Long {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt().shr(2).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62971)
            if (proxyResult.isSupported) {
                return proxyResult.result as Long
            }
        }
        return priceValue
    }

    operator fun component9(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt().shr(3).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62972)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return activityIdValue
    }

    /**
     * Every argument defaults to the private field, not to the possibly redirected getter. With
     * bit 5 of entry 871 set, all ten values are boxed into the array in constructor order for
     * proxyMoreArgs. Example: product.copy(price = 990) keeps the other nine stored values, and it
     * builds a new instance only when the proxy does not handle the call.
     */
    fun copy(
        productId: String = productIdValue,
        renewPrice: Long = renewPriceValue,
        skuId: String = skuIdValue,
        marketPrice: Long = marketPriceValue,
        payType: Int = payTypeValue,
        periodNumber: Int = periodNumberValue,
        periodUnit: Int = periodUnitValue,
        price: Long = priceValue,
        activityId: String? = activityIdValue,
        business: String? = businessValue
    ): CashierOfferProduct {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt().shr(5).and(1)) > 0) {
            // The array order must match the constructor order so a handler can read each value at
            // its index, for example price at index 7.
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(productId, renewPrice, skuId, marketPrice, payType, periodNumber, periodUnit, price, activityId, business),
                this,
                62974
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as CashierOfferProduct
            }
        }
        return CashierOfferProduct(productId, renewPrice, skuId, marketPrice, payType, periodNumber, periodUnit, price, activityId, business)
    }

    /**
     * Checks fields in constructor order and returns false at the first mismatch. Long and Int
     * fields compare by value, and strings compare with ==, so two null optional strings count as
     * equal. Its switch is bit 0 of entry 872, separate from hashCode at entry 871 bit 7 and
     * toString at entry 871 bit 6.
     */
    override fun equals(other: Any?): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[872].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 62977)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is CashierOfferProduct) return false
        if (productIdValue != other.productIdValue) return false
        if (renewPriceValue != other.renewPriceValue) return false
        if (skuIdValue != other.skuIdValue) return false
        if (marketPriceValue != other.marketPriceValue) return false
        if (payTypeValue != other.payTypeValue) return false
        if (periodNumberValue != other.periodNumberValue) return false
        if (periodUnitValue != other.periodUnitValue) return false
        if (priceValue != other.priceValue) return false
        if (activityIdValue != other.activityIdValue) return false
        if (businessValue != other.businessValue) return false
        return true
    }

    /**
     * Folds the fields in constructor order with the factor 31, and Int overflow wraps around
     * without error. Int fields are added as they are, while Long fields use Long.hashCode(),
     * which xors the upper and lower 32 bits. For a value such as 990, the upper half is 0, so it
     * contributes 990. Only the two nullable strings need the ?: 0 guard.
     */
    override fun hashCode(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt().shr(7).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62976)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var result = productIdValue.hashCode()
        result = (result * 31) + renewPriceValue.hashCode()
        result = (result * 31) + skuIdValue.hashCode()
        result = (result * 31) + marketPriceValue.hashCode()
        result = (result * 31) + payTypeValue
        result = (result * 31) + periodNumberValue
        result = (result * 31) + periodUnitValue
        result = (result * 31) + priceValue.hashCode()
        result = (result * 31) + (activityIdValue?.hashCode() ?: 0)
        result = (result * 31) + (businessValue?.hashCode() ?: 0)
        return result
    }

    /**
     * The text is built from the private fields, so a redirected getter never shows up in the
     * fallback output.
     */
    override fun toString(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[871].toInt().shr(6).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62975)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "CashierOfferProduct(productId=$productIdValue, renewPrice=$renewPriceValue, skuId=$skuIdValue, marketPrice=$marketPriceValue, payType=$payTypeValue, periodNumber=$periodNumberValue, periodUnit=$periodUnitValue, price=$priceValue, activityId=$activityIdValue, business=$businessValue)"
    }
}
