/*
 * Holds nine values read from JSON (a style number, seven optional strings and an optional
 * duration) and exposes each one through a property getter and a numbered componentN function, the
 * way a Kotlin data class does. Every accessor, and also copy, equals, hashCode and toString,
 * first checks SwordSwitches.switches6. If that is non-null, it reads one entry, tests one bit,
 * and when the bit is set asks SwordProxy using a per-method numeric id. The proxy's result is
 * returned only when isSupported is true. Otherwise, or when switches6 is null, the method falls
 * through to plain behaviour on the private backing fields. No method changes those fields after
 * construction, so the methods can be called in any order.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class CashierOfferIncentive(
    @SerializedName("discountStyle")
    private val discountStyleValue: Int = 0,
    @SerializedName("discountText")
    private val discountTextValue: String? = null,
    @SerializedName("buttonText")
    private val buttonTextValue: String? = null,
    @SerializedName("mainText")
    private val mainTextValue: String? = null,
    @SerializedName("mainOperateText")
    private val mainOperateTextValue: String? = null,
    @SerializedName("viceOperateText")
    private val viceOperateTextValue: String? = null,
    @SerializedName("icon")
    private val iconValue: String? = null,
    @SerializedName("countDownDuration")
    private val countDownDurationValue: Long? = null,
    @SerializedName("contractSignOperateText")
    private val contractSignOperateTextValue: String? = null
) {
    /**
     * Kotlin's infix shr and and share one precedence and group left to right, so the test reads
     * ((switchBits shr 6) and 1) > 0. For example, an entry of 64 gives 64 shr 6 = 1 and 1 and 1 =
     * 1, so the proxy is asked. An entry of 63 gives 0, so the getter goes straight to
     * discountStyleValue.
     */
    val discountStyle: Int
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(862).toInt()
                if ((switchBits shr 6 and 1) > 0) {
                    // The first argument is null because a getter has no parameter to pass. The
                    // result is cast with a non-null as Int, so a supported result has to be a
                    // non-null Int or the cast throws.
                    val proxyOneArg = SwordProxy.proxyOneArg(null, this, 62903)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as Int)
                    }
                }
            }
            return discountStyleValue
        }

    /**
     * This getter takes bit 7, the top bit of the entry at 862, so the getters that follow move on
     * to entry 863 and start again at bit 0. Each accessor owns exactly one bit, and the proxy ids
     * rise by one per accessor.
     */
    val discountText: String?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(862).toInt()
                if ((switchBits shr 7 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62904)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as String?)
                    }
                }
            }
            return discountTextValue
        }

    val buttonText: String?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(863).toInt()
                // Bit 0 of entry 863 needs no shift, so it is tested with a plain and 1.
                if ((switchBits and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62905)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as String?)
                    }
                }
            }
            return buttonTextValue
        }

    val mainText: String?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(863).toInt()
                if ((switchBits shr 1 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62906)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as String?)
                    }
                }
            }
            return mainTextValue
        }

    val mainOperateText: String?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(863).toInt()
                if ((switchBits shr 2 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62907)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as String?)
                    }
                }
            }
            return mainOperateTextValue
        }

    val viceOperateText: String?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(863).toInt()
                if ((switchBits shr 3 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62908)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as String?)
                    }
                }
            }
            return viceOperateTextValue
        }

    val icon: String?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(863).toInt()
                if ((switchBits shr 4 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62909)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as String?)
                    }
                }
            }
            return iconValue
        }

    /**
     * This is the only getter with a Long? type, so the proxy result is cast as Long?; a null
     * result is allowed here and returned as null.
     */
    val countDownDuration: Long?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(863).toInt()
                if ((switchBits shr 5 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62910)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as Long?)
                    }
                }
            }
            return countDownDurationValue
        }

    val contractSignOperateText: String?
        get() {
            val swordSwitch = SwordSwitches.switches6
            if (swordSwitch != null) {
                val switchBits: Int = swordSwitch.get(863).toInt()
                if ((switchBits shr 6 and 1) > 0) {
                    val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62911)
                    if (proxyOneArg.isSupported) {
                        return (proxyOneArg.result as String?)
                    }
                }
            }
            return contractSignOperateTextValue
        }

    /**
     * componentN functions let callers write destructuring such as val (style, text) = incentive.
     * component1 reads the same backing field as the discountStyle getter but checks a different
     * bit (bit 7 of entry 863) and a different id. Because of that, the getter and the component
     * can return different values when only one of the two bits is set.
     */
    operator fun component1(): Int {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(863).toInt()
            if ((switchBits shr 7 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62912)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Int)
                }
            }
        }
        return discountStyleValue
    }

    /**
     * component2 through component9 follow the same pattern on bits 0 to 7 of entry 864, in
     * constructor order.
     */
    operator fun component2(): String? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62913)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
        }
        return discountTextValue
    }

    operator fun component3(): String? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits shr 1 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62914)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
        }
        return buttonTextValue
    }

    operator fun component4(): String? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits shr 2 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62915)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
        }
        return mainTextValue
    }

    operator fun component5(): String? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits shr 3 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62916)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
        }
        return mainOperateTextValue
    }

    operator fun component6(): String? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits shr 4 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62917)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
        }
        return viceOperateTextValue
    }

    operator fun component7(): String? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits shr 5 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62918)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
        }
        return iconValue
    }

    operator fun component8(): Long? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits shr 6 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62919)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as Long?)
                }
            }
        }
        return countDownDurationValue
    }

    operator fun component9(): String? {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(864).toInt()
            if ((switchBits shr 7 and 1) > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62920)
                if (proxyOneArg.isSupported) {
                    return (proxyOneArg.result as String?)
                }
            }
        }
        return contractSignOperateTextValue
    }

    /**
     * The defaults come from the backing fields, not from the getters. So a copy made without
     * arguments keeps the stored values, even when a getter would currently return a proxied
     * value.
     */
    fun copy(
        discountStyle: Int = this.discountStyleValue,
        discountText: String? = this.discountTextValue,
        buttonText: String? = this.buttonTextValue,
        mainText: String? = this.mainTextValue,
        mainOperateText: String? = this.mainOperateTextValue,
        viceOperateText: String? = this.viceOperateTextValue,
        icon: String? = this.iconValue,
        countDownDuration: Long? = this.countDownDurationValue,
        contractSignOperateText: String? = this.contractSignOperateTextValue
    ): CashierOfferIncentive {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(865).toInt()
            if ((switchBits and 1) > 0) {
                // All nine arguments are packed into one array in constructor order, because
                // proxyOneArg carries only a single argument. The result is cast to a non-null
                // CashierOfferIncentive, so a supported result must be an actual instance.
                val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                    arrayOf<Any?>(
                        discountStyle, discountText, buttonText, mainText, mainOperateText,
                        viceOperateText, icon, countDownDuration, contractSignOperateText
                    ),
                    this,
                    62921
                )
                if (proxyMoreArgs.isSupported) {
                    return proxyMoreArgs.result as CashierOfferIncentive
                }
            }
        }
        // Only references are passed to the new instance; the strings are immutable and are shared
        // between the two objects, not duplicated.
        return CashierOfferIncentive(
            discountStyle, discountText, buttonText, mainText, mainOperateText,
            viceOperateText, icon, countDownDuration, contractSignOperateText
        )
    }

    /**
     * Unlike the other methods, this one passes other to the proxy as its first argument. The
     * fallback compares backing fields directly, so values returned by proxied getters never
     * affect equality.
     */
    override fun equals(other: Any?): Boolean {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(865).toInt()
            if (switchBits shr 5 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 62926)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Boolean
                }
            }
        }
        if (this === other) return true
        // Kotlin classes are final by default, so this type check admits only instances of this
        // exact class.
        if (other !is CashierOfferIncentive) return false
        if (this.discountStyleValue != other.discountStyleValue) return false
        if (this.discountTextValue != other.discountTextValue) return false
        if (this.buttonTextValue != other.buttonTextValue) return false
        if (this.mainTextValue != other.mainTextValue) return false
        if (this.mainOperateTextValue != other.mainOperateTextValue) return false
        if (this.viceOperateTextValue != other.viceOperateTextValue) return false
        if (this.iconValue != other.iconValue) return false
        // On Long?, != calls equals, so two boxed durations with the same value compare equal, and
        // two nulls are equal.
        if (this.countDownDurationValue != other.countDownDurationValue) return false
        if (this.contractSignOperateTextValue != other.contractSignOperateTextValue) return false

        return true
    }

    /**
     * The fallback uses the same nine backing fields as equals, so objects that are equal always
     * produce the same hash.
     */
    override fun hashCode(): Int {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(865).toInt()
            if (switchBits shr 3 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62924)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
        }
        // The hash starts from the style and then, for each later field, multiplies by 31 and adds
        // that field's hash, using 0 for null. Int overflow wraps around silently. For example, if
        // all fields are 0 or null except contractSignOperateText with hash h, every step before
        // the last stays 0 and the result is exactly h.
        var result: Int = this.discountStyleValue
        result = result * 31 + (this.discountTextValue?.hashCode() ?: 0)
        result = result * 31 + (this.buttonTextValue?.hashCode() ?: 0)
        result = result * 31 + (this.mainTextValue?.hashCode() ?: 0)
        result = result * 31 + (this.mainOperateTextValue?.hashCode() ?: 0)
        result = result * 31 + (this.viceOperateTextValue?.hashCode() ?: 0)
        result = result * 31 + (this.iconValue?.hashCode() ?: 0)
        result = result * 31 + (this.countDownDurationValue?.hashCode() ?: 0)
        result = result * 31 + (this.contractSignOperateTextValue?.hashCode() ?: 0)
        return result
    }

    /**
     * The fallback text prints the backing fields under the public property names, and nulls
     * appear as the word null.
     */
    override fun toString(): String {
        val swordSwitch = SwordSwitches.switches6
        if (swordSwitch != null) {
            val switchBits: Int = swordSwitch.get(865).toInt()
            if (switchBits shr 2 and 1 > 0) {
                val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 62923)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
        }
        return "CashierOfferIncentive(discountStyle=$discountStyleValue, discountText=$discountTextValue, buttonText=$buttonTextValue, mainText=$mainTextValue, mainOperateText=$mainOperateTextValue, viceOperateText=$viceOperateTextValue, icon=$iconValue, countDownDuration=$countDownDurationValue, contractSignOperateText=$contractSignOperateTextValue)"
    }
}
