/*
 * Converts a Drawable to a Bitmap: an optional proxy may answer first, bitmap-backed drawables
 * return their own bitmap, transitions recurse into their top layer, and anything else is drawn
 * onto a new ARGB_8888 bitmap of its intrinsic size.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Suppress("unused")
object ImageViewHelper {
  /**
   * Drawable转换成Bitmap
   */
  @JvmStatic
  fun drawableToBitmap(drawable: Drawable?): Bitmap? {
    val switches2 = SwordSwitches.switches2
    // If the switch array exists and this bit is set, a supported proxy result replaces the
    // conversion.
    if (switches2 != null && (switches2[762].toInt() shr 3 and 1) > 0) {
      val proxyOneArg = SwordProxy.proxyOneArg(drawable, null, 17300)
      if (proxyOneArg.isSupported) {
        return proxyOneArg.result as Bitmap?
      }
    }

    if (drawable is BitmapDrawable) {
      return drawable.bitmap
    }

    if (drawable is TransitionDrawable) {
      if (drawable.numberOfLayers > 0) {
        // The last layer is drawn on top, so it is the one converted.
        val topDrawable = drawable.getDrawable(drawable.numberOfLayers - 1)
        return drawableToBitmap(topDrawable)
      }
      return null
    }

    // A null drawable yields null.
    return drawable?.let {
      val bitmap = Bitmap.createBitmap(it.intrinsicWidth, it.intrinsicHeight, Bitmap.Config.ARGB_8888)
      val canvas = Canvas(bitmap)
      it.setBounds(0, 0, canvas.width, canvas.height)
      it.draw(canvas)
      bitmap
    }
  }
}
