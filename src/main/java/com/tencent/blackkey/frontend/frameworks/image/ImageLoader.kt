/*
 * Loads a bitmap of a fixed size in up to three steps: a cache-only request, then on failure a
 * normal request with the same options, and on that failure a bitmap drawn from the error
 * drawable. BitmapTarget drives the first fallback and FallbackTarget the second, and both hand
 * the result to the caller's ready callback. observeBitmap wraps the whole chain in an RxJava
 * Single.
 */
package com.tencent.blackkey.frontend.frameworks.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import glidekit.AppGlide
import imageoptions.ImageOptions
import imagetarget.SimpleImageTarget
import imagetransition.TransitionEffect
import io.reactivex.Single as AsyncSingle
import reactive.Emitter
import requestutil.RequestHelper

object ImageLoader {

    class FallbackTarget(
            private val ready: (Bitmap) -> Unit,
            private val requestOptions: ImageOptions
    ) : SimpleImageTarget<Bitmap>() {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // The fallback bitmap takes the override dimensions, e.g. 200x100 gives a 200x100
            // ARGB_4444 bitmap; with no error drawable, ready is not invoked.
            errorDrawable?.also {
                it.setBounds(0, 0, requestOptions.overrideWidth, requestOptions.overrideHeight)
                val fallbackBitmap = Bitmap.createBitmap(requestOptions.overrideWidth, requestOptions.overrideHeight, Bitmap.Config.ARGB_4444)
                val canvas = Canvas(fallbackBitmap)
                it.draw(canvas)
                ready.invoke(fallbackBitmap)
            }
            super.onLoadFailed(errorDrawable)
        }

        override fun onResourceReady(resource: Bitmap, transition: TransitionEffect<in Bitmap>?) {
            ready.invoke(resource)
        }

    }

    class BitmapTarget(
            private val ready: (Bitmap) -> Unit,
            private val context: Context,
            private val requestOptions: ImageOptions,
            private val uri: String
    ) : SimpleImageTarget<Bitmap>() {

        /**
         * The retry uses the caller's options without the cache-only flag, so the image may be
         * loaded from its source instead of the cache.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {
            // load original
            RequestHelper.loadInto(Glide.with(context)
                    .asBitmap()
                    .apply(requestOptions).load(uri), FallbackTarget(ready, requestOptions))
        }

        override fun onResourceReady(resource: Bitmap, transition: TransitionEffect<in Bitmap>?) {
            ready.invoke(resource)
        }

    }

    fun loadBitmap(
            context: Context,
            uri: String,
            requestOptions: ImageOptions,
            ready: (Bitmap) -> Unit) {

        // Zero sizes are rejected because FallbackTarget builds its bitmap from these two
        // dimensions.
        require(requestOptions.overrideWidth != 0 &&
                requestOptions.overrideHeight != 0) { "both width and height must be overridden!" }

        AppGlide.with(context).asBitmap()
                .onlyRetrieveFromCache(true).apply(requestOptions.clone().onlyRetrieveFromCache(true)).load(uri).into(BitmapTarget(ready, context, requestOptions, uri))
    }

    private fun emitBitmap(
            context: Context,
            uri: String,
            requestOptions: ImageOptions,
            emitter: Emitter<Bitmap>) {
        loadBitmap(context, uri, requestOptions) { bitmap ->
            emitter.onSuccess(bitmap)
        }
    }

    fun observeBitmap(
            context: Context,
            uri: String,
            requestOptions: ImageOptions): AsyncSingle<Bitmap> {
        // Each subscription starts a new load, and the Single completes through emitter.onSuccess.
        return AsyncSingle.create {
            emitBitmap(context, uri, requestOptions, it)
        }
    }
}
