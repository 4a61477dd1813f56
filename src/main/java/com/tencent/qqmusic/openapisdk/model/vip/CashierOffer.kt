/*
 * Describes one cashier offer: a required id and integer type, plus an optional category tag and
 * optional incentive, pack, product, upgrade and marketing-activity objects, all filled from JSON
 * by their serialized names. The eight values live in private fields that the constructor sets
 * once. Public getters, declared alphabetically, and component1 through component8, numbered in
 * constructor order, expose them. Each member, including copy, equals, hashCode and toString,
 * tests its own bit in SwordSwitches.switches6, and returns the proxy's result only when the array
 * is non-null, that bit is set and the proxy reports support. CashierGroup keeps lists of these
 * offers, and its own equality and hashing depend on equals and hashCode here.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class CashierOffer(
    id: String,
    type: Int,
    categoryTag: String? = null,
    incentive: CashierOfferIncentive? = null,
    pack: CashierOfferPack? = null,
    product: CashierOfferProduct? = null,
    upgrade: CashierOfferUpgrade? = null,
    marketingActivity: CashierOfferMarketingActivity? = null
) {
    /**
     * Only id and type are non-null in the Kotlin types. The other six default to null when the
     * constructor omits them.
     */
    @SerializedName("id")
    private val idValue: String = id

    /**
     * Nothing in this class checks the range of type.
     */
    @SerializedName("type")
    private val typeValue: Int = type

    @SerializedName("categoryTag")
    private val categoryTagValue: String? = categoryTag

    @SerializedName("incentive")
    private val incentiveValue: CashierOfferIncentive? = incentive

    @SerializedName("pack")
    private val packValue: CashierOfferPack? = pack

    @SerializedName("product")
    private val productValue: CashierOfferProduct? = product

    @SerializedName("upgrade")
    private val upgradeValue: CashierOfferUpgrade? = upgrade

    @SerializedName("marketingActivity")
    private val marketingActivityValue: CashierOfferMarketingActivity? = marketingActivity

    // Each member first asks the hotfix proxy, which may supply the result instead.
    val categoryTag: String?
        get() {
            val switches6 = SwordSwitches.switches6
            // This getter tests bit 5 of entry 859, while component3 reads the same field behind
            // bit 6 of entry 860. Setting one bit therefore leaves the other path returning the
            // stored value.
            if (switches6 != null && ((switches6[859].toInt() shr 5) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62878)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String?
                }
            }
            return categoryTagValue
        }

    val id: String
        get() {
            val switches6 = SwordSwitches.switches6
            // The id getter is gated by bit 3 of entry 859, and component1 by bit 3 of entry 860.
            if (switches6 != null && ((switches6[859].toInt() shr 3) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62876)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String
                }
            }
            return idValue
        }

    val incentive: CashierOfferIncentive?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[859].toInt() shr 6) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62879)
                if (swordProxy.isSupported) {
                    return swordProxy.result as CashierOfferIncentive?
                }
            }
            return incentiveValue
        }

    val marketingActivity: CashierOfferMarketingActivity?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[860].toInt() shr 2) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62883)
                if (swordProxy.isSupported) {
                    return swordProxy.result as CashierOfferMarketingActivity?
                }
            }
            return marketingActivityValue
        }

    val pack: CashierOfferPack?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[859].toInt() shr 7) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62880)
                if (swordProxy.isSupported) {
                    return swordProxy.result as CashierOfferPack?
                }
            }
            return packValue
        }

    val product: CashierOfferProduct?
        get() {
            val switches6 = SwordSwitches.switches6
            // With no shift, this tests bit 0 of entry 860.
            if (switches6 != null && (switches6[860].toInt() and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62881)
                if (swordProxy.isSupported) {
                    return swordProxy.result as CashierOfferProduct?
                }
            }
            return productValue
        }

    val type: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[859].toInt() shr 4) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62877)
                if (swordProxy.isSupported) {
                    // The result is cast to Int and unboxed, so a null or non-Int proxy result
                    // throws instead of returning.
                    return (swordProxy.result as Int)
                }
            }
            return typeValue
        }

    val upgrade: CashierOfferUpgrade?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && ((switches6[860].toInt() shr 1) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 62882)
                if (swordProxy.isSupported) {
                    return swordProxy.result as CashierOfferUpgrade?
                }
            }
            return upgradeValue
        }

    /**
     * The components follow the constructor's parameter order, so val (id, type, tag) = offer
     * binds id, type and categoryTag. They read the backing fields, not the getters.
     */
    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[860].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62884)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return idValue
    }

    operator fun component2(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[860].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62886)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return typeValue
    }

    operator fun component3(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[860].toInt() shr 6) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62887)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        return categoryTagValue
    }

    operator fun component4(): CashierOfferIncentive? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[860].toInt() shr 7) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62888)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierOfferIncentive?
            }
        }
        return incentiveValue
    }

    operator fun component5(): CashierOfferPack? {
        val switches6 = SwordSwitches.switches6
        // With no shift, this tests bit 0 of entry 861.
        if (switches6 != null && (switches6[861].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62889)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierOfferPack?
            }
        }
        return packValue
    }

    operator fun component6(): CashierOfferProduct? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[861].toInt() shr 1) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62890)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierOfferProduct?
            }
        }
        return productValue
    }

    operator fun component7(): CashierOfferUpgrade? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[861].toInt() shr 2) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62891)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierOfferUpgrade?
            }
        }
        return upgradeValue
    }

    operator fun component8(): CashierOfferMarketingActivity? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[861].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62892)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierOfferMarketingActivity?
            }
        }
        return marketingActivityValue
    }

    /**
     * Every parameter defaults to the current backing field, so offer.copy(type = 3) keeps the
     * other seven values and changes only type.
     */
    fun copy(
        id: String = this.idValue,
        type: Int = this.typeValue,
        categoryTag: String? = this.categoryTagValue,
        incentive: CashierOfferIncentive? = this.incentiveValue,
        pack: CashierOfferPack? = this.packValue,
        product: CashierOfferProduct? = this.productValue,
        upgrade: CashierOfferUpgrade? = this.upgradeValue,
        marketingActivity: CashierOfferMarketingActivity? = this.marketingActivityValue
    ): CashierOffer {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[861].toInt() shr 4) and 1) > 0) {
            // The proxy receives all eight arguments packed in constructor order.
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(id, type, categoryTag, incentive, pack, product, upgrade, marketingActivity),
                this,
                62893
            )
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierOffer
            }
        }
        // The nested incentive, pack, product, upgrade and marketing-activity objects are passed
        // by reference, so the copy shares them with the original.
        return CashierOffer(id, type, categoryTag, incentive, pack, product, upgrade, marketingActivity)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[862].toInt() shr 1) and 1) > 0) {
            // Unlike the getters, which pass null, equals hands the compared object to the proxy.
            val swordProxy = SwordProxy.proxyOneArg(other, this, 62898)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) return true
        // Any object that is not a CashierOffer, including null, is unequal.
        if (other !is CashierOffer) return false
        // Fields are compared in declaration order, and the first mismatch returns false. Nullable
        // fields match when both are null, and nested objects use their own equals.
        if (idValue != other.idValue) return false
        if (typeValue != other.typeValue) return false
        if (categoryTagValue != other.categoryTagValue) return false
        if (incentiveValue != other.incentiveValue) return false
        if (packValue != other.packValue) return false
        if (productValue != other.productValue) return false
        if (upgradeValue != other.upgradeValue) return false
        if (marketingActivityValue != other.marketingActivityValue) return false

        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[862].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62897)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // This combines the same eight fields that equals compares, which keeps equal offers'
        // hashes equal.
        var result = idValue.hashCode()
        // The Int type is added as its own value. With id "a" (hash 97) and type 2, the result is
        // 97 * 31 + 2 = 3009 after this step.
        result = 31 * result + typeValue
        // From here on, each null field multiplies by 31 and adds 0. Int overflow wraps without
        // error.
        result = 31 * result + (categoryTagValue?.hashCode() ?: 0)
        result = 31 * result + (incentiveValue?.hashCode() ?: 0)
        result = 31 * result + (packValue?.hashCode() ?: 0)
        result = 31 * result + (productValue?.hashCode() ?: 0)
        result = 31 * result + (upgradeValue?.hashCode() ?: 0)
        result = 31 * result + (marketingActivityValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && ((switches6[861].toInt() shr 5) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 62894)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Nested values appear through their own toString, and null fields print as null.
        return "CashierOffer(id=$idValue, type=$typeValue, categoryTag=$categoryTagValue, incentive=$incentiveValue, pack=$packValue, product=$productValue, upgrade=$upgradeValue, marketingActivity=$marketingActivityValue)"
    }
}
