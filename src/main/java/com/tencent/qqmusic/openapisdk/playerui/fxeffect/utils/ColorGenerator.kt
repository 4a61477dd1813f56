/*
 * Function object that converts an HSV array to ARGB, passing hue as alpha.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils

import android.graphics.Color

/**
 * hsv -> argb转换
 */
private class ColorGenerator(var hue: Int) : (FloatArray?) -> Int {
    override fun invoke(it: FloatArray?): Int {
        return Color.HSVToColor(hue, it)
    }
}
