/*
 * Holds a list of option items and the id of the selected one, as an immutable value with
 * field-based equality, hashing and text form. Every getter and override first checks one bit of a
 * byte in SwordSwitches.switches3. When that array is non-null, the bit is set and
 * SwordProxy.proxyOneArg reports isSupported, the proxy's result is returned in place of the
 * stored value or computed result.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.openapisdk.playerui.data.OptionItemData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayerStyleSpeedOption(
    data: List<OptionItemData> = emptyList(),// 数据
    selectionItemId: String = "", // 选中的id
) {
    val data: List<OptionItemData> = data
        get() {
            val switches3 = SwordSwitches.switches3
            // Shifting by 0 to 7 and then masking with 1 reads a single bit. This works even for a
            // negative byte: -128 as Int shifted right by 7 is -1, and -1 and 1 is 1.
            if (switches3 != null && (switches3[1235].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32281)
                if (proxyOneArg.isSupported) return proxyOneArg.result as List<OptionItemData>
            }
            return field
        }

    val selectionItemId: String = selectionItemId
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1235].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32282)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1236].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 32289)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }

        if (this === other) return true
        if (other !is PlayerStyleSpeedOption) return false

        // List equality compares the items in order, so two options with equal items and the same
        // selected id are equal even when the lists are different instances.
        if (data != other.data) return false
        if (selectionItemId != other.selectionItemId) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1235].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32288)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int
        }

        // Combines the same two fields that equals compares, so equal options hash alike.
        var result = data.hashCode()
        result = 31 * result + selectionItemId.hashCode()
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1235].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32287)
            if (proxyOneArg.isSupported) return proxyOneArg.result as String
        }

        return "PlayerStyleSpeedOption(data=$data, selectionItemId=$selectionItemId)"
    }
}
