/*
 * Holds a fixed snapshot of a top-list screen state: a load state, the selected main and sub tab
 * ids, the two tab lists and a list of FolderInfo items. The constructor stores each value in a
 * private backing field, and the public getters return it. A change is made by calling copy, which
 * builds a new instance with only the chosen fields replaced. equals, hashCode and toString work
 * like a data class's, but they read the backing fields directly, so a patched getter result never
 * affects equality, hashing or the text form.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.model.longradio.LongRadioTopListTab

// Every member first checks its Sword switch bit; when set, a patch may supply the result instead.
class LongRadioTopListState(
    loadState: LoadState = LoadState.IDLE,
    mainTabId: Int = 0,
    subTabId: Int = 0,
    mainTabList: List<LongRadioTopListTab> = emptyList(),
    subTabList: List<LongRadioTopListTab> = emptyList(),
    data: List<FolderInfo>
) {
    /**
     * The getters, the copy defaults, equals, hashCode and toString all read these backing fields
     * rather than the public properties.
     */
    private val loadStateValue: LoadState = loadState
    private val mainTabIdValue: Int = mainTabId
    private val subTabIdValue: Int = subTabId
    private val mainTabListValue: List<LongRadioTopListTab> = mainTabList
    private val subTabListValue: List<LongRadioTopListTab> = subTabList
    private val dataValue: List<FolderInfo> = data

    val loadState: LoadState
        get() {
            val switches1 = SwordSwitches.switches1
            // Tests bit 7 of byte 1394 in switches1. A null switches array skips the check, and
            // the stored value is returned.
            if (switches1 != null && ((switches1[1394].toInt() shr 7) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11160)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as LoadState
                }
            }
            return loadStateValue
        }

    val mainTabId: Int
        get() {
            val switches1 = SwordSwitches.switches1
            // The remaining getters each test one bit of byte 1395: bit 0 for mainTabId, bit 1 for
            // subTabId, bit 2 for mainTabList, bit 3 for subTabList and bit 4 for data. A patch
            // result of another type makes the cast throw.
            if (switches1 != null && (switches1[1395].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11161)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return mainTabIdValue
        }

    val subTabId: Int
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1395].toInt() shr 1) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11162)
                if (proxyOneArg.isSupported) {
                    return proxyOneArg.result as Int
                }
            }
            return subTabIdValue
        }

    val mainTabList: List<LongRadioTopListTab>
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1395].toInt() shr 2) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11163)
                if (proxyOneArg.isSupported) {
                    // Generic element types are erased at runtime, so this cast cannot check the
                    // elements; a wrong element type fails only when an element is read.
                    @Suppress("UNCHECKED_CAST")
                    return proxyOneArg.result as List<LongRadioTopListTab>
                }
            }
            return mainTabListValue
        }

    val subTabList: List<LongRadioTopListTab>
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1395].toInt() shr 3) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11164)
                if (proxyOneArg.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyOneArg.result as List<LongRadioTopListTab>
                }
            }
            return subTabListValue
        }

    val data: List<FolderInfo>
        get() {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && ((switches1[1395].toInt() shr 4) and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11165)
                if (proxyOneArg.isSupported) {
                    @Suppress("UNCHECKED_CAST")
                    return proxyOneArg.result as List<FolderInfo>
                }
            }
            return dataValue
        }

    /**
     * Each parameter defaults to the current backing value, so copy(mainTabId = 2) keeps every
     * other field. The lists are handed over by reference and are not duplicated.
     */
    fun copy(
        loadState: LoadState = loadStateValue,
        mainTabId: Int = mainTabIdValue,
        subTabId: Int = subTabIdValue,
        mainTabList: List<LongRadioTopListTab> = mainTabListValue,
        subTabList: List<LongRadioTopListTab> = subTabListValue,
        data: List<FolderInfo> = dataValue
    ): LongRadioTopListState {
        val switches1 = SwordSwitches.switches1
        // copy tests bit 3 of byte 1396 and passes all six arguments to proxyMoreArgs as one
        // array, in constructor order.
        if (switches1 != null && ((switches1[1396].toInt() shr 3) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(loadState, mainTabId, subTabId, mainTabList, subTabList, data), this, 11172
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as LongRadioTopListState
            }
        }
        return LongRadioTopListState(loadState, mainTabId, subTabId, mainTabList, subTabList, data)
    }

    /**
     * Fields are compared in declaration order, and the first difference returns false. The lists
     * use their own equals, so two separate lists holding equal elements in the same order count
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1396].toInt() shr 6) and 1) > 0) {
            // Unlike the getters, equals passes other as the first proxy argument instead of null.
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 11175)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        // Null and every object that is not a LongRadioTopListState return false here.
        if (other !is LongRadioTopListState) {
            return false
        }
        if (loadStateValue != other.loadStateValue) {
            return false
        }
        if (mainTabIdValue != other.mainTabIdValue) {
            return false
        }
        if (subTabIdValue != other.subTabIdValue) {
            return false
        }
        if (mainTabListValue != other.mainTabListValue) {
            return false
        }
        if (subTabListValue != other.subTabListValue) {
            return false
        }
        if (dataValue != other.dataValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1396].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11174)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Computes the usual 31-multiplier hash over the six fields in declaration order, and Int
        // arithmetic wraps on overflow. The two ints enter as their own values: with load-state
        // hash h, mainTabId 2 and subTabId 3, the first steps give (h*31+2)*31+3.
        return ((((loadStateValue.hashCode() * 31 + mainTabIdValue) * 31 + subTabIdValue) * 31 +
            mainTabListValue.hashCode()) * 31 + subTabListValue.hashCode()) * 31 + dataValue.hashCode()
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[1396].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 11173)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String
            }
        }
        // Builds data-class style text in which each field is rendered by its own toString.
        return "LongRadioTopListState(loadState=" + loadStateValue + ", mainTabId=" + mainTabIdValue +
            ", subTabId=" + subTabIdValue + ", mainTabList=" + mainTabListValue +
            ", subTabList=" + subTabListValue + ", data=" + dataValue + ")"
    }
}
