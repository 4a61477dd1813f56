/*
 * Converts the top and bottom HSV arrays into a pair of color ints, top first, both carrying the
 * alpha fixed at construction.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.graphics.Color

internal class MultiMagicColorPairGenerator(private val alpha: Int) :
    (FloatArray?, FloatArray?) -> Pair<Int, Int> {
    override fun invoke(top: FloatArray?, bottom: FloatArray?): Pair<Int, Int> {
        val first = Color.HSVToColor(alpha, top)
        val second = Color.HSVToColor(alpha, bottom)
        return Pair(first, second)
    }
}
