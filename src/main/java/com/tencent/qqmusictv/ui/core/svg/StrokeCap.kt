/*
 * Maps an SVG stroke-linecap value to an enum; any unrecognized string, including a differently
 * cased one, becomes Unspecified.
 */
package com.tencent.qqmusictv.ui.core.svg

enum class StrokeCap {
    Unspecified,
    Butt,
    Round,
    Square,
    Inherit,
    ;

    companion object {
        fun parse(value: String): StrokeCap {
            return when (value) {
                "square" -> Square
                "butt" -> Butt
                "round" -> Round
                "inherit" -> Inherit
                else -> Unspecified
            }
        }
    }
}
