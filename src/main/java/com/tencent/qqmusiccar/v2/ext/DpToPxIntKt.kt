package com.tencent.qqmusiccar.v2.ext

import com.tencent.qqmusiccar.v2.utils.DensityUtils

/** Plain-call form of [Int.dpToPxInt], e.g. `dpToPxInt(15)`. */
fun dpToPxInt(dp: Int): Int {
    return DensityUtils.instance.dpToPxInt(dp)
}

/** A layout size given in dp, in pixels at the UI's custom scale (same as [dpToPxInt]). */
fun scaleIntOrDp(dp: Int): Int {
    return dpToPxInt(dp)
}
