/*
 * Derives up to two accent colors from a bitmap. getHueGroup converts every pixel to HSV, drops
 * pale or dark ones, buckets the rest into eight hue ranges and orders them largest first.
 * generateMultiMagicColor then takes, from each of the two largest buckets, the point closest to
 * saturation/value (0.6, 0.6), rescales it into 0.5–0.7 and converts it to ARGB with the given
 * alpha.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.sqrt

/**
 * 从Bitmap分析魔力色
 */
object MagicColorAlgorithm {

    // 默认颜色
    private val defaultColor = Color.HSVToColor(floatArrayOf(0f, 0f, 0.25f))

    /**
     * 距离计算函数：饱和度、亮度与 (0.6, 0.6) 的距离
     */
    private val distance: (FloatArray) -> Float = {
        sqrt((it[1] - 0.6f) * (it[1] - 0.6f) + (it[2] - 0.6f) * (it[2] - 0.6f))
    }

    /**
     * 缩放计算函数
     */
    private val calculate: (Float) -> Float = {
        (0.5 + it * 0.2).toFloat()
    }

    /**
     * 限制饱和度值范围： 0.5 ~ 0.7
     */
    private fun clampSaturationValue(hsv: FloatArray?) {
        hsv?.let {
            // Maps x to 0.5 + 0.2x, then clamps; e.g. 0.9 becomes 0.68 and 0.1 becomes 0.52.
            it[1] = calculate(it[1]).coerceAtMost(0.7f).coerceAtLeast(0.5f)
            it[2] = calculate(it[2]).coerceAtMost(0.7f).coerceAtLeast(0.5f)
        }
    }

    /**
     * 生成一组魔力色 color1; color1 ~ color2 渐变; 透明度 alpha
     * 分析Bitmap生成魔力色的步骤：
     * # 按预设色相区间，将全图的点拆分归并为几个色相组，并按点数从多到少排序
     * # 在点数最多的2个色相组内，分别取饱和度、亮度距离 (0.6, 0.6) 最近的颜色点作为魔力色
     * # 将魔力色的饱和度、亮度归正到合理范围
     */
    fun generateMultiMagicColor(bitmap: Bitmap?, alpha: Int = 0Xff): Pair<Int?, Int?> {
        return bitmap?.run {
            val colorPairGenerator: (FloatArray?, FloatArray?) -> Pair<Int?, Int?> = { hsvA, hsvB ->
                Pair(Color.HSVToColor(alpha, hsvA), Color.HSVToColor(alpha, hsvB))
            }
            val groups = getHueGroup(bitmap)

            // Groups arrive sorted largest first, so indices 0 and 1 are the two most populated
            // hues; an empty group 1 yields a single color.
            if (groups[0].isNotEmpty() && groups[1].isNotEmpty()) {
                val colorA = groups[0].minByOrNull { distance(it) }
                val colorB = groups[1].minByOrNull { distance(it) }
                // Clamping writes into the chosen arrays, which are the same objects stored in
                // groups.
                clampSaturationValue(colorA)
                clampSaturationValue(colorB)
                colorPairGenerator(colorA, colorB)
            } else if (groups[0].isNotEmpty()) {
                val colorA = groups[0].minByOrNull { distance(it) }
                if (colorA != null) {
                    clampSaturationValue(colorA)
                    Pair(Color.HSVToColor(alpha, colorA), null)
                } else Pair(null, null)
            } else Pair(null, null)
        } ?: Pair(null, null)
    }

    fun getDefaultColor() = defaultColor

    /**
     * 按预设的色相区间，将全图饱和度、亮度达标的点拆分归并为几个色相组，并按组内点数从多到少排序
     */
    fun getHueGroup(source: Bitmap): MutableList<MutableList<FloatArray>> {
        val hueGroups = MutableList<MutableList<FloatArray>>(8) { ArrayList() }
        for (x in 0 until source.width) {
            for (y in 0 until source.height) {
                val pointHsv = FloatArray(3)

                Color.colorToHSV(source.getPixel(x, y), pointHsv)

                // Pixels with saturation below 0.12 or value below 0.18 are skipped as too gray or
                // dark.
                if (pointHsv[1] < 0.12f) {
                    continue
                }
                if (pointHsv[2] < 0.18f) {
                    continue
                }

                // Hue normalized to 0..1, e.g. 350° gives 0.972, which lands in group 0 via the
                // last branch.
                val hue = pointHsv[0] / 360f

                // 色相接近 1 的点与接近 0 的点同属红色组
                when {
                    hue < 0.06f -> hueGroups[0].add(pointHsv)
                    hue < 0.11f -> hueGroups[1].add(pointHsv)
                    hue < 0.21f -> hueGroups[2].add(pointHsv)
                    hue < 0.43f -> hueGroups[3].add(pointHsv)
                    hue < 0.53f -> hueGroups[4].add(pointHsv)
                    hue < 0.71f -> hueGroups[5].add(pointHsv)
                    hue < 0.82f -> hueGroups[6].add(pointHsv)
                    hue < 0.91f -> hueGroups[7].add(pointHsv)
                    hue <= 1f -> hueGroups[0].add(pointHsv)
                }
            }
        }
        if (hueGroups.size > 1) {
            // A stable ascending sort followed by reverse puts the largest groups first;
            // equal-sized groups end up in reverse index order.
            hueGroups.sortBy { arr -> arr.size }
        }

        hueGroups.reverse()

        return hueGroups
    }
}
