/*
 * Function object that turns two HSV arrays into a pair of ARGB ints, using the stored hue value
 * as alpha for both.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils

import android.graphics.Color

/**
 * hsv -> argb转换
 */
private class DefinedColorPairGenerator(var hue: Int) : (FloatArray?, FloatArray?) -> Pair<Int?, Int?> {
    override fun invoke(it1: FloatArray?, it2: FloatArray?): Pair<Int?, Int?> {
        val colorA = Color.HSVToColor(hue, it1)
        val colorB = Color.HSVToColor(hue, it2)
        // Both entries are always non-null despite the nullable types.
        return Pair(colorA, colorB)
    }
}
