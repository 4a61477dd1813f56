/*
 * Holds one cashier tab, with a tab header and a list of groups, filled by Gson from the JSON keys
 * "tabInfo" and "groups". Each public member first reads SwordSwitches.switches6. If that array is
 * non-null and the member's own bit is set, the call goes to SwordProxy, and the proxy's result is
 * returned whenever isSupported is true. Otherwise the member works on the two private backing
 * fields, which are set only by the constructor.
 */
package com.tencent.qqmusic.openapisdk.model.vip

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
class CashierTab(
    @SerializedName("tabInfo")
    private val tabInfoValue: CashierTabInfo? = null,
    @SerializedName("groups")
    private val groupsValue: List<CashierGroup>? = null
) {
    /**
     * Gated by bit 3 of switches6[877]. If the array is null, the bit is clear or the proxy is
     * unsupported, the stored tabInfoValue is returned as is.
     */
    val tabInfo: CashierTabInfo?
        get() {
            val switches6 = SwordSwitches.switches6
            // `shr` and `and` bind left to right, so this reads (x shr 3) and 1; for x = 8 that
            // gives 1 and the proxy is tried, for x = 7 it gives 0.
            if (switches6 != null && (switches6[877].toInt() shr 3 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63020)
                if (swordProxy.isSupported) {
                    return swordProxy.result as CashierTabInfo?
                }
            }
            return this.tabInfoValue
        }

    val groups: List<CashierGroup>?
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[877].toInt() shr 4 and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(null, this, 63021)
                if (swordProxy.isSupported) {
                    // Type erasure means the cast checks only that the result is a List; a wrong
                    // element type fails later, when an element is read as CashierGroup.
                    @Suppress("UNCHECKED_CAST")
                    return swordProxy.result as List<CashierGroup>?
                }
            }
            return this.groupsValue
        }

    /**
     * Supports `val (info, groups) = tab`. It reads the same field as tabInfo but through its own
     * bit (5), so the proxy can answer the two differently.
     */
    operator fun component1(): CashierTabInfo? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[877].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63022)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierTabInfo?
            }
        }
        return this.tabInfoValue
    }

    operator fun component2(): List<CashierGroup>? {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[877].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63023)
            if (swordProxy.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return swordProxy.result as List<CashierGroup>?
            }
        }
        return this.groupsValue
    }

    /**
     * The defaults read the private fields, not the proxied getters, so copy() with no arguments
     * equals the source. The list reference is passed on, not duplicated, so both objects share
     * it.
     */
    fun copy(tabInfoValue: CashierTabInfo? = this.tabInfoValue, groupsValue: List<CashierGroup>? = this.groupsValue): CashierTab {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[877].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tabInfoValue, groupsValue), this, 63024)
            if (swordProxy.isSupported) {
                return swordProxy.result as CashierTab
            }
        }
        return CashierTab(tabInfoValue, groupsValue)
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[878].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63025)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        // A null field prints as "null", for example CashierTab(tabInfo=null, groups=null).
        return buildString {
            append("CashierTab(tabInfo=")
            append(tabInfoValue)
            append(", groups=")
            append(groupsValue)
            append(')')
        }
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[878].toInt() shr 5 and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 63030)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // Null counts as 0; a tabInfo hash of 2 with null groups gives 2 * 31 + 0 = 62, and larger
        // products wrap silently on overflow.
        return (tabInfoValue?.hashCode() ?: 0) * 31 + (groupsValue?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[878].toInt() shr 6 and 1) > 0) {
            // Unlike the other members, the proxy here receives `other` as its argument.
            val swordProxy = SwordProxy.proxyOneArg(other, this, 63031)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is CashierTab) {
            return false
        }
        // `!=` calls equals and is null-safe; fields of `other` are read directly, bypassing its
        // getters.
        if (tabInfoValue != other.tabInfoValue) {
            return false
        }
        if (groupsValue != other.groupsValue) {
            return false
        }
        return true
    }
}
