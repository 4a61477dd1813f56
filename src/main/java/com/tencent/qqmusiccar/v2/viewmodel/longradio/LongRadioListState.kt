/*
 * Holds one snapshot of a long-radio list: a load state, a title and a list of FolderInfo,
 * compared and printed by value. Each method first tests its own switch bit and returns the
 * SwordProxy result under its own id when the proxy reports support; otherwise it works from the
 * three fields.
 */
package com.tencent.qqmusiccar.v2.viewmodel.longradio

import com.tencent.qqmusic.common.pojo.FolderInfo
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Only data lacks a default, so every construction must pass a list, and the state keeps that same
 * ArrayList reference.
 */
data class LongRadioListState(
    private val loadState: LoadState = LoadState.IDLE,
    private val title: String = "",
    private val data: ArrayList<FolderInfo>
) {
    override fun toString(): String {
        // When the switch bit is set, a hotfix patch may supply the result instead.
        val switches2 = SwordSwitches.switches2
        // This method uses bit 1 of switches2[3], while hashCode and equals use bits 2 and 3 of
        // the same byte and the getters use bits 2 to 4 of switches2[2].
        if (switches2 != null && ((switches2[3].toInt() shr 1) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 11226)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return "LongRadioListState(loadState=" + this.loadState + ", title=" + this.title + ", data=" + this.data + ')'
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[3].toInt() shr 2) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 11227)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        // Combines the fields in declaration order with multiplier 31; hashes 1, 2 and 3 give
        // (1*31+2)*31+3 = 1026, and equal states agree because equals compares the same fields.
        return (((this.loadState.hashCode() * 31) + this.title.hashCode()) * 31) + this.data.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[3].toInt() shr 3) and 1) > 0) {
            // Unlike the other methods, equals passes other as the proxy's first argument so the
            // supplied result can depend on it.
            val swordProxy = SwordProxy.proxyOneArg(other, this, 11228)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        if (this === other) {
            return true
        }
        if (other !is LongRadioListState) {
            return false
        }
        if (this.loadState != other.loadState) {
            return false
        }
        if (this.title != other.title) {
            return false
        }
        // List equality goes element by element, so it rests on FolderInfo equality.
        return this.data == other.data
    }

    fun getData(): ArrayList<FolderInfo> {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[2].toInt() shr 4) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 11221)
            if (swordProxy.isSupported) {
                return swordProxy.result as ArrayList<FolderInfo>
            }
        }
        // Hands out the stored list itself, so changes made through it alter this state's equals
        // and hashCode.
        return this.data
    }

    fun getLoadState(): LoadState {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[2].toInt() shr 2) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 11219)
            if (swordProxy.isSupported) {
                return swordProxy.result as LoadState
            }
        }
        return this.loadState
    }

    fun getTitle(): String {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[2].toInt() shr 3) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(null, this, 11220)
            if (swordProxy.isSupported) {
                return swordProxy.result as String
            }
        }
        return this.title
    }
}
