/*
 * Holds six optional strings that Gson fills by the serialized names on the private constructor
 * fields, and exposes them through getters, destructuring components, copy, equals, hashCode and
 * toString written by hand. Every one of these members first reads SwordSwitches.switches6 and
 * tests a single bit of one entry. Only when the array is non-null and that bit is 1 does it call
 * SwordProxy with a fixed id, and it returns the cast result only if that result reports
 * isSupported. In every other case the member falls through to plain field-based behaviour. The
 * fields are read-only after construction, so the members share no mutable state.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each accessor may be redirected through SwordProxy when its switch bit is set.
@Keep
class CashierOfferPack(
    @SerializedName("group")
    private val groupValue: String? = null,
    @SerializedName("icon")
    private val iconValue: String? = null,
    @SerializedName("image")
    private val imageValue: String? = null,
    @SerializedName("name")
    private val nameValue: String? = null,
    @SerializedName("text")
    private val textValue: String? = null,
    @SerializedName("traceTag")
    private val traceTagValue: String? = null
) {
    val group: String?
        get() {
            // The getter tests bit 5 of entry 866. If that entry holds 32, shr(5) gives 1 and
            // and(1) gives 1, so the proxy is consulted. With 0 in that bit or a null array, the
            // field is returned directly.
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[866].toInt().shr(5).and(1)) <= 0) {
                return groupValue
            }
            // The receiver goes in as this with no argument, and a result whose isSupported is
            // false falls back to the same field as the early return.
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62934)
            return if (proxyResult.isSupported) proxyResult.result as String? else groupValue
        }

    val icon: String?
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[866].toInt().shr(6).and(1)) <= 0) {
                return iconValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62935)
            return if (proxyResult.isSupported) proxyResult.result as String? else iconValue
        }

    val image: String?
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[866].toInt().shr(7).and(1)) <= 0) {
                return imageValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62936)
            return if (proxyResult.isSupported) proxyResult.result as String? else imageValue
        }

    val name: String?
        get() {
            val switches = SwordSwitches.switches6
            // Entry 867 bit 0 continues the sequence after bits 5 to 7 of entry 866, which group,
            // icon and image use. Every member in this class owns a distinct bit, so setting one
            // never redirects another.
            if (switches == null || (switches[867].toInt() and 1) <= 0) {
                return nameValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62937)
            return if (proxyResult.isSupported) proxyResult.result as String? else nameValue
        }

    val text: String?
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[867].toInt().shr(1).and(1)) <= 0) {
                return textValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62938)
            return if (proxyResult.isSupported) proxyResult.result as String? else textValue
        }

    val traceTag: String?
        get() {
            val switches = SwordSwitches.switches6
            if (switches == null || (switches[867].toInt().shr(2).and(1)) <= 0) {
                return traceTagValue
            }
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62939)
            return if (proxyResult.isSupported) proxyResult.result as String? else traceTagValue
        }

    /**
     * Lets val (group, icon) = pack destructure in constructor order. It is switched by bit 3 of
     * entry 867, not by the group getter's bit, so this component and the getter are redirected
     * independently.
     */
    operator fun component1(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[867].toInt().shr(3).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62940)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return groupValue
    }

    operator fun component2(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[867].toInt().shr(4).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62941)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return iconValue
    }

    operator fun component3(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[867].toInt().shr(5).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62942)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return imageValue
    }

    operator fun component4(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[867].toInt().shr(6).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62943)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return nameValue
    }

    operator fun component5(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[867].toInt().shr(7).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62944)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return textValue
    }

    operator fun component6(): String? {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[868].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62945)
            if (proxyResult.isSupported) {
                return proxyResult.result as String?
            }
        }
        return traceTagValue
    }

    /**
     * Defaults come from the private fields, not the getters, so an omitted argument keeps the
     * stored value even when the matching getter is redirected. When bit 1 of entry 868 is set,
     * all six arguments go to proxyMoreArgs in constructor order, and a supported result is
     * returned in place of a new instance.
     */
    fun copy(
        group: String? = groupValue,
        icon: String? = iconValue,
        image: String? = imageValue,
        name: String? = nameValue,
        text: String? = textValue,
        traceTag: String? = traceTagValue
    ): CashierOfferPack {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[868].toInt().shr(1).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(group, icon, image, name, text, traceTag), this, 62946)
            if (proxyResult.isSupported) {
                return proxyResult.result as CashierOfferPack
            }
        }
        return CashierOfferPack(group, icon, image, name, text, traceTag)
    }

    /**
     * Compares the six private fields pairwise with ==, which treats two nulls as equal. Getters
     * are bypassed, so redirected getter values never affect equality. The other object is passed
     * as the proxy's first argument so a handler can see it.
     */
    override fun equals(other: Any?): Boolean {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[868].toInt().shr(7).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 62952)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is CashierOfferPack) return false
        if (groupValue != other.groupValue) return false
        if (iconValue != other.iconValue) return false
        if (imageValue != other.imageValue) return false
        if (nameValue != other.nameValue) return false
        if (textValue != other.textValue) return false
        if (traceTagValue != other.traceTagValue) return false
        return true
    }

    /**
     * Folds the fields in constructor order with the factor 31, with a null field contributing 0,
     * which keeps it consistent with equals. Example: with only traceTag = "a", the first five
     * steps stay 0, and the last gives 0 * 31 + 97 = 97.
     */
    override fun hashCode(): Int {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[868].toInt().shr(5).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62950)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        var result = groupValue?.hashCode() ?: 0
        result = result * 31 + (iconValue?.hashCode() ?: 0)
        result = result * 31 + (imageValue?.hashCode() ?: 0)
        result = result * 31 + (nameValue?.hashCode() ?: 0)
        result = result * 31 + (textValue?.hashCode() ?: 0)
        result = result * 31 + (traceTagValue?.hashCode() ?: 0)
        return result
    }

    /**
     * The fallback text prints the raw fields, and the string template writes a null field as
     * null.
     */
    override fun toString(): String {
        val switches = SwordSwitches.switches6
        if (switches != null && (switches[868].toInt().shr(2).and(1)) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 62947)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "CashierOfferPack(group=$groupValue, icon=$iconValue, image=$imageValue, name=$nameValue, text=$textValue, traceTag=$traceTagValue)"
    }
}
