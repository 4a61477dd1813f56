/*
 * Holds a page source made of an int type and a nullable item id, which Gson maps to the JSON keys
 * source_type and source_id. It gives that pair the accessors of a data class: component
 * functions, copy, equality, hashing and text. Every accessor and method first checks its own bit
 * in SwordSwitches.switches6. When the array is non-null, the bit is set and SwordProxy reports
 * isSupported, the proxy's result is returned in place of the member's own body.
 */
package com.tencent.qqmusic.openapisdk.core.report

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class PageFromBean(
    @SerializedName("source_type") private val typeValue: Int,
    @SerializedName("source_id") private val itemIdValue: String? = "",
) {

    val type: Int
        get() {
            // The test shifts the byte at index 351 right by this member's bit position and masks
            // with 1, so here bit 0 decides; the other members each use another bit of index 351
            // or 352.
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[351].toInt() and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58809)
                if (proxyRet.isSupported) {
                    return proxyRet.result as Int
                }
            }
            return typeValue
        }

    val itemId: String?
        get() {
            if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[351].toInt() shr 1 and 1) > 0) {
                val proxyRet = SwordProxy.proxyOneArg(null, this, 58810)
                if (proxyRet.isSupported) {
                    return proxyRet.result as String?
                }
            }
            return itemIdValue
        }

    operator fun component1(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[351].toInt() shr 2 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58811)
            if (proxyRet.isSupported) {
                return proxyRet.result as Int
            }
        }
        return typeValue
    }

    operator fun component2(): String? {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[351].toInt() shr 3 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58812)
            if (proxyRet.isSupported) {
                return proxyRet.result as String?
            }
        }
        return itemIdValue
    }

    /**
     * Defaults come from the backing values, so copy(type = 3) keeps the current item id; the
     * copy's getters read its own backing values.
     */
    fun copy(type: Int = typeValue, itemId: String? = itemIdValue): PageFromBean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[351].toInt() shr 4 and 1) > 0) {
            val proxyRet = SwordProxy.proxyMoreArgs(arrayOf<Any?>(type, itemId), this, 58813)
            if (proxyRet.isSupported) {
                return proxyRet.result as PageFromBean
            }
        }
        return PageFromBean(type, itemId)
    }

    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[352].toInt() shr 3 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(other, this, 58820)
            if (proxyRet.isSupported) {
                return proxyRet.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is PageFromBean) {
            return false
        }
        // Compares backing values rather than the type and itemId getters, so a proxied getter
        // result does not change equality.
        if (typeValue != other.typeValue) {
            return false
        }
        if (itemIdValue != other.itemIdValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[352].toInt() shr 2 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58819)
            if (proxyRet.isSupported) {
                return proxyRet.result as Int
            }
        }
        // A null item id hashes as 0, the same as "", so type 2 with either gives 2 * 31 + 0 = 62
        // while equals still tells the two apart.
        return typeValue * 31 + (itemIdValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        if (SwordSwitches.switches6 != null && (SwordSwitches.switches6[351].toInt() shr 5 and 1) > 0) {
            val proxyRet = SwordProxy.proxyOneArg(null, this, 58814)
            if (proxyRet.isSupported) {
                return proxyRet.result as String
            }
        }
        return "PageFromBean(type=$typeValue, itemId=$itemIdValue)"
    }
}
