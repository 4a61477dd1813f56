/*
 * Supplies rank-list colors by running a fixed ColorRange table through
 * DynamicNormalDefineMagicColor. The table is copied on every call because that class removes the
 * first entry. getThemeColor then keeps one half of the resulting pair, chosen by
 * isSkinCompatEnabled.
 */
package com.tencent.qqmusiccar.v2.utils

import com.tencent.qqmusic.openapisdk.playerui.ColorRange
import com.tencent.qqmusiccar.business.player.isSkinCompatEnabled

class DefineRankListMagicColor : IDefineMagicColor{

    override fun getMagicColor(color: Int): Pair<Int, Int> {
        // A fresh copy each time, since the delegate consumes the first range
        return DynamicNormalDefineMagicColor(colorRanges.toMutableList()).getMagicColor(color)
    }

    /**
     * With skin compat enabled this returns the first color of the pair, otherwise the second. For
     * example, a hue of 100 matches 76..155 and yields #AEF2B0 or #3D7F3E.
     */
    fun getThemeColor(color: Int): Int {
        val pair = getMagicColor(color)
        return if (isSkinCompatEnabled()) pair.first else pair.second
    }

    companion object {
        /**
         * The first entry serves only as the neutral result for low saturation or value. It is
         * removed before hue matching, so its 0..0 range is never tested. The 0..20 and 330..360
         * entries carry the same colors for the two ends of the hue circle.
         */
        private val colorRanges = listOf(
            ColorRange(listOf("0", "0"), listOf("#AEF2B0", "#3D7F3E")),
            ColorRange(listOf("0", "20"), listOf("#FABEBE", "#893D3D")),
            ColorRange(listOf("21", "40"), listOf("#FAD4B9", "#913E19")),
            ColorRange(listOf("41", "75"), listOf("#FFE7AF", "#8D6200")),
            ColorRange(listOf("76", "155"), listOf("#AEF2B0", "#3D7F3E")),
            ColorRange(listOf("156", "190"), listOf("#A8F0D3", "#3E8568")),
            ColorRange(listOf("191", "256"), listOf("#96D9FA", "#2D6987")),
            ColorRange(listOf("257", "295"), listOf("#876DC7", "#3D2578")),
            ColorRange(listOf("296", "329"), listOf("#CC8FCC", "#772277")),
            ColorRange(listOf("330", "360"), listOf("#FABEBE", "#893D3D")),
        )
    }
}
