/*
 * Collects Glide-based image helpers: loading and preloading of plain and vector images, banner
 * and cover loads that also derive a background from the loaded bitmap, config-driven VIP icons
 * and blurred view backgrounds. A derived background starts inside a request listener's
 * onResourceReady. That callback either starts a second Glide load on a cropped bitmap, or crops,
 * blurs and draws by hand on a job dispatcher thread and posts the result to the main thread.
 * isContextAlive gates work that may finish after the page is gone. applyBackgroundBitmap is
 * shared with the player background target.
 */
package com.tencent.qqmusiccar.v2.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.config.UniteConfig
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.config.glide.GlideRequest
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapIntoView
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.ext.findActivity
import com.tencent.qqmusiccar.v2.transformations.BlurTransformation
import com.tencent.qqmusiccar.v2.transformations.RoundedCornersTransformation
import com.tencent.qqmusiccar.v2.transformations.UnThumbnailRoundedCorners
import com.tencent.qqmusiccar.v2.transformations.internal.FastBlur
import com.tencent.qqmusiccar.v2.utils.bitmap.GlideLogReqListener
import com.tencent.qqmusiccar.v2.utils.bitmap.svg.SvgSoftwareLayerSetter
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread

object GlideUtils {
    /**
     * Whether the activity behind the context is still alive
     */
    internal fun isContextAlive(context: Context?): Boolean {
        if (context != null) {
            val activity = context.findActivity()
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                return true
            }
        }
        return false
    }

    /**
     * Crops a part of the bitmap to the aspect ratio of the view, blurs it and
     * sets it as the view's image with rounded corners.
     */
    private fun loadBitmapToBannerBg(bitmap: Bitmap, bgView: ImageView, radius: Int) {
        // The following operations move to non-UI thread, then back to the UI thread.
        runInJobDispatcher {
            // The crop starts at 37.5% of the width and height and spans 25% of the width, with a
            // height that follows the view's aspect ratio. An 800x800 bitmap and a 600x300 view
            // give a 200x100 crop at (300, 300), scaled by 3 both ways.
            val halfRatio = 0.125
            // Crop region starting near the center of the bitmap
            val clipLeft: Int = (bitmap.width * (0.5 - halfRatio)).toInt()
            val clipWidth: Int = (bitmap.width * (2.0 * halfRatio)).toInt()
            val clipTop: Int = (bitmap.height * (0.5 - halfRatio)).toInt()
            val (w, h) = run {
                // Size of clipping areas after transformation, which is also width and height of the final image
                val dstW: Int
                val dstH: Int
                // Before layout the view reports width 0, so fixed dp sizes per orientation stand
                // in for the final size.
                if (bgView.width == 0) {
                    if (UIResolutionHandle.isCurrentPortrait()) {
                        var w = 238
                        dstW = w.dpToPxInt()
                        var h = 120
                        dstH = h.dpToPxInt()
                    } else {
                        var w = 296
                        dstW = w.dpToPxInt()
                        var h = 138
                        dstH = h.dpToPxInt()
                    }
                } else {
                    dstW = bgView.width
                    dstH = bgView.height
                }
                Pair(dstW, dstH)
            }
            // Keeps the crop's width-to-height ratio equal to w:h, so scaling it to the output
            // does not distort it.
            val targetHeight: Int = (clipWidth * 1f / w * h).toInt()
            val clipBitmap = Bitmap.createBitmap(
                bitmap, clipLeft, clipTop, clipWidth, targetHeight
            )
            val scaleWidth = w * 1f / clipWidth
            val scaleHeight = h * 1f / targetHeight
            var blurCroppedBitmap: Bitmap
            // If blurring throws, the sharp crop is used so a background is still produced.
            blurCroppedBitmap = try {
                FastBlur.blur(clipBitmap, 50, true)
            } catch (e: Exception) {
                MLog.e("glide", "transform error = ${e.message}")
                clipBitmap
            }
            // The shader supplies the pixels, and the paint alpha of 127 draws them at about half
            // opacity onto a transparent output.
            val paint = Paint().apply {
                flags = Paint.FILTER_BITMAP_FLAG
                isAntiAlias = true
                color = Color.RED
                alpha = 127 // half translucent
                shader = BitmapShader(
                    blurCroppedBitmap,
                    Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP
                )
            }
            val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            output.setHasAlpha(true)
            val canvas = Canvas(output)
            // Scale the blurred crop up to the output size
            canvas.scale(scaleWidth, scaleHeight)
            val rectF = RectF(
                0F, 0F,
                blurCroppedBitmap.width.toFloat(),
                blurCroppedBitmap.height.toFloat()
            )
            // The canvas is scaled up, so the corner radius is divided by the scale to come out as
            // radius pixels in the output; with scale 3 and radius 24 the rect gets 8-unit
            // corners.
            canvas.drawRoundRect(rectF, radius / scaleWidth, radius / scaleHeight, paint)

            // Now back to the UI thread
            runOnMainThread {
                bgView.setImageBitmap(output)
            }

            // This runs on the worker thread right after posting, so the logged view may not yet
            // show the output.
            MLog.d(
                "glide",
                "${bgView.hashCode()}::view(${bgView.width}, ${bgView.height}) orgBitmap(${bitmap.width}, ${bitmap.height}) maskBitmap(${blurCroppedBitmap.width}, ${blurCroppedBitmap.height})"
                        + " real($w,$h) scale=($scaleWidth, $scaleHeight), radius=(${radius / scaleWidth}, ${radius / scaleHeight}) c=$radius"
            )
        }
    }

    /**
     * Load a banner image
     *
     * Args:
     *  targetView: Banner image view
     *  imageUrl: Banner image url
     *  backgroundView: Receives the blurred background built from the banner image
     *  radius: Corner radius of the background
     */
    fun loadBanner(targetView: ImageView, imageUrl: String, backgroundView: ImageView, radius: Int) {
        // The banner itself always gets fixed 12 dp rounded corners after a center crop; the
        // radius argument only shapes the background.
        val radiusPx = 12.dpToPxInt()
        val transformationList = arrayOf<Transformation<Bitmap>>(
            MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(radiusPx, 0),
            )
        )
        val requestListener: RequestListener<Bitmap> = object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                bitmap: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Each bitmap delivered here also rebuilds the background, and returning false
                // lets the request still set the banner into targetView.
                if (bitmap != null) {
                    loadBitmapToBannerBg(bitmap, backgroundView, radius)
                }
                return false
            }
        }
        targetView.loadBitmapIntoView(
            BitmapRequestOptions(
                imageUrl,
                targetView,
                transformationList,
                listener = requestListener,
            ),
        )
    }

    /**
     * Load a cover image, and a blurred circular crop of it into bgView
     *
     * Args:
     * dstView: Target image view
     * imageUrl: original image
     * defaultRes: default image resource id
     * startXRatio: Start of the cropped area as a fraction of the original image width
     * halfRatio: Size of the cropped area as a fraction of the original image width
     * bgView: Receives the blurred circular crop
     */
    fun loadCoverWithPlayIcon(
        dstView: ImageView?,
        imageUrl: String,
        @DrawableRes defaultRes: Int,
        startXRatio: Float,
        halfRatio: Float,
        bgView: ImageView?,
        fade: Boolean = false,
        @Px radius: Int = 0,
    ) {
        // Without a target view nothing is loaded and bgView is left untouched.
        if (dstView == null) {
            return
        }
        // Clear the old background
        bgView?.setImageDrawable(null)
        try {
            var request = GlideApp.with(dstView).asBitmap()
                .load(imageUrl)
                .thumbnail(0.1f)
                .listener(object: RequestListener<Bitmap>{
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (resource != null) {
                            // The square crop uses the width for both offset and size, so it
                            // starts at (clipStart, clipStart). With width 300, startXRatio 0.25
                            // and halfRatio 0.5, it is 150x150 at (75, 75), which passes because
                            // 225 fits both dimensions.
                            val srcImageSize = resource.width
                            val clipStart = (srcImageSize * startXRatio).toInt()
                            val canvasSize = (srcImageSize * halfRatio).toInt()
                            // A crop that is empty or would leave the bitmap is skipped, and
                            // bgView stays cleared.
                            if (clipStart >= 0
                                && canvasSize > 0
                                && clipStart + canvasSize <= resource.width
                                && clipStart + canvasSize <= resource.height
                            ) {
                                if (bgView != null) {
                                    val bitmap = Bitmap.createBitmap(
                                        resource, clipStart, clipStart, canvasSize, canvasSize
                                    )
                                    try {
                                        // The crop goes through Glide again so the blur and circle
                                        // crop run as transformations into bgView.
                                        GlideApp.with(dstView)
                                            .load(bitmap)
                                            .thumbnail(0.1f)
                                            .transform(
                                                MultiTransformation(
                                                    BlurTransformation(5, 3),
                                                    CircleCrop(),
                                                )
                                            )
                                            .into(bgView)
                                    } catch (e: Throwable) {
                                    }
                                }
                            }
                        }
                        return false
                    }

                })
            // Only positive resource ids are used as the placeholder.
            if (defaultRes > 0) {
                request = request.placeholder(defaultRes)
            }
            // Cross-fade and rounded corners are separate options, and these branches apply
            // whichever are requested: both, one or neither.
            if (fade && radius > 0) {
                request = request
                    .transition(BitmapTransitionOptions.withCrossFade())
                    .transform(UnThumbnailRoundedCorners(radius))
            } else if (fade) {
                request = request.transition(BitmapTransitionOptions.withCrossFade())
            } else if (radius > 0) {
                request = request.transform(UnThumbnailRoundedCorners(radius))
            }
            request.into(dstView)
        } catch (e: Exception) {
        }
    }

    /**
     * Load images into view
     *
     * If an image url ends with ".xml" or ".svg", load into a view assuming a vector resource.
     */
    fun loadImage(
        view: ImageView?,
        data: String?,
        placeHolder: Any? = null,
        logTag: String = "GlideUtils",
    ) {
        // A null view or null data returns without loading.
        if (view == null) {
            return
        }
        if (data == null) {
            return
        }
        // The image is a vector graphic if its name ends with ".xml" or ".svg"
        val isVecImage = data.endsWith(".xml") || data.endsWith(".svg")
        // Vector sources are decoded as PictureDrawable, everything else as a generic Drawable.
        val resourceType = if (isVecImage) PictureDrawable::class.java else Drawable::class.java
        val request = GlideApp.with(view)
            .`as`(resourceType)
            .load(data)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .dontTransition()
        // The placeholder also serves as the error and null-model image; an Int must be a positive
        // resource id, and any other type is ignored.
        if (placeHolder is Int && placeHolder > 0) {
            request.placeholder(placeHolder)
                .error(placeHolder)
                .fallback(placeHolder)
        }
        if (placeHolder is Drawable) {
            request.placeholder(placeHolder)
                .error(placeHolder)
                .fallback(placeHolder)
        }
        if (isVecImage) {
            // A vector image was requested as PictureDrawable above.
            @Suppress("UNCHECKED_CAST")
            (request as GlideRequest<PictureDrawable>).listener(SvgSoftwareLayerSetter())
        }
        // addListener appends the log listener after listener() has set the SVG one, so both
        // receive callbacks.
        request
            .addListener(
                GlideLogReqListener(logTag, data)
            )
            .into(view)
    }

    /**
     * 依据 Icon type 加载图标
     * @param imageType 图标类型
     * @param targetView 展示图标的 View
     * @return Boolean 根据返回值来决定是否显示图标
     */
    fun loadIconByType(imageType: String, targetView: ImageView): Boolean {
        // Known type strings map to the super VIP or green icon; any other value returns false
        // without touching the view.
        val isVipIcon = when (imageType) {
            "2", "-2", "super_vip_icon" -> true
            "1", "-1", "green_icon" -> false
            else -> return false
        }
        if (isVipIcon) {
            // The first configured icon URL is loaded when present; icon is null only when the
            // list is missing or empty, or its first entry is null.
            val icon = UniteConfig.getCarProfitConfig()
                .superVipIcon?.getOrNull(0)?.let {
                    ImageRequestOptions(
                        url = it,
                        imageView = targetView,
                    ).also { targetView.loadDrawableIntoView(it) }
                }
            if (icon != null) {
                return true
            }
            // With no configured URL the bundled drawable is shown instead.
            targetView.setImageResource(R.drawable.super_vip_guide_icon)
        } else {
            val icon = UniteConfig.getCarProfitConfig()
                .greenIcon?.getOrNull(0)?.let {
                    ImageRequestOptions(
                        url = it,
                        imageView = targetView,
                    ).also { targetView.loadDrawableIntoView(it) }
                }
            if (icon != null) {
                return true
            }
            targetView.setImageResource(R.drawable.super_green_user)
        }
        // Both known types return true, whether the icon came from config or from the bundled
        // drawable.
        return true
    }

    /**
     * Warms Glide's cache using the same vector detection as loadImage; SIZE_ORIGINAL loads at
     * full size rather than any view's size, and nothing happens when context or data is null.
     */
    fun preload(
        context: Context?,
        data: String?,
        logTag: String = "GlideUtils#preload",
    ) {
        if (context == null) {
            return
        }
        if (data == null) {
            return
        }
        val isVecImage = data.endsWith(".xml") || data.endsWith(".svg")
        val resourceType = if (isVecImage) PictureDrawable::class.java else Drawable::class.java
        GlideApp.with(context)
            .`as`(resourceType)
            .load(data)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .dontTransition()
            .addListener(
                GlideLogReqListener(logTag, data)
            )
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .preload()
    }

    /**
     * Loads the cover at [url] blurred (default blur radius and sampling) and sets it as the whole
     * background of [view]; nothing changes when the load fails or the view's page is gone.
     */
    fun loadBlurBackground(url: String, view: View) {
        // Checked before starting and again when the bitmap arrives, since the page can close
        // during the load.
        if (!isContextAlive(view.context)) {
            return
        }
        GlideApp.with(view).asBitmap()
            .load(url)
            .transform(MultiTransformation(CenterCrop(), BlurTransformation()))
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (isContextAlive(view.context)) {
                        applyBackgroundBitmap(view, resource)
                    }
                }

                // Clearing leaves the current background in place.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    /**
     * Wraps the bitmap with the view's resources and replaces the whole background; used by
     * loadBlurBackground and PlayerBackgroundTarget.
     */
    internal fun applyBackgroundBitmap(view: View, background: Bitmap) {
        view.background = BitmapDrawable(view.resources, background)
    }
}
