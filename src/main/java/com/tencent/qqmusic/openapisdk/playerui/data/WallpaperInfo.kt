/*
 * Holds two Boolean flags, both true by default, that are private and have no accessors, so
 * outside code sees them only through equals, hashCode and toString. Each of those three tests its
 * own bit of byte 63 or 64 in SwordSwitches.switches5 before using the flags.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

// Every member first lets SwordProxy supply the result when its switch bit is set.
class WallpaperInfo(
    private val isVip: Boolean = true,
    private val isRecommendMode: Boolean = true
) {
    override fun equals(other: Any?): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[64].toInt() shr 1 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(other, this, 45314)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // Identity returns true at once, and any other type is unequal; otherwise both flags must
        // match.
        if (this === other) return true
        if (other !is WallpaperInfo) return false

        if (isVip != other.isVip) return false
        if (isRecommendMode != other.isRecommendMode) return false

        return true
    }

    override fun hashCode(): Int {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[64].toInt() and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45313)
            if (proxyResult.isSupported) { 
                return proxyResult.result as Int
            }
        }
        // Boolean hashes are 1231 for true and 1237 for false, so the defaults give 31*1231+1231 =
        // 39392.
        var result = isVip.hashCode()
        result = 31 * result + isRecommendMode.hashCode()
        return result
    }

    override fun toString(): String {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && 1 <= switches5[63].toInt() shr 5 and 1) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 45310)
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        return "WallpaperInfo(isVip=$isVip, isRecommendMode=$isRecommendMode)"
    }
}
