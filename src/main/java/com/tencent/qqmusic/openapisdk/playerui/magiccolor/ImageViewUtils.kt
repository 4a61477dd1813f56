package com.tencent.qqmusic.openapisdk.playerui.magiccolor

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable

/**
 * Drawable to Bitmap for the magic colour calculations.
 */
object ImageViewUtils {

    /**
     * A BitmapDrawable gives its own bitmap, a TransitionDrawable its top layer; any other
     * drawable with a positive intrinsic size is drawn into a new bitmap. Null otherwise.
     */
    @JvmStatic
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable is BitmapDrawable) {
            return drawable.bitmap
        }
        if (drawable is TransitionDrawable) {
            if (drawable.numberOfLayers > 0) {
                return drawableToBitmap(drawable.getDrawable(drawable.numberOfLayers - 1))
            }
            return null
        }
        if (drawable == null || drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            return null
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun toBitmap(drawable: Drawable?): Bitmap? = drawableToBitmap(drawable)
}
