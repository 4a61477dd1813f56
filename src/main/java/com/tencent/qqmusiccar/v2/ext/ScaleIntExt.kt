package com.tencent.qqmusiccar.v2.ext

/** This size times [scale], truncated toward zero, e.g. `30.scaleInt(1.5f)` is 45. */
fun Int.scaleInt(scale: Float): Int {
    return (this * scale).toInt()
}
