/*
 * Reports a BitmapDrawable's bitmap size; its shared bitmapInfoOf also measures the layers and
 * states read by the other providers.
 */
package com.lordaren.fireeye.memory.bitmap.provider

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * Plain BitmapDrawable: the size of its bitmap.
 */
class BitmapDrawableSizeProvider : AbstractDrawableSizeProvider() {

    override fun type(): String = "BitmapDrawable"

    override fun getInfo(drawable: Drawable, showType: Int): DrawableInfo? {
        return if (drawable is BitmapDrawable) bitmapInfoOf(drawable, showType) else null
    }

    companion object {
        internal fun bitmapInfoOf(drawable: BitmapDrawable, showType: Int): DrawableInfo? {
            // A drawable without a bitmap, or with a recycled one, gives null, so no entry is
            // produced for it.
            val bitmap = drawable.bitmap ?: return null
            if (bitmap.isRecycled) {
                return null
            }
            // allocationByteCount counts the whole allocated buffer, which can exceed width ×
            // height × bytes per pixel when a bitmap is reused.
            return DrawableInfo(bitmap.width, bitmap.height, showType, bitmap.allocationByteCount)
        }
    }
}
