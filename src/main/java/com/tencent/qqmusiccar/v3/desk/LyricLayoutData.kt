package com.tencent.qqmusiccar.v3.desk

import com.tencent.qqmusiccar.v2.utils.DensityUtils

/**
 * Layout of the area left of the desk lyric widget's lyric view (dp): its width, the top margin
 * of the title and the height of the spacer under the lyric, all growing with the font size.
 */
data class LyricLayoutData(
    val width: Int,
    val topMargin: Int,
    val height: Int
) {
    /** [width] in pixels. */
    fun width(): Int = DensityUtils.dpToPxInt(width)
}
