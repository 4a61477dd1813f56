package com.lordaren.fireeye.memory.bitmap.datainfo

/**
 * Size of the bitmap a view's drawable shows. [type] is 0 for a background, 1 for an
 * ImageView's src.
 */
data class DrawableInfo(
    val bitmapWidth: Int,
    val bitmapHeight: Int,
    val type: Int,
    val bitmapSize: Int
) {
    companion object {
        const val TYPE_BACKGROUND = 0
        const val TYPE_SRC = 1
    }
}
