package com.lordaren.fireeye.memory.bitmap.datainfo

/**
 * One flagged bitmap: the page and view showing it, the view's size, the bitmap's size in pixels
 * and bytes, where it is shown ([type], see DrawableInfo) and when it was seen. Equality ignores
 * nothing, so the same bitmap seen at another time is another entry.
 */
data class BitmapInfo(
    val pageName: String,
    val viewId: String,
    val viewChain: String,
    val viewWidth: Int,
    val viewHeight: Int,
    val bitmapWidth: Int,
    val bitmapHeight: Int,
    val type: Int,
    val bitmapSize: Int,
    val timeStamp: Long
)
