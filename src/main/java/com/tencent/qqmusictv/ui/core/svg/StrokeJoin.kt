/*
 * Maps an SVG stroke-linejoin value to an enum; unknown strings, including inherit, become
 * Unspecified.
 */
package com.tencent.qqmusictv.ui.core.svg

enum class StrokeJoin {
    Unspecified,
    Miter,
    Round,
    Bevel,
    ;

    companion object {
        fun parse(value: String): StrokeJoin {
            return when (value) {
                "bevel" -> Bevel
                "miter" -> Miter
                "round" -> Round
                else -> Unspecified
            }
        }
    }
}
