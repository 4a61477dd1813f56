/*
 * Derives a single color from the input by keeping its hue and replacing saturation and value with
 * numbers configured per hue range. That color is returned as both halves of the pair. The list's
 * first entry is removed on every call, and for near-gray or near-black input its two strings are
 * parsed as colors instead. Failures fall back to DefineDarkColorfulMagicColor.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Color
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.ColorRange

/**
 * 基于配置动态抽取魔法颜色
 */
class DynamicNormalMagicColor(
    private val colorRanges: MutableList<ColorRange>
) : IDefineMagicColor {
    private val defineDarkColorfulMagicColor = DefineDarkColorfulMagicColor()
    override fun getMagicColor(color: Int): Pair<Int, Int> {
        return try {
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            val s: Float = hsv[1]
            val v: Float = hsv[2]
            val first = colorRanges.removeAt(0)
            if (s <= 0.06f || v <= 0.10f) {
                Pair<Int, Int>(
                    PlayerDefineMagicColorUtils.parseColor(first.color.getOrNull(0)),
                    PlayerDefineMagicColorUtils.parseColor(first.color.getOrNull(1))
                )
            } else {
                val h = hsv[0].toInt()
                for (entry in colorRanges) {
                    val min = entry.range[0].toInt()
                    val max = entry.range[1].toInt()
                    if (h in min..max) {
                        // Here the entry's color strings are read as numbers, not hex colors. For
                        // example, hue 200.3 with range 191..256 and color ["0.5", "0.8"] gives
                        // HSV (200.3, 0.5, 0.8). A non-numeric string throws and goes to the
                        // fallback.
                        hsv[1] = entry.color[0].toFloat()
                        hsv[2] = entry.color[1].toFloat()
                        break
                    }
                }
                // If no range matched, hsv is unchanged, so this rebuilds the input's own color
                // from HSV. HSVToColor(float[]) makes the result fully opaque whatever the input
                // alpha was.
                val c = Color.HSVToColor(hsv)
                return Pair(c, c)
            }
        } catch (e: Exception) {
            // Also reached when the list is empty, since removeAt(0) throws before any matching.
            MLog.i("LoginBroadcastReceiver", "getMagicColorByColor error ,use defineDarkColorfulMagicColor")
            defineDarkColorfulMagicColor.getMagicColor(color)
            defineDarkColorfulMagicColor.getMagicColor(color)
        }
    }
}
