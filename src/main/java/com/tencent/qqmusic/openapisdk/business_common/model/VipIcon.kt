/*
 * Carries two non-null icon strings, mapped by Gson from the keys greenVipIcon and hugeVipIcon.
 * Each accessor, operator and override first tests a bit of SwordSwitches.switches5. When that bit
 * is set, it returns SwordProxy's result if supported, and falls back to the raw string otherwise.
 * A companion object holds one built-in instance, which getDefault hands out. Equality and hashing
 * use the raw strings, so two icons are equal exactly when both strings match.
 */
package com.tencent.qqmusic.openapisdk.business_common.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.Objects

@Keep
class VipIcon(
    @SerializedName("greenVipIcon")
    private val rawGreenVipIcon: String,
    @SerializedName("hugeVipIcon")
    private val rawHugeVipIcon: String
) : Config() {
    /**
     * Bit 0 of switches5 entry 446 gates this getter, and bit 1 gates hugeVipIcon below. The proxy
     * result is cast to a non-null String, so a null result throws at the cast.
     */
    val greenVipIcon: String
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(446)?.toInt()
                ?: 0) and 0x1) <= 0
        ) {
            rawGreenVipIcon
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48369)
            if (result.isSupported) {
                result.result as String
            } else {
                rawGreenVipIcon
            }
        }

    val hugeVipIcon: String
        get() = if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(446)?.toInt()
                ?: 0) shr 1 and 0x1) <= 0
        ) {
            rawHugeVipIcon
        } else {
            val result = SwordProxy.proxyOneArg(null, this, 48370)
            if (result.isSupported) {
                result.result as String
            } else {
                rawHugeVipIcon
            }
        }

    /**
     * Destructuring as (green, huge) is gated by bits 2 and 3 of entry 446. These bits are
     * independent of the getters' bits 0 and 1.
     */
    operator fun component1(): String {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(446)?.toInt()
                ?: 0) shr 2 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48371)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawGreenVipIcon
    }

    operator fun component2(): String {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(446)?.toInt()
                ?: 0) shr 3 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48372)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return rawHugeVipIcon
    }

    /**
     * Arguments left out default to the raw strings. For example, copy(hugeVipIcon = x) keeps the
     * deserialized green icon and builds a new VipIcon.
     */
    fun copy(
        greenVipIcon: String = rawGreenVipIcon,
        hugeVipIcon: String = rawHugeVipIcon
    ): VipIcon {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(446)?.toInt()
                ?: 0) shr 4 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(greenVipIcon, hugeVipIcon), this, 48373)
            if (result.isSupported) {
                return result.result as VipIcon
            }
        }
        return VipIcon(greenVipIcon, hugeVipIcon)
    }

    /**
     * The proxy receives the compared object as its argument. Without the proxy, both raw strings
     * must be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(447)?.toInt()
                ?: 0) shr 2 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(other, this, 48379)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (this === other) return true
        if (other !is VipIcon) return false
        if (rawGreenVipIcon != other.rawGreenVipIcon) return false
        if (rawHugeVipIcon != other.rawHugeVipIcon) return false
        return true
    }

    /**
     * Objects.hashCode returns 0 for null, so this combination does not throw even if Gson left a
     * field null. For example, the strings "a" and "b" give 31*97+98 = 3105.
     */
    override fun hashCode(): Int {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(447)?.toInt()
                ?: 0) shr 1 and 0x1) > 0
        ) {
            val result = SwordProxy.proxyOneArg(null, this, 48378)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        var result = Objects.hashCode(rawGreenVipIcon)
        result = 31 * result + Objects.hashCode(rawHugeVipIcon)
        return result
    }

    /**
     * Returns early with the raw-field text when bit 6 of entry 446 is 0.
     */
    override fun toString(): String {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5?.get(446)?.toInt()
                ?: 0) shr 6 and 0x1) <= 0
        ) {
            return "VipIcon(greenVipIcon=$rawGreenVipIcon, hugeVipIcon=$rawHugeVipIcon)"
        }
        val result = SwordProxy.proxyOneArg(null, this, 48375)
        return if (result.isSupported) {
            result.result as String
        } else {
            "VipIcon(greenVipIcon=$rawGreenVipIcon, hugeVipIcon=$rawHugeVipIcon)"
        }
    }

    companion object {
        /**
         * Built once, together with the companion, and then shared. Both fields are read-only
         * Strings, so no caller can change what another caller receives.
         */
        private val DEFAULT = VipIcon(
            "https://static.example/vip/green-icon.png",
            "https://static.example/vip/huge-icon.png"
        )

        /**
         * The proxy here gets the companion object as its receiver, not a VipIcon. When bit 7 of
         * entry 445 is clear or the proxy declines, each call returns the same DEFAULT instance.
         */
        fun getDefault(): VipIcon {
            if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5?.get(445)?.toInt()
                    ?: 0) shr 7 and 0x1) > 0
            ) {
                val result = SwordProxy.proxyOneArg(null, this, 48368)
                if (result.isSupported) return result.result as VipIcon
            }
            return DEFAULT
        }
    }
}
