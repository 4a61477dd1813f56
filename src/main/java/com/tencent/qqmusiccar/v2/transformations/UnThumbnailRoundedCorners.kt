package com.tencent.qqmusiccar.v2.transformations

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds all four corners by [roundingRadius] px on the full-size image, like Glide's
 * RoundedCorners, without scaling the radius to a thumbnail. Pixel-exact, so no RGB565
 * conversion is added after it.
 */
class UnThumbnailRoundedCorners(private val roundingRadius: Int) : BitmapTransformation() {

    init {
        require(roundingRadius > 0) { "roundingRadius must be greater than 0." }
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(Key.CHARSET))
        messageDigest.update(java.nio.ByteBuffer.allocate(4).putInt(roundingRadius).array())
    }

    override fun equals(other: Any?): Boolean {
        return other is UnThumbnailRoundedCorners && other.roundingRadius == roundingRadius
    }

    override fun hashCode(): Int {
        return ID.hashCode() * 31 + roundingRadius
    }

    private companion object {
        const val ID = "com.tencent.qqmusiccar.v2.transformations.UnThumbnailRoundedCorners"
    }
}
