/*
 * Builds player-screen bitmaps and drawables: a nine-patch stretched at fixed points, and a copy
 * of a bitmap scaled to a target height. Both methods catch exceptions, log them and return null.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.NinePatchDrawable
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.jvm.JvmStatic

object PlayerDrawableUtil {
    private const val TAG = "PlayerDrawableUtil"

    @JvmStatic
    fun buildNinePatch(resources: Resources?, srcBitmap: Bitmap?): NinePatchDrawable? {

        try {
            val builder = NinePatchBuilder(resources, srcBitmap)
            return builder.addXStretch(2)
                .addYStretch(2)
                .toDrawable()
        } catch (e: Exception) {
            MLog.e(TAG, e)
            return null
        }
    }

    @JvmStatic
    fun scaleBitmapToHeight(
        drawable: BitmapDrawable,
        targetHeight: Int
    ): Bitmap? {
        try {
            val bitmap = drawable.bitmap
            val height = bitmap.height
            val width = bitmap.width
            // One factor on both axes keeps the aspect ratio, so a 200×100 bitmap with target
            // height 50 uses 0.5 and becomes 100×50.
            val scale = targetHeight.toFloat() / height
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            // filter = true smooths the pixels when scaling.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        } catch (e: Exception) {
            MLog.e(TAG, "target height: $targetHeight $e")
            return null
        }
    }

}
