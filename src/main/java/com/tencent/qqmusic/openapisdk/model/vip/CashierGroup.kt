/*
 * Holds a group id and an optional list of cashier offers as an immutable value that Gson fills
 * through the serialized field names. Every accessor, destructuring component, copy, equals,
 * hashCode and toString first tests one bit of an entry in SwordSwitches.switches6. Only when that
 * array is non-null, the bit is set and the proxy reports support does the proxy's result replace
 * the normal answer. Otherwise each member works on the two private backing fields, which the
 * constructor sets once and nothing reassigns.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class CashierGroup(
    id: String,
    offers: List<CashierOffer>? = null
) {
    /**
     * The JSON keys map to these private fields rather than to the public getters, so Gson reads
     * and writes the stored values directly.
     */
    @SerializedName("id")
    private val idValue: String = id

    @SerializedName("offers")
    private val offersValue: List<CashierOffer>? = offers

    // Each member first asks the hotfix proxy, which may supply the result instead.
    val id: String
        get() {
            val switches6 = SwordSwitches.switches6
            // Shifting entry 858 right by 3 and masking with 1 gives 1 only when bit 3 is set. A
            // null array skips the proxy entirely and the stored field is returned.
            if (switches6 != null && ((switches6[858].toInt() shr 3) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62868)
                if (swordProxy.isSupported) {
                    // The cast throws if the proxy's result is not a String, and an unsupported
                    // proxy falls through to the stored value.
                    return swordProxy.result as String
                }
            }
            return idValue
        }

    val offers: List<CashierOffer>?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[858].toInt() shr 4) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62869)
                if (swordProxy.isSupported) {
                    return swordProxy.result as List<CashierOffer>?
                }
            }
            return offersValue
        }

    /**
     * Destructuring follows constructor order, so val (id, offers) = group calls component1 and
     * then component2. These components read the backing fields directly, not through the getters.
     */
    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[858].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62870)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return idValue
    }

    operator fun component2(): List<CashierOffer>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[858].toInt() shr 6) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62871)
            if (swordProxy.isSupported) {
                return swordProxy.result as List<CashierOffer>?
            }
        }
        return offersValue
    }

    /**
     * The defaults come from the backing fields, not the proxied getters, so copy() with no
     * arguments rebuilds the stored values. The proxy receives both arguments in declaration
     * order.
     */
    fun copy(id: String = this.idValue, offers: List<CashierOffer>? = this.offersValue): CashierGroup {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[858].toInt() shr 7) and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(id, offers), this, 62872)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierGroup
            }
        }
        return CashierGroup(id, offers)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[859].toInt() shr 2) and 1) > 0) {
            // Unlike the getters, which pass null, equals hands the compared object to the proxy
            // as its argument.
            val swordProxy = SwordProxy.proxyOneArg(other, this, 62875)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is CashierGroup) return false
        // The offers lists are equal when both are null, or when they hold equal elements in the
        // same order. That comparison relies on CashierOffer.equals.
        if (idValue != other.idValue) return false
        if (offersValue != other.offersValue) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[859].toInt() shr 1) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62874)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // This hashes the same two fields that equals compares, so equal groups get equal hashes.
        // For id "a" (hash 97) and null offers, the result is 97 * 31 + 0 = 3007.
        var result = idValue.hashCode()
        result = 31 * result + (offersValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[859].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62873)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Each nested offer prints through CashierOffer.toString, and a null list prints as null.
        return "CashierGroup(id=$idValue, offers=$offersValue)"
    }
}
