package com.tencent.qqmusiccar.v2.config.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.DrawableTransformation
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation
import com.bumptech.glide.request.RequestOptions
import com.tencent.config.ChannelConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.utils.Utils

import java.lang.reflect.Field
import java.security.MessageDigest

object GlideRGB565DecodeUtil {
    private const val TAG = "GlideRGB565DecodeUtil"

    private var poolField: Field? = null
    private var bitmapField: Field? = null

    /**
     * The random draw runs once per process and the result is kept, so every request gets the same
     * decision. When the config or its key is missing, the rate defaults to 1.0.
     */
    private val enable565Lazy = lazy {
        val config = UniteConfig.getGlideConfig()
        val selected = Utils.isRandomHit(
            config?.optDouble("565_s_r", 1.0) ?: 1.0
        )

        MLog.d(
            TAG,
            "initConfig enable565 = $selected, config:$config"
        )
        selected
    }

    private fun isEnable565(): Boolean {
        return enable565Lazy.value
    }

    private val rgb565BitmapTransformationLazy = lazy {
        val id = "GlideRGB565DecodeUtil".toByteArray()
        object : BitmapTransformation() {
            override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                // A constant id keeps converted results in separate disk cache entries from
                // untransformed ones.
                messageDigest.update(id)
            }

            public override fun transform(
                pool: BitmapPool,
                toTransform: Bitmap,
                outWidth: Int,
                outHeight: Int,
            ): Bitmap {
                // No copy is made when the input is already RGB_565.
                if (toTransform.config == Bitmap.Config.RGB_565) {
                    MLog.d(TAG, "transform useRGB565 = true:$toTransform")
                    return toTransform
                }

                // 如果 Bitmap 有透明像素，直接返回，不要转回 RGB_565，否则带透明背景的图片会全部变成黑色
                if (hasTransparentPixels(toTransform)) {
                    MLog.d(
                        TAG,
                        "transform useRGB565 = false for hasTransparentPixels:$toTransform"
                    )
                    return toTransform
                }


                val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.RGB_565)
                val canvas = Canvas(result)
                // The target has the same size and is drawn at the origin, so the whole image is
                // copied. Any alpha is dropped in the process.
                canvas.drawBitmap(toTransform, 0f, 0f, null)

                MLog.d(
                    TAG,
                    "transform new:$result"
                )
                return result
            }
        }
    }

    fun getRgb565BitmapTransformation(): Transformation<Bitmap> {
        return rgb565BitmapTransformationLazy.value
    }

    private val rgb565Transformation: Transformation<Bitmap> = object : Transformation<Bitmap> {

        override fun transform(
            context: Context,
            resource: Resource<Bitmap>,
            outWidth: Int,
            outHeight: Int,
        ): Resource<Bitmap> {
            val bitmap = resource.get()

            if (bitmap.config == Bitmap.Config.RGB_565) {
                // 已 565，直接返回
                return resource
            }

            try {
                // The reflected fields are looked up once and kept on this object for later calls.
                if (poolField == null) {
                    poolField = BitmapResource::class.java.getDeclaredField("c")
                    poolField?.setAccessible(true)
                }
                if (bitmapField == null) {
                    bitmapField = BitmapResource::class.java.getDeclaredField("b")
                    bitmapField?.setAccessible(true)
                }
                // 反射取 BitmapPool
                val pool = poolField!!.get(resource) as BitmapPool

                // 从池中获取 RGB_565 bitmap
                val result = pool.get(bitmap.width, bitmap.height, Bitmap.Config.RGB_565)
                val canvas = Canvas(result)

                //支持透明度
                canvas.drawColor(Color.WHITE)
                canvas.drawBitmap(bitmap, 0f, 0f, null)

                // 反射替换
                bitmapField!!.set(resource, result)

                // 释放原 bitmap（可选再次回池）
                pool.put(bitmap)

            } catch (e: Exception) {
            }

            // The same resource object is returned whether or not its bitmap was replaced.
            return resource
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        }
    }

    val rgb565RequestOptions: RequestOptions
        get() {

            // A new RequestOptions is built on every read of this property. The bitmap
            // transformation is shared through its lazy holder.
            val bitmapTransform = getRgb565BitmapTransformation()

            // ✅ GIF 透明度处理
            val gifTransformation = object : Transformation<Bitmap> {

                override fun transform(
                    context: Context,
                    resource: Resource<Bitmap>,
                    outWidth: Int,
                    outHeight: Int,
                ): Resource<Bitmap> {
                    return resource
                }

                override fun updateDiskCacheKey(messageDigest: MessageDigest) {
                }
            }

            // Passing true makes the wrapped transformation required for drawables it cannot
            // convert to a bitmap.
            val rgb565Transformation = DrawableTransformation(bitmapTransform, true)
            return RequestOptions()
                .transform(Bitmap::class.java, bitmapTransform)
                .transform(Drawable::class.java, rgb565Transformation)
                .transform(BitmapDrawable::class.java, rgb565Transformation.asBitmapDrawable())
                .transform(
                    GifDrawable::class.java,
                    GifDrawableTransformation(gifTransformation)
                )
                .format(DecodeFormat.PREFER_RGB_565)
        }

    fun hasTransparentPixels(bitmap: Bitmap?): Boolean {
        // A bitmap with no alpha channel is treated as fully opaque. Null and recycled bitmaps
        // also return false, so they are not sampled.
        if (bitmap == null || bitmap.isRecycled || !bitmap.hasAlpha()) {
            return false
        }
        val w = bitmap.width
        val h = bitmap.height
        // Samples only the four corners, the four edge midpoints and the centre. For w=100, h=50
        // the midpoints are x=50 and y=25. Transparency elsewhere in the image is not seen.
        val points = arrayOf(
            intArrayOf(0, 0),
            intArrayOf(w - 1, 0),
            intArrayOf(0, h - 1),
            intArrayOf(w - 1, h - 1),
            intArrayOf(w / 2, 0),
            intArrayOf(w / 2, h - 1),
            intArrayOf(0, h / 2),
            intArrayOf(w - 1, h / 2),
            intArrayOf(w / 2, h / 2)
        )
        val pixels = IntArray(9)
        for (i in points.indices) {
            // Each call reads one pixel into slot i of the array (offset i, stride 1, 1x1 area),
            // so pixels[i] holds the sample for points[i].
            bitmap.getPixels(pixels, i, 1, points[i][0], points[i][1], 1, 1)
        }
        for (pixel in pixels) {
            // The top byte of an ARGB int is alpha. For 0x80FFFFFF it is 0x80 = 128, which is
            // below 255 and counts as transparent.
            val alpha = (pixel shr 24) and 0xff
            if (alpha < 255) {
                return true
            }
        }
        return false
    }

    fun shouldUseRgb565(): Boolean {
        // Either condition enables RGB_565. A matching channel skips the random draw.
        return ChannelConfig.getChannelId() == "10049454"
                || isEnable565()
    }
}
