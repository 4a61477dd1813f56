/*
 * Derives an accent color from a bitmap. getHueGroup sorts every pixel with enough saturation and
 * brightness into eight hue buckets and returns them largest first. The single-color and two-color
 * generators take the top bucket or two and, in each, pick the pixel whose saturation and value
 * lie nearest (0.6, 0.6). They pull both components into 0.5–0.7 in place and convert the result
 * to an ARGB color with the caller's alpha. Each public method and helper lambda first checks a
 * switch bit and, if the proxy hook reports support, returns its result instead.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object MagicColorAlgorithm {

    /**
     * Pixels with saturation or value below these floors are skipped, so grays, near-whites and
     * dark pixels never reach a bucket.
     */
    private const val MIN_SATURATION = 0.12f
    private const val MIN_VALUE = 0.18f
    /**
     * MAX_RANGE_COUNT is the number of hue buckets; MAX_RANGE is how many of the largest buckets
     * generateMagicColor tries before falling back.
     */
    private const val MAX_RANGE_COUNT = 8
    private const val MAX_RANGE = 1
    /**
     * Hue limits are fractions of the 360° wheel, each the exclusive upper bound of one bucket.
     * For example, 0.06 is 21.6° and 0.91 is 327.6°, above which hue wraps back into bucket 0.
     */
    private const val HUE_BROWN_1_LIMIT = 0.06f
    private const val HUE_YELLOW_LIMIT = 0.11f
    private const val HUE_GREEN_LIMIT = 0.21f
    private const val HUE_CYAN_LIMIT = 0.43f
    private const val HUE_BLUE_LIMIT = 0.53f
    private const val HUE_BLUE_MAGENTA_LIMIT = 0.71f
    private const val HUE_MAGENTA_LIMIT = 0.82f
    private const val HUE_MAGENTA_RED_LIMIT = 0.91f
    /**
     * This is the target point for distance: the chosen pixel is the one whose saturation and
     * value are nearest (0.6, 0.6).
     */
    private const val BASE_SATURATION = 0.6f
    private const val BASE_VALUE = 0.6f
    /**
     * These bounds are applied after calculate. A component in 0..1 already maps into 0.5..0.7, so
     * the bounds only hold the result inside that band.
     */
    private const val SATURATION_MIN_LIMIT = 0.5f
    private const val VALUE_MIN_LIMIT = 0.5f
    private const val SATURATION_MAX_LIMIT = 0.7f
    private const val VALUE_MAX_LIMIT = 0.7f

    /**
     * Opaque dark gray (hue 0, saturation 0, value 0.25), returned by calculateMagicColor and
     * getDefaultColor when no bucket yields a color.
     */
    private val defaultColor: Int =
        Color.HSVToColor(floatArrayOf(0f, 0f, 0.25f))

    fun getHueGroup(
        source: Bitmap
    ): List<List<FloatArray>> {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[643].toInt().shr(
                5) and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyOneArg(source, this, 16350)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<List<FloatArray>>
            }
        }
        // Eight empty buckets are created up front so indexing by hue stays in range, even for an
        // empty or fully filtered bitmap.
        val hsvGroups = ArrayList<MutableList<FloatArray>>(
            MAX_RANGE_COUNT)
        repeat(MAX_RANGE_COUNT) { hsvGroups.add(ArrayList()) }
        // Reads each pixel with getPixel, so the cost grows with width times height.
        for (i in 0 until source.width) {
            for (j in 0 until source.height) {
                // A fresh array per pixel lets later in-place clamping touch only the chosen
                // entry.
                val hsv = FloatArray(3)
                Color.colorToHSV(source.getPixel(i, j), hsv)
                if (hsv[1] < MIN_SATURATION || hsv[2] < MIN_VALUE) {
                    continue
                }
                // colorToHSV yields hue in degrees from 0 to below 360, so this value falls in
                // 0..1. For example, 200° gives 0.556, which lands in bucket 5.
                val hue = hsv[0] / 360f
                when {
                    hue < HUE_BROWN_1_LIMIT -> hsvGroups[0].add(hsv) // 0 红色
                    hue < HUE_YELLOW_LIMIT -> hsvGroups[1].add(hsv) // 1 棕色
                    hue < HUE_GREEN_LIMIT -> hsvGroups[2].add(hsv) // 2 黄色
                    hue < HUE_CYAN_LIMIT -> hsvGroups[3].add(hsv) // 3 绿色
                    hue < HUE_BLUE_LIMIT -> hsvGroups[4].add(hsv) // 4 青色
                    hue < HUE_BLUE_MAGENTA_LIMIT -> hsvGroups[5].add(hsv) // 5 蓝色
                    hue < HUE_MAGENTA_LIMIT -> hsvGroups[6].add(hsv) // 6 洋红色
                    hue < HUE_MAGENTA_RED_LIMIT -> hsvGroups[7].add(hsv) // 7 玫红色
                    // Hues from 0.91 up join bucket 0, so red covers both ends of the wheel.
                    hue <= 1f -> hsvGroups[0].add(hsv) // 8 接上红色
                }
            }
        }
        // hsvGroups always holds eight lists, so this sort always runs. sortBy is stable and
        // ascending by size, and the reverse below makes the order descending, with equal-sized
        // buckets ending up in reverse index order.
        if (hsvGroups.size > 1) { // 由小到大
            hsvGroups.sortBy { it.size }
        }
        // After reversing, index 0 is the most populated bucket; sizes 4, 9, 0 come out as 9, 4,
        // 0.
        hsvGroups.reverse()
        return hsvGroups
    }

    /**
     * Euclidean distance in the saturation–value plane from the base point, ignoring hue. For
     * example, S 0.9 and V 0.2 give sqrt(0.09 + 0.16) = 0.5.
     */
    private val distance: (FloatArray) -> Float = { hsv ->
        var finalValue: Float? = null
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[759].toInt()
                .shr(2) and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyOneArg(hsv, this, 17275)
            if (proxyOneArg.isSupported) {
                finalValue = proxyOneArg.result as Float
            }
        }
        if (finalValue == null) {
            finalValue = sqrt(
                (hsv[1] - BASE_SATURATION) * (hsv[1] - BASE_SATURATION) +
                        (hsv[2] - BASE_VALUE) * (hsv[2] - BASE_VALUE)
            ).toFloat()
        }
        finalValue
    }

    /**
     * Linear map x → 0.2x + 0.5, applied by clampSaturationAndValue to a saturation or value
     * component. For example, 0.9 becomes 0.68 and 0.2 becomes 0.54.
     */
    private val calculate : (Float) -> Float = { distance ->
        var finalValue: Float? = null
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[697].toInt()
                .shr(2) and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyOneArg(distance, this, 16779)
            if (proxyOneArg.isSupported) {
                finalValue = proxyOneArg.result as Float
            }
        }
        if (finalValue == null) {
            finalValue = (distance * 0.2 + 0.5).toFloat()
        }
        finalValue
    }

    /**
     * Rewrites saturation and value of the given array in place and keeps hue. A null array is
     * left alone, and a supported proxy result skips the change entirely.
     */
    private fun clampSaturationAndValue(hsv: FloatArray?) {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[643].toInt().shr(
                4) and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyOneArg(hsv, this, 16349)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        hsv?.also { color ->
            color[1] = max(min(calculate(color[1]), SATURATION_MAX_LIMIT), SATURATION_MIN_LIMIT)
            color[2] = max(min(calculate(color[2]), VALUE_MAX_LIMIT), VALUE_MIN_LIMIT)
        }
    }

    fun generateMagicColor(
        bitmap: Bitmap?,
        alpha: Int,
        defaultColor: Int?
    ): Int? {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[643].toInt().shr(
                2) and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(bitmap, alpha, defaultColor),
                this,
                16347)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int?
            }
        }

        // A null bitmap returns the caller's fallback, which may itself be null.
        if (bitmap == null) {
            return defaultColor
        }

        // Converts the chosen HSV with the caller's alpha.
        val colorGenerator: (FloatArray?) -> Int =
            { hsv ->
                var finalValue: Int? = null
                if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[646].toInt()
                        .shr(5) and 1) > 0) {
                    val proxyOneArg: SwordProxyResult =
                        SwordProxy.proxyOneArg(hsv, this, 16374)
                    if (proxyOneArg.isSupported) {
                        finalValue = proxyOneArg.result as Int
                    }
                }
                if (finalValue == null) {
                    finalValue =  Color.HSVToColor(alpha, hsv)
                }
                finalValue
            }

        val hsvGroups = getHueGroup(bitmap)
        // Only the top MAX_RANGE buckets are tried; with MAX_RANGE 1 that is just the largest.
        // Because buckets are sorted descending, an empty first bucket means all are empty.
        repeat(MAX_RANGE) {
            if (hsvGroups[it].isNotEmpty()) {
                // The list is non-empty, so minByOrNull returns an element. The clamp then mutates
                // that array inside hsvGroups before conversion.
                val finalHsv = hsvGroups[it].minByOrNull(distance)
                finalHsv?.apply {
                    clampSaturationAndValue(this)
                    return colorGenerator(this)
                }
            }
        }
        // Reached when no pixel passed the saturation and value floors.
        return defaultColor
    }

    fun calculateMagicColor(bitmap: Bitmap?, alpha: Int = 255): Int {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[643].toInt().shr(
                1) and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(bitmap, alpha),
                this,
                16346)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Passes the non-null gray default, so the shown paths of generateMagicColor return a
        // color here.
        return generateMagicColor(bitmap, alpha, defaultColor)!!
    }

    fun generateMultiMagicColor(bitmap: Bitmap?, alpha: Int = 255): Pair<Int?, Int?> {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[643].toInt().shr(
                3) and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(bitmap, alpha),
                this,
                16348)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Pair<Int?, Int?>
            }
        }

        // Unlike generateMagicColor, there is no fallback color here; callers get two nulls.
        if (bitmap == null) {
            return Pair(null, null)
        }

        val colorPairGenerator: (FloatArray?, FloatArray?) -> Pair<Int, Int> =
            { hsv1, hsv2 ->
                var finalValue: Pair<Int, Int>? = null
                if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[704].toInt()
                        .shr(4) and 1) > 0) {
                    val proxyOneArg: SwordProxyResult =
                        SwordProxy.proxyMoreArgs(
                            arrayOf(hsv1, hsv2),
                            this,
                            16837
                        )
                    if (proxyOneArg.isSupported) {
                        finalValue = proxyOneArg.result as Pair<Int, Int>
                    }
                }

                if (finalValue == null) {
                    finalValue =  Pair(Color.HSVToColor(alpha, hsv1), Color.HSVToColor(alpha, hsv2))
                }

                finalValue
            }

        val hsvGroups = getHueGroup(bitmap)
        // The two colors come from the two most populated buckets, so they fall in different hue
        // ranges. For example, top buckets blue and yellow give one blue and one yellow color.
        if (hsvGroups[0].isNotEmpty() && hsvGroups[1].isNotEmpty()) {
            val color1 = hsvGroups[0].minByOrNull(distance)
            val color2 = hsvGroups[1].minByOrNull(distance)
            clampSaturationAndValue(color1)
            clampSaturationAndValue(color2)
            return colorPairGenerator(color1, color2)
        }
        // Only one bucket has pixels, so the second color is null and conversion bypasses
        // colorPairGenerator.
        if (hsvGroups[0].isNotEmpty()) {
            val color = hsvGroups[0].minByOrNull(distance)
            color?.apply {
                clampSaturationAndValue(this)
                return Pair(Color.HSVToColor(alpha, this), null)
            }
        }
        // Reached when no pixel in the bitmap qualifies.
        return Pair(null, null)
    }

    /**
     * Returns the shared dark-gray default, or a supported proxy result.
     */
    fun getDefaultColor(): Int {
        if (SwordSwitches.switches2 != null && (SwordSwitches.switches2[642].toInt().shr(
                6) and 1) > 0) {
            val proxyOneArg: SwordProxyResult =
                SwordProxy.proxyOneArg(null, this, 16343)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return defaultColor
    }
}
