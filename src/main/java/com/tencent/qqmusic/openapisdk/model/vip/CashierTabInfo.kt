/*
 * Describes one cashier tab header with a required integer group ID and five optional strings,
 * mapped by Gson from the JSON keys named in each SerializedName. Every public member first checks
 * its own bit in SwordSwitches.switches6. When that bit is set and SwordProxy reports isSupported,
 * the proxy's result is returned. Otherwise the member returns, copies, prints, hashes or compares
 * the six private fields, which are set once in the constructor and never changed. The members
 * mirror a data class: getters, component1 to component6 in constructor order, copy, toString,
 * hashCode and equals.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * priceOfferGroupIDValue has no default, so Kotlin emits no no-argument constructor. Gson then
 * builds instances without running this constructor, so a missing "priceOfferGroupID" leaves 0 and
 * missing strings stay null; the `= null` defaults matter only for direct Kotlin calls.
 */
@Keep
class CashierTabInfo(
    @SerializedName("priceOfferGroupID")
    private val priceOfferGroupIDValue: Int,
    @SerializedName("title")
    private val titleValue: String? = null,
    @SerializedName("titlePic")
    private val titlePicValue: String? = null,
    @SerializedName("icon")
    private val iconValue: String? = null,
    @SerializedName("description")
    private val descriptionValue: String? = null,
    @SerializedName("categoryTag")
    private val categoryTagValue: String? = null
) {
    /**
     * Gated by bit 7 of switches6[878]. With a null array, a clear bit or an unsupported proxy,
     * the stored Int is returned.
     */
    val priceOfferGroupID: Int
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[878].toInt() shr 7 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63032)
                if (swordProxy.isSupported) {
                    // The cast unboxes the proxy result; a null or non-Int result throws here
                    // instead of returning a default.
                    return swordProxy.result as Int
                }
            }
            return this.priceOfferGroupIDValue
        }

    /**
     * The string getters use bits 0 to 4 of switches6[879], in declaration order from title to
     * categoryTag.
     */
    val title: String?
        get() {
            val switches6 = SwordSwitches.switches6
            // With no shift, `and 1` tests the lowest bit: an element value of 1 or 3 takes the
            // proxy path, while 2 does not.
            if (switches6 != null && (switches6[879].toInt() and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63033)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String?
                }
            }
            return this.titleValue
        }

    val titlePic: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[879].toInt() shr 1 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63034)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String?
                }
            }
            return this.titlePicValue
        }

    val icon: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[879].toInt() shr 2 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63035)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String?
                }
            }
            return this.iconValue
        }

    val description: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[879].toInt() shr 3 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63036)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String?
                }
            }
            return this.descriptionValue
        }

    val categoryTag: String?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[879].toInt() shr 4 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63037)
                if (swordProxy.isSupported) {
                    return swordProxy.result as String?
                }
            }
            return this.categoryTagValue
        }

    /**
     * The component functions follow constructor order, so `val (id, title) = info` binds
     * priceOfferGroupIDValue and titleValue. Their gates run from bit 5 of switches6[879] on into
     * switches6[880], separate from the getters' bits.
     */
    operator fun component1(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[879].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63038)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return this.priceOfferGroupIDValue
    }

    operator fun component2(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[879].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63039)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        return this.titleValue
    }

    operator fun component3(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[879].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63040)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        return this.titlePicValue
    }

    /**
     * This is the first component gated by the next array element, switches6[880].
     */
    operator fun component4(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[880].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63041)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        return this.iconValue
    }

    operator fun component5(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[880].toInt() shr 1 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63042)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        return this.descriptionValue
    }

    operator fun component6(): String? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[880].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63043)
            if (swordProxy.isSupported) {
                return swordProxy.result as String?
            }
        }
        return this.categoryTagValue
    }

    /**
     * Each default reads the current private field, so copy(titleValue = "x") changes only the
     * title. The proxy receives the six resolved arguments in constructor order, not the defaults.
     */
    fun copy(priceOfferGroupIDValue: Int = this.priceOfferGroupIDValue, titleValue: String? = this.titleValue, titlePicValue: String? = this.titlePicValue, iconValue: String? = this.iconValue, descriptionValue: String? = this.descriptionValue, categoryTagValue: String? = this.categoryTagValue): CashierTabInfo {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[880].toInt() shr 3 and 1) > 0) {
            // proxyMoreArgs receives an array in place of the single argument used elsewhere; the
            // Int is boxed into it.
            val swordProxy = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(priceOfferGroupIDValue, titleValue, titlePicValue, iconValue, descriptionValue, categoryTagValue),
                this,
                63044
            )
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierTabInfo
            }
        }
        return CashierTabInfo(priceOfferGroupIDValue, titleValue, titlePicValue, iconValue, descriptionValue, categoryTagValue)
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[880].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63045)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // Null strings print as "null", so a null title and the literal text "null" print the
        // same, although equals tells them apart.
        return buildString {
            append("CashierTabInfo(priceOfferGroupID=")
            append(priceOfferGroupIDValue)
            append(", title=")
            append(titleValue)
            append(", titlePic=")
            append(titlePicValue)
            append(", icon=")
            append(iconValue)
            append(", description=")
            append(descriptionValue)
            append(", categoryTag=")
            append(categoryTagValue)
            append(')')
        }
    }

    /**
     * Gated by bit 4 of switches6[881], the gate after toString's bit 4 of switches6[880].
     */
    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[881].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63053)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // The seed is the raw group ID, because an Int hashes to itself. With ID 5 and all strings
        // null, five multiplications by 31 give 5 * 28629151 = 143145755; larger values wrap on
        // overflow.
        var result = priceOfferGroupIDValue
        result = result * 31 + (titleValue?.hashCode() ?: 0)
        result = result * 31 + (titlePicValue?.hashCode() ?: 0)
        result = result * 31 + (iconValue?.hashCode() ?: 0)
        result = result * 31 + (descriptionValue?.hashCode() ?: 0)
        result = result * 31 + (categoryTagValue?.hashCode() ?: 0)
        return result
    }

    /**
     * Gated by bit 5 of switches6[881]; the proxy receives `other` as its argument, so it can
     * decide equality without the field checks.
     */
    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[881].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(other, this, 63054)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is CashierTabInfo) {
            return false
        }
        // The Int ID is compared first, so objects with different IDs are rejected before any
        // string comparison runs.
        if (priceOfferGroupIDValue != other.priceOfferGroupIDValue) {
            return false
        }
        // String `!=` compares content and treats two nulls as equal.
        if (titleValue != other.titleValue) {
            return false
        }
        if (titlePicValue != other.titlePicValue) {
            return false
        }
        if (iconValue != other.iconValue) {
            return false
        }
        if (descriptionValue != other.descriptionValue) {
            return false
        }
        if (categoryTagValue != other.categoryTagValue) {
            return false
        }
        return true
    }
}
