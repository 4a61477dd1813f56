/*
 * Holds color helpers for HSV arrays and a fixed dark gray that other color utilities use as a
 * fallback.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.graphics.Color
import kotlin.math.sqrt

object MagicColorAlgorithm {

    // Distance of an HSV color's saturation and value from (0.6, 0.6).
    private val distance: (FloatArray) -> Float =
        {
            val sat = it[1]
            val lumi = it[2]
            sqrt((sat - 0.6f) * (sat - 0.6f) + (lumi - 0.6f) * (lumi - 0.6f))
        }

    /**
     * Maps a distance to 0.5 plus a fifth of it; for example, a distance of 0.5 gives 0.6.
     */
    private val calculate: (Float) -> Float =
        { dist ->
            (0.5 + 0.2 * dist).toFloat()
        }

    /**
     * Opaque gray: zero saturation at 25% brightness.
     */
    val defaultColor =
        Color.HSVToColor(
            floatArrayOf(
                0f,
                0f,
                0.25f
            )
        )

}
