/*
 * Turns album art or a given color pair into a two-color gradient. getColorPairFromBitmap shrinks
 * the bitmap to 10x10, lets MagicColorAlgorithm pick up to two dominant colors, then toPastelPair
 * gives them a fixed saturation and brightness, falling back to defaultPair when no first color is
 * found. adjustColorPair works on its own: it reshapes the hue gap of a pair and shifts saturation
 * and brightness. The precomputed pairs are immutable, so the object holds no changing state.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils

import android.graphics.Bitmap
import android.graphics.Color
import kotlin.math.max
import kotlin.math.min

internal object MagicColorUtil {

    private val grayPair = run {
        val start = Color.HSVToColor(floatArrayOf(0f, 0f, 0.25f))
        val end = Color.HSVToColor(floatArrayOf(0f, 0f, 0.45f))
        Pair(start, end)
    }

    private val defaultPair = run {
        val start = Color.HSVToColor(floatArrayOf(153f, 0.4f, 0.94f))
        val end = Color.HSVToColor(floatArrayOf(153f, 0.16f, 1f))
        Pair(start, end)
    }

    private val mutedPair = run {
        val start = Color.HSVToColor(floatArrayOf(0f, 0f, 0.4f))
        val end = Color.HSVToColor(floatArrayOf(0f, 0f, 0.56f))
        Pair(start, end)
    }

    private val colorPair = Pair(
        MagicColorAlgorithm.getDefaultColor(),
        MagicColorAlgorithm.getDefaultColor()
    )

    //色相环取色
    fun adjustColorPair(pair: Pair<Int, Int>) : Pair<Int, Int>{
        val startColor = pair.first
        val endColor = pair.second

        val start = FloatArray(3)
        Color.colorToHSV(startColor, start)
        val end = FloatArray(3)
        Color.colorToHSV(endColor, end)

        val startHue = start[0]
        var endHue = end[0]

        // Puts the end hue at or past the start hue so the gap is measured one way round, e.g.
        // start 300, end 20 becomes end 380.
        if (endHue < startHue) {
            endHue += 360f
        }

        //生成渐变角度
        val gradientAngle = 36f
        //取值的平衡点
        val equilibrium = 180f

        // 大于180度，从左侧角度向左取值，默认为角度-36，不小于右侧角度。
        endHue = if (endHue >= startHue + equilibrium) {
            // A gap of 180 or more is narrowed to lie within 36 degrees below the start, going
            // round the circle, e.g. start 10, end 250 gives max(250, 334) = 334.
            max(endHue, startHue + 360 - gradientAngle)
        } else {
            // 小于180度，从左侧角度向右取值，默认为角度+36，不大于右侧角度。
            min(startHue + gradientAngle, endHue)
        }

        // Wraps the hue back below 360, e.g. 380 becomes 20.
        end[0] = if (endHue >= 360f) {
            endHue - 360
        } else {
            endHue
        }

        // Saturation rises by 0.2 and brightness drops by 0.04 with no clamping here, and the raw
        // values go straight to HSVToColor.
        start[1] = start[1] + 0.2f
        start[2] = start[2] - 0.04f

        end[1] = end[1] + 0.2f
        end[2] = end[2] - 0.04f

        return colorPairGenerator(start, end)
    }

    /**
     * Formats a color's HSV parts as text, for example for logging.
     */
    fun describeColor(color: Int): String {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        return "H = ${hsv[0]} S = ${hsv[1]} B = ${hsv[2]}"
    }

    fun getColorPairFromBitmap(bitmap: Bitmap?) : Pair<Int, Int>{
        return toPastelPair(extractDominantColors(bitmap))
    }

    /**
     * Each array is read as hue, saturation and value at indices 0, 1 and 2.
     */
    private val colorPairGenerator: (FloatArray, FloatArray) -> Pair<Int, Int> = { start, end ->
        val startColor = Color.HSVToColor(start)
        val endColor = Color.HSVToColor(end)

        Pair(startColor, endColor)
    }

    // 将图片的主要颜色转化成统一饱和度与明度的颜色
    fun toPastelPair(pair: Pair<Int?, Int?>): Pair<Int, Int> {
        val first = pair.first
        val second = pair.second
        // With two colors, both keep their own hue and get saturation 0.4 and brightness 0.94.
        return if (first != null && second != null) {
            val firstFloat = FloatArray(3)
            Color.colorToHSV(first, firstFloat)
            val secondFloat = FloatArray(3)
            Color.colorToHSV(second, secondFloat)

            firstFloat[1] = 0.4f
            firstFloat[2] = 0.94f
            secondFloat[1] = 0.4f
            secondFloat[2] = 0.94f

            colorPairGenerator(firstFloat, secondFloat)
        } else {
            // With only a first color, the second takes the same hue with saturation 0.16 and
            // brightness 1.0, so it is the paler end. If first is null, defaultPair is returned
            // even when second is present.
            first?.let {
                val firstFloat = FloatArray(3)
                Color.colorToHSV(first, firstFloat)
                firstFloat[1] = 0.4f
                firstFloat[2] = 0.94f
                val secondFloat = floatArrayOf(firstFloat[0], 0.16f, 1.0f)
                colorPairGenerator(firstFloat, secondFloat)
            } ?: defaultPair
        }
    }

    // 从图片中获取主要的颜色对
    fun extractDominantColors(bitmap: Bitmap?): Pair<Int?, Int?> {
        // 先将图片缩小，减少运算量
        val scaled = BitmapAlgorithms.scaleBitmap(bitmap, 10, 10)
        // May yield null for either or both colors, and toPastelPair handles each case.
        return MagicColorAlgorithm.generateMultiMagicColor(scaled)
    }
}
