/*
 * Describes one selectable quality entry in a settings list, with a title, subtitle, icon,
 * vipType, quality level and selected flag. Its key, passed to SettingItems, is the quality number
 * as text, so getData yields "3" for quality 3. Each accessor and override checks one bit of
 * SwordSwitches.switches3. If SwordProxy.proxyOneArg then reports isSupported, the proxy result is
 * returned instead, and the select setter skips its assignment. itemType is 1, the same as the
 * base default.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class QualitySetting(
    title: String,
    subTitle: String,
    icon: Int,
    vipType: Int,
    quality: Int,
    select: Boolean) : SettingItems(quality.toString()) {

    val title: String = title
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1221].toInt() and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32169)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    val subTitle: String = subTitle
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1221].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32170)
                if (proxyOneArg.isSupported) return proxyOneArg.result as String
            }
            return field
        }

    val icon: Int = icon
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1221].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32171)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            return field
        }

    val vipType: Int = vipType
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1221].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32172)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            return field
        }

    val quality: Int = quality
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1221].toInt() shr 4 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32173)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            return field
        }

    /**
     * select is the only mutable field here, and it takes part in equals and hashCode. Changing it
     * while the object sits in a hash-based collection leaves it filed under its old hash.
     */
    var select: Boolean = select
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1221].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32174)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
            }
            return field
        }
        set(value) {
            val switches3 = SwordSwitches.switches3
            // Because && stops early, the proxy call runs only when the bit is set. If it reports
            // isSupported, the new value is dropped and the field keeps its old value.
            if (switches3 != null && (switches3[1221].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(value, this, 32175).isSupported) {
                return
            }
            field = value
        }

    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1223].toInt() shr 1 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 32186)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Boolean
        }

        if (this === other) return true
        if (other !is QualitySetting) return false

        // Only the six fields of this class are compared, not rect or scale from SettingItems. key
        // follows from quality, so it matches whenever quality does.
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (icon != other.icon) return false
        if (vipType != other.vipType) return false
        if (quality != other.quality) return false
        if (select != other.select) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1223].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32185)
            if (proxyOneArg.isSupported) return proxyOneArg.result as Int
        }

        // Folds the fields in the same order equals checks them, using multiplier 31. Int fields
        // are added directly: with running result r, icon 5 gives 31*r+5.
        var result = title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + icon
        result = 31 * result + vipType
        result = 31 * result + quality
        result = 31 * result + select.hashCode()
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1222].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32184)
            if (proxyOneArg.isSupported) return proxyOneArg.result as String
        }

        return "QualitySetting(title=$title, subTitle=$subTitle, icon=$icon, vipType=$vipType, quality=$quality, select=$select)"
    }

    override val itemType: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1221].toInt() shr 7 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32176)
                if (proxyOneArg.isSupported) return proxyOneArg.result as Int
            }
            // Type 1 matches the base class default, while SettingExit and SettingInfo return 2.
            return 1
        }
}
