/*
 * Groups HotKey entries under one tab label, which Gson reads and writes through the two private
 * annotated fields. Each member other than the constructor has its own switch bit in elements 520
 * to 522 and falls back to the stored fields when the table is null, the bit is clear or the proxy
 * declines. equals and hashCode delegate to List equality and hashing, which call HotKey.equals
 * and HotKey.hashCode on each element, so a group's identity depends on its entries' order and
 * content.
 */
package com.tencent.qqmusic.openapisdk.model

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Each member first lets SwordProxy take over the call when its bit in SwordSwitches.switches6 is set.
class HotKeyGroup(
    tabNameInCN: String,
    hotKeyList: List<HotKey>
) {
    @SerializedName("tabname_cn")
    private val tabNameInCNValue: String = tabNameInCN
    /**
     * The list is stored by reference as passed and never copied, so later changes to a mutable
     * list passed in show through here.
     */
    @SerializedName("list")
    private val hotKeyListValue: List<HotKey> = hotKeyList

    val tabNameInCN: String
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[520].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60167)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as String
                }
            }
            return tabNameInCNValue
        }
    val hotKeyList: List<HotKey>
        get() {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[520].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60168)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as List<HotKey>
                }
            }
            return hotKeyListValue
        }

    /**
     * Destructuring reads the stored fields under bits 0 and 1 of element 521, independent of the
     * getter bits.
     */
    operator fun component1(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[521].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60169)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return tabNameInCNValue
    }

    operator fun component2(): List<HotKey> {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[521].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60170)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<HotKey>
            }
        }
        return hotKeyListValue
    }

    fun copy(
        tabNameInCN: String = this.tabNameInCNValue,
        hotKeyList: List<HotKey> = this.hotKeyListValue
    ): HotKeyGroup {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[521].toInt() shr 2 and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf<Any?>(tabNameInCN, hotKeyList), this, 60171)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as HotKeyGroup
            }
        }
        // The new group shares the same list instance unless a new one is passed.
        return HotKeyGroup(tabNameInCN, hotKeyList)
    }

    override fun equals(other: Any?): Boolean {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[522].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 60178)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is HotKeyGroup) return false
        if (tabNameInCNValue != other.tabNameInCNValue) return false
        // Compares lists element by element with HotKey.equals, so groups with equal entries in
        // the same order are equal.
        if (hotKeyListValue != other.hotKeyListValue) return false
        return true
    }

    override fun hashCode(): Int {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[522].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60177)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // hash = 31 * tabName.hashCode() + list.hashCode(); under the List hashCode contract an
        // empty list hashes to 1, so an empty group gives 31 * h + 1.
        var result = tabNameInCNValue.hashCode()
        result = 31 * result + hotKeyListValue.hashCode()
        return result
    }

    override fun toString(): String {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[521].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 60173)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        return "HotKeyGroup(tabNameInCN=$tabNameInCNValue, hotKeyList=$hotKeyListValue)"
    }

}
