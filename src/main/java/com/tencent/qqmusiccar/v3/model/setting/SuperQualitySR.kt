package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * A setting row for super quality carrying the chosen quality, whether it is open, the song-set
 * flag and a song size.
 */
data class SuperQualitySR(
    val isOpen: Boolean,
    val quality: Int,
    var isSongSet: Int = 0,
    var songSize: Long = 0
) : SettingItems(SuperQualitySR::class.java.simpleName) {
    override val itemType: Int
        get() {
            // When this switch bit is set and the proxy reports support, its result replaces the
            // default view type.
            val switchesShadow = SwordSwitches.switches3
            if (switchesShadow != null && (switchesShadow[1232].toInt() and 16) > 0) {
                val shadow = SwordProxy.proxyOneArg(null, this, 32261)
                if (shadow.isSupported) {
                    return shadow.result as Int
                }
            }
            // Default view type for this row.
            return 2
        }

    override fun equals(other: Any?): Boolean {
        val switchesShadow = SwordSwitches.switches3
        // A supported proxy result, when its switch bit is set, decides equality before any field
        // is compared.
        if (switchesShadow != null && (switchesShadow[1232].toInt() and 32) > 0) {
            val shadow = SwordProxy.proxyOneArg(other, this, 32262)
            if (shadow.isSupported) {
                return shadow.result as Boolean
            }
        }
        if (this === other) return true
        // Two items with the same quality count as equal whatever their other fields hold:
        // the row keeps its identity when a copy toggles isOpen, so the list can still find
        // and remove it (CleanAdapter.deleteData uses indexOf). hashCode uses quality only.
        val sr = other as? SuperQualitySR ?: return false
        return sr.quality == quality
    }

    override fun hashCode(): Int {
        val switchesShadow = SwordSwitches.switches3
        if (switchesShadow != null && (switchesShadow[1233].toInt() and 16) > 0) {
            val shadow = SwordProxy.proxyOneArg(null, this, 32269)
            if (shadow.isSupported) {
                return shadow.result as Int
            }
        }
        // Only quality, the field equals compares, so equal items hash alike.
        return quality
    }

    override fun toString(): String {
        val switchesShadow = SwordSwitches.switches3
        if (switchesShadow != null && (switchesShadow[1233].toInt() and 8) > 0) {
            val shadow = SwordProxy.proxyOneArg(null, this, 32268)
            if (shadow.isSupported) {
                return shadow.result as String
            }
        }
        return "SuperQualitySR(isOpen=$isOpen, quality=$quality, isSongSet=$isSongSet, songSize=$songSize)"
    }


}
