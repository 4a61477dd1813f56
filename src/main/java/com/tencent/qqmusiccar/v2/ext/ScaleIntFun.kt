package com.tencent.qqmusiccar.v2.ext

/** Plain-call form of [Int.scaleInt], e.g. `scaleInt(10, scale)`. */
fun scaleInt(value: Int, scale: Float): Int {
    return value.scaleInt(scale)
}
