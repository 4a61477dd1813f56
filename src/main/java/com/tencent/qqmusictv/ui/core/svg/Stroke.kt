/*
 * Holds a stroke color, white by default, with one shared default instance.
 */
package com.tencent.qqmusictv.ui.core.svg

import android.graphics.Color

/** 描边颜色 */
data class Stroke(
    var color: Int = Color.WHITE,
) {
    companion object {
        private val defaultStroke = Stroke()
        fun getDefault() = defaultStroke
    }
}
