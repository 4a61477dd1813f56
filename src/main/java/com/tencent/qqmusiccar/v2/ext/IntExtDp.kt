@file:JvmName("IntExtKt")

package com.tencent.qqmusiccar.v2.ext

import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * dp to px by the app's custom scale, e.g. `10.dpToPxInt()`; Java calls it as
 * `IntExtKt.dpToPxInt(10)`.
 */
fun Int.dpToPxInt(): Int {
    return DensityUtils.instance.dpToPxInt(this)
}

/** dp to px for fractional dp values, e.g. `6.5f.dpToPxInt()`. */
fun Float.dpToPxInt(): Int {
    return DensityUtils.instance.dpToPx(this)
}
