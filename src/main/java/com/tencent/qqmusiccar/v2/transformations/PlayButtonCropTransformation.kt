package com.tencent.qqmusiccar.v2.transformations

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops a cover to the part the play button sits on: the bottom-right square whose side is
 * [CROP_RATIO] of the cover's shorter side, scaled to the button's size. Followed by CircleCrop
 * it gives the round button a background that continues the cover under it.
 */
class PlayButtonCropTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val side = (minOf(toTransform.width, toTransform.height) * CROP_RATIO).toInt().coerceAtLeast(1)
        val src = Rect(
            toTransform.width - side,
            toTransform.height - side,
            toTransform.width,
            toTransform.height
        )
        val width = if (outWidth > 0) outWidth else side
        val height = if (outHeight > 0) outHeight else side
        val result = pool.get(width, height, toTransform.config ?: Bitmap.Config.ARGB_8888)
        result.setHasAlpha(toTransform.hasAlpha())
        result.density = toTransform.density
        val canvas = Canvas(result)
        canvas.drawBitmap(toTransform, src, Rect(0, 0, width, height), Paint(Paint.FILTER_BITMAP_FLAG))
        canvas.setBitmap(null)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Key.CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is PlayButtonCropTransformation

    override fun hashCode(): Int = ID.hashCode()

    companion object {
        /** Share of the cover's shorter side that the play button covers. */
        const val CROP_RATIO = 0.3f

        private const val ID = "com.tencent.qqmusiccar.v2.transformations.PlayButtonCropTransformation.1"
    }
}
