/*
 * Converts sizes between dp, sp and px, and scales or clamps integer values.
 */
package com.tencent.qqmusiccar.v2.ext

import android.content.res.Resources
import android.util.TypedValue
import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * 将dp值转换为px值，保证尺寸大小不变
 *
 * @return 转换完成后的px值
 */
fun Float.dpToPx(): Int {
    return DensityUtils.instance.dpToPx(this)
}

fun Int.dpToPx(): Int {
    return DensityUtils.instance.dpToPxInt(this)
}

/**
 * 将px值转换为sp值，保证文字大小不变
 */
fun Int.pxToSp(): Int {
    // Uses system display metrics; adding 0.5f rounds non-negative results, e.g. 31 px at
    // scaledDensity 2.0 gives 15.5 + 0.5 = 16.
    return (this / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt()
}

/**
 * 将sp值转换为px值，保证文字大小不变
 */
fun Int.spToPx(): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, this.toFloat(), Resources.getSystem().displayMetrics
    )
}

fun Int.scale(scale: Float) : Int {
    // Truncates toward zero, so 10.scale(1.55f) gives 15.
    return (this * scale).toInt()
}

/**
 * Keeps the value within [min, max] (min wins when the bounds cross).
 */
fun Int.limitTo(min: Int, max: Int): Int {
    return if (this > max) maxOf(min, max) else if (this < min) min else this
}
