/*
 * Acts as a Glide bitmap listener that, when blurring is enabled, also builds a background from
 * each loaded cover. It takes the center of the cover and loads a blurred, masked copy of it into
 * a separate background view, while the original still reaches its own target. The crop runs on a
 * job dispatcher thread and the follow-up Glide load runs on the main thread. Each step first
 * checks that the background view's activity is still alive. contextView and backgroundView must
 * be assigned before any load with blurEnabled finishes.
 */
package com.tencent.qqmusiccar.v2.utils

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusiccar.v2.config.glide.GlideApp
import com.tencent.qqmusiccar.v2.transformations.BitmapMaskTransformation
import com.tencent.qqmusiccar.v2.transformations.BlurTransformation
import com.tencent.qqmusiccommon.util.runInJobDispatcher
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class DetailPageCoverListener : RequestListener<Bitmap> {
    /**
     * Only its context is used, to resolve the mask drawable.
     */
    lateinit var contextView: ImageView
    lateinit var backgroundView: ImageView
    var blurEnabled: Boolean = false
    var blurRadius: Int = 0
    @DrawableRes
    var maskResId: Int = 0
    @Px
    var cornerRadius: Int = 0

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
        // With blur off the listener does nothing and Glide handles the resource normally.
        if (!blurEnabled) {
            return false
        }
        if (resource == null) {
            return false
        }
        // Copy the field values into locals before handing work to background threads.
        val radius = blurRadius
        val maskId = maskResId
        val corner = cornerRadius
        val background = backgroundView
        // The crop is the middle quarter in each direction: a 400x300 bitmap gives a 100x75 crop
        // starting at (150, 112).
        val halfRatio = 0.125
        val clipStart = (resource.width * (0.5 - halfRatio)).toInt()
        val targetSize = (resource.width * (2.0 * halfRatio)).toInt()
        val clipEnd = (resource.height * (0.5 - halfRatio)).toInt()
        val clipSize = (resource.height * 2.0 * halfRatio).toInt()
        // Built before leaving the callback because resolving the mask reads contextView; the
        // chain center-crops, blurs with the stored radius, then masks with the stored corner.
        val transform = arrayListOf<Transformation<Bitmap>>(
            CenterCrop(),
            BlurTransformation(radius, 4),
            BitmapMaskTransformation(SkinCompatResources.getDrawable(contextView.context, maskId), corner)
        )
        runInJobDispatcher {
            // A recycled bitmap can no longer be read, so the crop is skipped.
            if (resource.isRecycled) {
                return@runInJobDispatcher
            }
            if (!GlideUtils.isContextAlive(background.context)) {
                return@runInJobDispatcher
            }
            val clipBitmap = Bitmap.createBitmap(
                resource, clipStart, clipEnd, targetSize, clipSize,
            )
            // Check again on the UI thread whether the context is still valid.
            runOnMainThread {
                if (!GlideUtils.isContextAlive(background.context)) {
                    // Once the load is abandoned nothing else uses the crop, so it is freed here.
                    clipBitmap.recycle()
                    return@runOnMainThread
                }
                GlideApp.with(background).asBitmap()
                    .load(clipBitmap)
                    .transform(MultiTransformation(transform))
                    .transition(
                        BitmapTransitionOptions.withCrossFade()
                    )
                    .into(background)
            }
        }
        // Returning false lets Glide deliver the original bitmap to its target as usual.
        return false
    }
}
