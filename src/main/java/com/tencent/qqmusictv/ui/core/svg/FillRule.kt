/*
 * Lists the fill rules, and fromString matches only the exact lowercase words, turning any other
 * text into Unspecified.
 */
package com.tencent.qqmusictv.ui.core.svg

enum class FillRule {
    Unspecified, NonZero, EvenOdd, Inherit;

    companion object {
        fun fromString(value: String): FillRule {
            return when (value) {
                "nonzero" -> NonZero
                "evenodd" -> EvenOdd
                "inherit" -> Inherit
                else -> Unspecified
            }
        }
    }
}
