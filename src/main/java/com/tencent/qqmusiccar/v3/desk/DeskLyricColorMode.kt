/*
 * Pairs each desk-widget lyric colour option with a string key and a colour resource.
 */
package com.tencent.qqmusiccar.v3.desk

import androidx.annotation.ColorRes
import com.tencent.qqmusiccar.R

/**
 * colorRes is a resource id, not a colour value, so it must be resolved through a Context before
 * drawing.
 */
enum class DeskLyricColorMode(val key: String, @ColorRes val colorRes: Int) {
    FRESH_GREEN("fresh_green", R.color.desk_widget_color_fresh_green),
    VIBRANT_ORANGE("vibrant_orange", R.color.desk_widget_color_vibrant_orange),
    ROMANTIC_PURPLE("romantic_purple", R.color.desk_widget_color_romantic_purple),
    CUTE_PINK("cute_pink", R.color.desk_widget_color_cute_pink),
    DEEP_BLUE("deep_blue", R.color.desk_widget_color_deep_blue)
}
