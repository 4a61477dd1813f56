package com.tencent.qqmusiccar.v3.home.recommend.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.utils.MagicColorAlgorithm
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object ColorAndBitmapHelper {

    /**
     * Returns a new array and leaves hsv untouched; hue is kept, and S and V are scaled, shifted,
     * then clamped to 0..1.
     */
    fun adjustHsv(hsv: FloatArray, sScale: Float, sShift: Float, vScale: Float, vShift: Float): FloatArray {
        return floatArrayOf(
            hsv[0],
            (hsv[1] * sScale + sShift).coerceIn(0f, 1f),
            (hsv[2] * vScale + vShift).coerceIn(0f, 1f)
        )
    }

    /**
     * Returns a new array with the hue capped at [hMax] of the colour circle, the saturation
     * capped at [sMax] and the value kept within [vMin]..[vMax] (all fractions 0..1).
     */
    fun limitHsv(hsv: FloatArray, hMax: Float, sMax: Float, vMin: Float, vMax: Float): FloatArray {
        return floatArrayOf(
            hsv[0].coerceAtMost(hMax * 360f),
            hsv[1].coerceAtMost(sMax),
            hsv[2].coerceIn(vMin, maxOf(vMin, vMax))
        )
    }

    /**
     * Average colour of all pixels of [bitmap], alpha included; [defaultColor] when there is no
     * bitmap or it has no pixels.
     */
    fun getAvgBitmapColor(bitmap: Bitmap?, defaultColor: Int): Int {
        if (bitmap == null || bitmap.width <= 0 || bitmap.height <= 0) return defaultColor
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        var a = 0L
        var r = 0L
        var g = 0L
        var b = 0L
        for (pixel in pixels) {
            a += Color.alpha(pixel)
            r += Color.red(pixel)
            g += Color.green(pixel)
            b += Color.blue(pixel)
        }
        val n = pixels.size
        return Color.argb((a / n).toInt(), (r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    }

    /** false for a fully transparent colour, such as the 0 passed as a missing colour. */
    fun isValidColor(color: Int): Boolean = Color.alpha(color) != 0

    // 环形平均
    fun averageHue(hues: List<Float>): Float {
        // Hues are summed as unit vectors so wraparound averages correctly: 350 and 10 give 0, not
        // 180.
        val cosSum = hues.map { cos(Math.toRadians(it.toDouble())) }.sum()
        val sinSum = hues.map { sin(Math.toRadians(it.toDouble())) }.sum()
        var angle = Math.toDegrees(atan2(sinSum, cosSum)).toFloat()
        // atan2 returns -180..180, so negative angles are moved into 0..360.
        if (angle < 0) angle += 360f
        return angle
    }

    /**
     * alpha is a 0..1 fraction, for example 0.5 gives 127 after truncation.
     */
    fun withAlpha(color: Int, alpha: Float): Int {
        return Color.argb(
            (alpha * 0xff).toInt(),
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    // Averages the first hue group of the bitmap into a single color
    fun generateMainColor(bitmap: Bitmap?, alpha: Int = 255, defaultColor: Int = Color.TRANSPARENT): Int {
        if (bitmap == null) return defaultColor

        val generateColor: (hsv: FloatArray?) -> Int = { hsv ->
            Color.HSVToColor(alpha, hsv)
        }
        val hueGroups = MagicColorAlgorithm.getHueGroup(bitmap)
        // Assumes getHueGroups returns at least one group.
        val mainGroup = hueGroups[0]
        if (mainGroup.isNotEmpty()) {
            // Compute the average of H, S, V in the group
            val hSum = mainGroup.map { it.getOrNull(0) ?: 0f }
            val h = averageHue(hSum)
            val s = mainGroup.map { it.getOrNull(1) ?: 0f }.sum() / mainGroup.size
            val l = mainGroup.map { it.getOrNull(2) ?: 0f }.sum() / mainGroup.size
            return generateColor(floatArrayOf(h, s, l))
        }

        return defaultColor
    }

    // HSV to RGB Int
    fun hsvToColor(h: Float, s: Float, v: Float): Int {
        return Color.HSVToColor(floatArrayOf(h, s, v))
    }

    // Tints the banner text background with a color derived from rootHsl
    fun createBannerDrawable(rootHsl: FloatArray): GradientDrawable? {
        val bgColor =
            ContextCompat.getDrawable(MusicApplication.getInstance(), R.drawable.bg_banner_text)
        if (bgColor !is GradientDrawable) return null

        val s = rootHsl.getOrNull(1) ?: 0f
        var hsv =
            if (s <= 0.05f) {
                // Low saturation adjustment
                adjustHsv(rootHsl, 0f, 0f, 0.3f, 0.25f * s + 0.75f)
            } else {
                // High saturation adjustment
                adjustHsv(rootHsl, 0.3f, 0.4f, 0f, 0.25f * s + 0.75f)
            }
        var color = hsvToColor(hsv[0], hsv[1], hsv[2])
        if (!isVibrant(color)) {
            color = Color.parseColor("#42CF93") // Default color
        }
        // Mutate before tinting so the shared drawable from resources is not recoloured
        // everywhere.
        bgColor.mutate()
        bgColor.setState(IntArray(0))
        bgColor.colorFilter = PorterDuffColorFilter(
            color,
            PorterDuff.Mode.SRC_IN
        )
        return bgColor
    }

    fun isVibrant(color: Int): Boolean {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        val s = hsv[1]
        val v = hsv[2]
        // Treats near-grey (s at most 0.05) or very dark (v at most 0.09) colours as not vibrant.
        return if (s <= 0.05 && v <= 1.0) {
            false
        } else if (s <= 1.0 && v <= 0.09) {
            false
        } else {
            true
        }
    }


}
