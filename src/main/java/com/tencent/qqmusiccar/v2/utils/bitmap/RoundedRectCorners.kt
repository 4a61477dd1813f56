/*
 * Rounds the four corners of a bitmap with separate radii, as a Glide transformation. Glide calls
 * transform for the rounded bitmap, and updateDiskCacheKey, equals and hashCode tell transforms
 * apart in its caches; all three use the same four radii. Each method first tests its own bit in
 * SwordSwitches.switches2 and, when set, takes SwordProxy's result if it reports support.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap

import android.graphics.Bitmap
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.bumptech.glide.util.Util
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.pow

/**
 * Glide 圆角Transform
 */
class RoundedRectCorners(
    private var topLeft: Float,
    private var topRight: Float,
    private var bottomRight: Float,
    private var bottomLeft: Float
) : BitmapTransformation() {

    /**
     * One radius for every corner, e.g. 8f gives 8f at all four.
     */
    constructor(radii: Float) : this(radii, radii, radii, radii)

    companion object {
        private val idBytes = "com.tencent.qqmusiccar.v2.utils.bitmap.RoundedCorners".toByteArray(Key.CHARSET)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Bit 1 of this entry hands the call to SwordProxy; when it reports support, nothing is
        // added to the digest.
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[761].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(messageDigest, this, 17290).isSupported
        ) {
            return
        }
        messageDigest.update(idBytes)
        // Packs the radii as four 4-byte floats at offsets 0, 4, 8 and 12, so changing any single
        // corner changes the key.
        val radius = ByteBuffer.allocate(16)
            .putFloat(0, topLeft)
            .putFloat(4, topRight)
            .putFloat(8, bottomRight)
            .putFloat(12, bottomLeft)
            .array()
        messageDigest.update(radius)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val switches2 = SwordSwitches.switches2
        // Bit 2 of the same entry; without a supported proxy result, Glide's own rounding runs.
        if (switches2 != null && ((switches2[761].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult =
                SwordProxy.proxyMoreArgs(arrayOf<Any?>(pool, toTransform, outWidth, outHeight), this, 17291)
            if (result.isSupported) {
                return result.result as Bitmap
            }
        }
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft)
    }

    override fun equals(other: Any?): Boolean {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[761].toInt() shr 3) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 17292)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Compares each corner exactly; any other type, including null, is unequal.
        if (other is RoundedRectCorners) {
            return other.topLeft == topLeft && other.topRight == topRight &&
                    other.bottomRight == bottomRight && other.bottomLeft == bottomLeft
        }
        return false
    }

    override fun hashCode(): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[761].toInt() shr 4) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 17293)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Sums squares of each corner plus a different offset, e.g. all zero gives 1+4+9+16 = 30,
        // then mixes that with a fixed seed.
        return Util.hashCode(
            1019659178, Util.hashCode(
                (topLeft + 1).toDouble().pow(2.0).toFloat() + (topRight + 2).toDouble().pow(2.0).toFloat() +
                        (bottomRight + 3).toDouble().pow(2.0).toFloat() + (bottomLeft + 4).toDouble().pow(2.0).toFloat()
            )
        )
    }
}
