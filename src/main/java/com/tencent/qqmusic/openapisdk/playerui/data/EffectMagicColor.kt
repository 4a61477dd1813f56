/*
 * Looks up four named colors in a string-keyed map of color ints, each under its own key. A
 * missing key falls back to dark gray (HSV value 0.25) for the backgrounds, and white or black for
 * the text.
 */
package com.tencent.qqmusic.openapisdk.playerui.data

import android.graphics.Color
import androidx.annotation.ColorInt

/**
 * With the default empty map, every getter returns its fallback color.
 */
data class EffectMagicColor(
    private val colorMap: Map<String, Int> = emptyMap()
) {

    /**
     * 背景第一种颜色
     */
    val bgFirstColor: Int @ColorInt get() = colorMap["bgFirstColor"] ?: Color.HSVToColor(floatArrayOf(0f, 0f, 0.25f))
    /**
     * 背景第二种颜色
     */
    val bgSecondColor: Int @ColorInt get() = colorMap["bgSecondColor"] ?: Color.HSVToColor(floatArrayOf(0f, 0f, 0.25f))

    /**
     * 文字动效第一种颜色
     */
    val textFirstColor: Int @ColorInt get() = colorMap["textFirstColor"] ?: Color.WHITE
    /**
     * 文字动效第二种颜色
     */
    val textSecondColor: Int @ColorInt get() = colorMap["textSecondColor"] ?: Color.BLACK

    companion object
}
