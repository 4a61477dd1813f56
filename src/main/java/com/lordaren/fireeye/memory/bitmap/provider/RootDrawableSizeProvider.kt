/*
 * Reports the largest bitmap among a LayerDrawable's layers, measured in allocated bytes.
 */
package com.lordaren.fireeye.memory.bitmap.provider

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * LayerDrawable: the largest bitmap among its layers.
 */
class RootDrawableSizeProvider : AbstractDrawableSizeProvider() {

    override fun type(): String = "LayerDrawable"

    override fun getInfo(drawable: Drawable, showType: Int): DrawableInfo? {
        if (drawable !is LayerDrawable) {
            return null
        }
        var largest: DrawableInfo? = null
        for (i in 0 until drawable.numberOfLayers) {
            // Only direct BitmapDrawable layers count; other layer kinds and recycled bitmaps are
            // skipped, and the result is null when no layer qualifies.
            val layer = drawable.getDrawable(i) as? BitmapDrawable ?: continue
            val info = BitmapDrawableSizeProvider.bitmapInfoOf(layer, showType) ?: continue
            // Strict > keeps the first layer on a tie, so two 4 MB layers give the one with the
            // lower index.
            if (largest == null || info.bitmapSize > largest.bitmapSize) {
                largest = info
            }
        }
        return largest
    }
}
