/*
 * Describes one super-quality choice in a settings list: selection state, trial-use tip text, type
 * and style, song-set value, file size and list position. Every accessor, itemType, equals,
 * hashCode and toString first checks one bit of SwordSwitches.switches3. When
 * SwordProxy.proxyOneArg then reports isSupported, they use the proxy's answer instead of the
 * field. Several of these items are grouped by SuperQualityList, whose equality relies on this
 * class's equals and hashCode. select, showTryUseTips, songSet and position can change after
 * construction; type, songSize and styleType cannot.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Every instance passes the same constant string to SettingItems, so that argument does not tell
 * two choices apart. The styleType default is evaluated from the type argument at call time, so
 * SuperQuality(false, "", 5) gets styleType 5.
 */
class SuperQuality(
    select: Boolean,
    showTryUseTips: String,
    type: Int,
    songSet: Int = 0,
    /**
     * 音乐文件大小
     */
    songSize: Long = 0,
    /**
     * 超级音质样式，默认与 type 相等。
     */
    styleType: Int = type,
) : SettingItems("SuperQuality") {
    /**
     * Fixed at 2 unless the proxy answers; SuperQualityList also returns 2, so this value alone
     * cannot tell the two kinds of item apart.
     */
    override val itemType: Int
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1250].toInt() shr 5 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32406)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return 2
        }
    /**
     * Mutable and part of equals and hashCode, so changing it alters both results.
     */
    var select: Boolean = select
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1249].toInt() shr 1 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32394)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Boolean)
            }
            return field
        }
        set(value: Boolean) {
            val switches3 = SwordSwitches.switches3
            // A supported proxy call consumes the write: the setter returns and the field keeps
            // its previous value.
            if (switches3 != null && (switches3[1249].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                    value,
                    this,
                    32395
                ).isSupported
            ) return
            field = value
        }
    /**
     * Reassignable tip text; it takes part in equals, hashCode and toString.
     */
    var showTryUseTips: String = showTryUseTips
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1249].toInt() shr 3 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32396)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as String)
            }
            return field
        }
        set(value: String) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1249].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                    value,
                    this,
                    32397
                ).isSupported
            ) return
            field = value
        }
    val type: Int = type
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1249].toInt() shr 5 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32398)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
    /**
     * Defaults to 0 here, whereas SongQualitySetting defaults its songSet to 1.
     */
    var songSet: Int = songSet
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1249].toInt() shr 6 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32399)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
        set(value: Int) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1249].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(
                    value,
                    this,
                    32400
                ).isSupported
            ) return
            field = value
        }
    /**
     * A Long defaulting to 0; hashCode folds it with Long.hashCode, which xors the high and low 32
     * bits, so a size of 0 contributes 0.
     */
    val songSize: Long = songSize
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1250].toInt() and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32401)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Long)
            }
            return field
        }
    val styleType: Int = styleType
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1250].toInt() shr 2 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32403)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
    /**
     * Not a constructor parameter: it starts at 0 and is set afterwards. It is left out of equals,
     * hashCode and toString, so two choices differing only in position compare equal.
     */
    var position: Int = 0
        get() {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1250].toInt() shr 3 and 1) > 0) {
                val proxyOneArg =
                    SwordProxy.proxyOneArg(null, this, 32404)
                if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
            }
            return field
        }
        set(value: Int) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && (switches3[1250].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                    value,
                    this,
                    32405
                ).isSupported
            ) return
            field = value
        }

    /**
     * Compares six values through their getters on both sides; position is not among them.
     */
    override fun equals(other: Any?): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1251].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(other, this, 32416)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Boolean)
        }
        if (this === other) return true
        if (other !is SuperQuality) return false

        if (select != other.select) return false
        if (showTryUseTips != other.showTryUseTips) return false
        if (type != other.type) return false
        if (songSet != other.songSet) return false
        if (songSize != other.songSize) return false
        if (styleType != other.styleType) return false
        return true
    }

    override fun hashCode(): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1251].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32415)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as Int)
        }
        // Uses the same six values as equals, in the same order, each step computing 31 * result +
        // next hash, so equal objects always get equal hashes.
        var result = select.hashCode()
        result = 31 * result + showTryUseTips.hashCode()
        result = 31 * result + type
        result = 31 * result + songSet
        result = 31 * result + songSize.hashCode()
        result = 31 * result + styleType
        return result
    }

    override fun toString(): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[1251].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 32414)
            if (proxyOneArg.isSupported) return (proxyOneArg.result as String)
        }
        // songSet appears under the label isSongSet, and position is omitted.
        return "SuperQuality(" +
                "select=$select, " +
                "showTryUseTips=$showTryUseTips, " +
                "type=$type, " +
                "isSongSet=$songSet, " +
                "songSize=$songSize, " +
                "styleType=$styleType" +
                ")"
    }
}
