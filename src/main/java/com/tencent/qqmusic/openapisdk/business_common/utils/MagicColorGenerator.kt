/*
 * Turns an HSV array into a color int that carries the alpha fixed at construction.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.graphics.Color

internal class MagicColorGenerator(private val alpha: Int) :
    (FloatArray?) -> Int {
    override fun invoke(hsl: FloatArray?): Int {
        return Color.HSVToColor(alpha, hsl)
    }
}
