/*
 * Keeps preset pairs of opaque colors built from HSV values, plus a lambda that converts any two
 * HSV arrays into such a pair.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.graphics.Color

object MagicColorUtil {
    /**
     * Uses the alpha-less HSVToColor overload, so both returned colors are fully opaque, first
     * argument first.
     */
    val colorPairGenerator: (FloatArray?, FloatArray?) -> Pair<Int, Int> =
        { hsb1, hsb2 ->
            val hsb1First = Color.HSVToColor(hsb1)
            val hsb2Second = Color.HSVToColor(hsb2)
            Pair(hsb1First, hsb2Second)
        }

    /**
     * Both entries are the same 25% gray taken from MagicColorAlgorithm.
     */
    private val defaultPair =
        Pair(
            MagicColorAlgorithm.defaultColor,
            MagicColorAlgorithm.defaultColor
        )

    /**
     * Saturation is zero, so hue is ignored: the first is 25% gray, the second a lighter 45% gray.
     */
    private val grayPair = Pair(
        Color.HSVToColor(
            floatArrayOf(
                0f,
                0f,
                0.25f
            )
        ),
        Color.HSVToColor(
            floatArrayOf(
                0f,
                0f,
                0.45f
            )
        )
    )

    /**
     * Also saturation zero, with grays at 40% and 56% brightness.
     */
    private val neutralPair = Pair(
        Color.HSVToColor(
            floatArrayOf(
                0f,
                0f,
                0.4f
            )
        ),
        Color.HSVToColor(
            floatArrayOf(
                0f,
                0f,
                0.56f
            )
        )
    )

    /**
     * Hue 153 in both: the first is more saturated (0.4 at 0.94 brightness), the second paler
     * (0.16 at full brightness).
     */
    private val greenPair = Pair(
        Color.HSVToColor(
            floatArrayOf(
                153f,
                0.4f,
                0.94f
            )
        ),
        Color.HSVToColor(
            floatArrayOf(
                153f,
                0.16f,
                1f
            )
        )
    )

}
