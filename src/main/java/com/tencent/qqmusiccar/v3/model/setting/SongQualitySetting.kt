/*
 * Models one selectable song-quality row in a settings list: display text, icon, membership level,
 * quality code, selection flag and song-set value. Each getter, the select setter, itemType,
 * equals, hashCode and toString first test one bit of SwordSwitches.switches3. If the array
 * exists, the bit is set and SwordProxy.proxyOneArg reports isSupported, the getter or method
 * returns the proxy's result instead of its normal logic, and the setter skips the write.
 * Otherwise every value comes straight from its backing field. The quality number is also passed,
 * as text, to the SettingItems constructor.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The superclass receives quality.toString(), so quality 3 passes "3"; two rows with the same
 * quality therefore hand the superclass the same string.
 */
class SongQualitySetting(
    title: String,
    subTitle: String,
    icon: Int,
    vipType: Int,
    quality: Int,
    select: Boolean,
    songSet: Int = 1,
    /**
     * 自定义的 span 大小，通过 itemType 返回。
     */
    private val customSpanSize: Int = 1,
) : SettingItems(quality.toString()) {
    /**
     * Backed by the constructor argument; the hook check in this getter runs on every read,
     * including the reads made by equals, hashCode and toString.
     */
    val title: String = title
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1227].toInt() shr 6 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32223)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as String)
            }
            return field
        }
    /**
     * subTitle and icon have no initializers and are assigned in the init block below; being
     * private, they are visible outside only through equals, hashCode and toString.
     */
    private val subTitle: String
    private val icon: Int
    val vipType: Int = vipType
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1228].toInt() shr 1 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32226)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
    val quality: Int = quality
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1228].toInt() shr 2 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32227)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
    /**
     * The only mutable property; since equals and hashCode include it, toggling select on an item
     * already held in a hash-based set or map changes its hash and can make it unfindable there.
     */
    var select: Boolean = select
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1228].toInt() shr 3 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32228)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Boolean)
            }
            return field
        }
        set(value: Boolean) {
            val switches3 = SwordSwitches.switches3
            // When the hook bit is set and the proxy call reports support, the setter returns
            // before assigning, so the old value stays.
            if (switches3 != null && (switches3[1228].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                    value,
                    this,
                    32229
                ).isSupported
            ) return
            field = value
        }
    val songSet: Int = songSet
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1228].toInt() shr 5 and 1) > 0) {
                val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32230)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
    /**
     * Returns customSpanSize, which defaults to 1, instead of a fixed constant; a row built with
     * customSpanSize = 2 reports itemType 2.
     */
    override val itemType: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1229].toInt() and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32233)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return customSpanSize
        }

    /**
     * Kotlin requires the two uninitialized vals to be assigned exactly once during construction,
     * and this block does it.
     */
    init {
        this.subTitle = subTitle
        this.icon = icon
    }

    /**
     * Compares all eight values, private ones included, reading both sides through their getters,
     * so a hook active on a getter also affects equality.
     */
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1230].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 32245)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Boolean)
        }
        if (this === other) return true
        if (other !is SongQualitySetting) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (icon != other.icon) return false
        if (vipType != other.vipType) return false
        if (quality != other.quality) return false
        if (select != other.select) return false
        if (songSet != other.songSet) return false
        if (customSpanSize != other.customSpanSize) return false

        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1230].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32244)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
        }
        // Folds the same eight values as equals, in the same order, multiplying by 31 before each
        // addition; select contributes Boolean.hashCode, 1231 for true and 1237 for false, so
        // flipping it alone changes the result.
        var result = title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + icon
        result = 31 * result + vipType
        result = 31 * result + quality
        result = 31 * result + select.hashCode()
        result = 31 * result + songSet
        result = 31 * result + customSpanSize
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1230].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32243)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as String)
        }
        // songSet is printed under the label isSongSet.
        return "SongQualitySetting(" +
                "title=$title, " +
                "subTitle=$subTitle, " +
                "icon=$icon, " +
                "vipType=$vipType, " +
                "quality=$quality, " +
                "select=$select, " +
                "isSongSet=$songSet, " +
                "customSpanSize=$customSpanSize" +
                ")"
    }
}
