/*
 * Wraps one optional CashierOfferSubscriptionActivity read from JSON under the key
 * subscriptionActivity, with data-class style accessors. It uses the same scheme as the other
 * classes: test a bit of a SwordSwitches.switches6 entry, ask SwordProxy with an id, and use the
 * result only when isSupported is true, otherwise fall back to the backing field. Its getter reads
 * bit 7 of entry 865, while the rest of its methods use entry 866.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * All parameters have defaults, so Gson can create an instance with no subscriptionActivity key
 * present and the field stays null.
 */
@Keep
class CashierOfferMarketingActivity(
    @SerializedName("subscriptionActivity")
    private val subscriptionActivityValue: CashierOfferSubscriptionActivity? = null
) {
    /**
     * Entry 865 is shared: bit 7 belongs to this getter, while bits 0, 2, 3 and 5 are used by
     * copy, toString, hashCode and equals in CashierOfferIncentive.
     */
    val subscriptionActivity: CashierOfferSubscriptionActivity?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(865).toInt()
                if ((switchBits shr 7 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62928)
                    if (proxyOneArg.isSupported) {
                        return proxyOneArg.result as CashierOfferSubscriptionActivity?
                    }

                }
            }
            return subscriptionActivityValue
        }

    operator fun component1(): CashierOfferSubscriptionActivity? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(866).toInt()
            if ((switchBits and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62929)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as CashierOfferSubscriptionActivity?
                }
            }
        }
        return subscriptionActivityValue
    }

    fun copy(
        subscriptionActivity: CashierOfferSubscriptionActivity? = this.subscriptionActivityValue
    ): CashierOfferMarketingActivity {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(866).toInt()
            if ((switchBits shr 1 and 1) > 0) {
                // The new value is passed to the proxy as the single argument, so the proxy sees
                // what the copy would contain.
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(subscriptionActivity, this, 62930)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as CashierOfferMarketingActivity
                }
            }
        }
        // The wrapped object is not copied, so the old and the new wrapper refer to the same
        // CashierOfferSubscriptionActivity.
        return CashierOfferMarketingActivity(subscriptionActivity)
    }

    override fun equals(other: Any?): Boolean {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(866).toInt()
            if (switchBits shr 4 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 62933)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean

                }
            }
        }
        if (this === other) {
            return true
        }
        if (other !is CashierOfferMarketingActivity) {
            return false
        }
        // This comparison is null-safe and uses whatever equals CashierOfferSubscriptionActivity
        // defines; two null values count as equal.
        if (this.subscriptionActivityValue != other.subscriptionActivityValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(866).toInt()
            if (switchBits shr 3 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62932)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int

                }
            }
        }
        // A null subscription hashes to 0, which matches equals treating two nulls as equal.
        return this.subscriptionActivityValue?.hashCode() ?: 0
    }

    override fun toString(): String {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(866).toInt()
            if (switchBits shr 2 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62931)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String

                }
            }
        }
        return "CashierOfferMarketingActivity(subscriptionActivity=$subscriptionActivityValue)"
    }
}
