/*
 * Models a header row in the super-quality settings list, identified only by its isSongSet value.
 * Each overridden member first checks a bit in SwordSwitches.switches3; when that bit is set and
 * SwordProxy reports the call as supported, the proxied result is returned instead of the local
 * logic.
 */
package com.tencent.qqmusiccar.v3.model.setting

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class SuperQualityTitle(
    private var isSongSet: Int = 0
) : SettingItems(SuperQualityList::class.java.simpleName) {

    /**
     * Unless proxied, reports row type 2, the same value SuperQualitySR returns, so both kinds of
     * row share one type.
     */
    override val itemType: Int
        get() {
            val switchesShadow = SwordSwitches.switches3
            if (switchesShadow != null && (switchesShadow[1248].toInt() and 8) > 0) {
                val shadow = SwordProxy.proxyOneArg(null, this, 32388)
                if (shadow.isSupported) {
                    return shadow.result as Int
                }
            }
            return 2
        }

    override fun equals(other: Any?): Boolean {
        val switchesShadow = SwordSwitches.switches3
        if (switchesShadow != null && (switchesShadow[1249].toInt() and 1) > 0) {
            val shadow = SwordProxy.proxyOneArg(other, this, 32393)
            if (shadow.isSupported) {
                return shadow.result as Boolean
            }
        }
        if (this === other) return true
        // Two titles are equal exactly when their isSongSet values match; any other type,
        // including SuperQualitySR, is unequal.
        if (other !is SuperQualityTitle) return false
        return isSongSet == other.isSongSet
    }

    override fun hashCode(): Int {
        val switchesShadow = SwordSwitches.switches3
        if (switchesShadow != null && (switchesShadow[1248].toInt() and 128) > 0) {
            val shadow = SwordProxy.proxyOneArg(null, this, 32392)
            if (shadow.isSupported) {
                return shadow.result as Int
            }
        }
        // Returns isSongSet itself, so titles that are equal also hash alike; for example,
        // isSongSet 1 gives hash 1.
        return isSongSet
    }

    override fun toString(): String {
        val switchesShadow = SwordSwitches.switches3
        if (switchesShadow != null && (switchesShadow[1248].toInt() and 64) > 0) {
            val shadow = SwordProxy.proxyOneArg(null, this, 32391)
            if (shadow.isSupported) {
                return shadow.result as String
            }
        }
        return "SuperQualityTitle(isSongSet=$isSongSet)"
    }

}
