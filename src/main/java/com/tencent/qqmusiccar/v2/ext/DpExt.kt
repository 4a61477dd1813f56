package com.tencent.qqmusiccar.v2.ext

import com.tencent.qqmusiccar.v2.utils.DensityUtils

/** Dp value in pixels by the app's custom scale, rounded to nearest, e.g. `10.dp`. */
val Int.dp: Int
    get() = DensityUtils.dpToPxInt(this)

/** Fractional dp value in pixels, e.g. `0.5f.dp`. */
val Float.dp: Int
    get() = DensityUtils.dpToPx(this)
