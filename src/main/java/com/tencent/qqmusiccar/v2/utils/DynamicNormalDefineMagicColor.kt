/*
 * Maps a color to a pair of colors using a caller-supplied list of ColorRange entries. The first
 * entry is reserved for near-gray or near-black input, and the remaining entries are matched by
 * integer hue. Each call removes that first entry from the list it was given, so the list is
 * consumed, and DefineRankListMagicColor passes a fresh copy for that reason. Any exception,
 * including an empty list or a non-integer range bound, falls back to
 * DefineDarkColorfulMagicColor.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Color
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.ColorRange

/**
 * 基于配置动态抽取魔法颜色
 */
class DynamicNormalDefineMagicColor(
    private val colorRanges: MutableList<ColorRange>
) : IDefineMagicColor {
    private val defineDarkColorfulMagicColor = DefineDarkColorfulMagicColor()
    override fun getMagicColor(color: Int): Pair<Int, Int> {
        return try {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            val s: Float = hsv[1]
            val v: Float = hsv[2]
            // removeAt(0) runs before the branch, so it happens on every call. A second call on
            // the same instance treats the former second entry as the neutral one, and an empty
            // list throws, which sends the call to the fallback.
            val first = colorRanges.removeAt(0)
            // These thresholds are lower than DefineDarkColorfulMagicColor's 0.12, so fewer inputs
            // count as neutral here.
            if (s <= 0.06f || v <= 0.10f) {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor(first.color.getOrNull(0)),
                    PlayerDefineMagicColorUtils.parseColor(first.color.getOrNull(1))
                )
            } else {
                val h = hsv[0].toInt()
                // Entries are tested in list order, and the first whose inclusive min..max holds
                // the truncated hue wins. For example, with DefineRankListMagicColor's table, a
                // hue of 20.8 becomes 20 and matches 0..20.
                for (entry in colorRanges) {
                    val min = entry.range[0].toInt()
                    val max = entry.range[1].toInt()
                    if (h in min..max) {
                        return Pair<Int, Int>(
                            PlayerDefineMagicColorUtils.parseColor(entry.color.getOrNull(0)),
                            PlayerDefineMagicColorUtils.parseColor(entry.color.getOrNull(1))
                        )
                    }
                }
                MLog.i("LoginBroadcastReceiver", "no match color")
                // When no entry covers the hue, both colors are 0 rather than the fallback
                // mapping.
                Pair(0, 0)
            }
        } catch (e: Exception) {
            // Any failure in removal or parsing ends here and returns the dark colorful mapping of
            // the same input color.
            MLog.i("LoginBroadcastReceiver", "getMagicColorByColor error ,use defineDarkColorfulMagicColor")
            defineDarkColorfulMagicColor.getMagicColor(color)
            defineDarkColorfulMagicColor.getMagicColor(color)
        }
    }
}
