/*
 * Serves Hippy image requests through one Coil ImageLoader, built from the app context with an
 * added ImageLoaderComponent and shared by all instances. fetchImage decodes data URLs inline; any
 * other non-empty url becomes an ImageRequest whose target is an ImageRequestCallback. That
 * callback wraps the loaded drawable in the HippyDrawable created by fetchImage, as is for a
 * FrameSequenceDrawable or redrawn as a bitmap otherwise. It then reports success or failure to
 * the Hippy callback on BackgroundExecutor. onRequestStart comes from fetchImage itself, not from
 * the target's onStart.
 */
package com.tencent.qqmusiccommon.hippy.adapter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.rastermill.FrameSequenceDrawable
import android.util.Base64
import coil.ImageLoader
import coil.request.ImageRequest
import coil.target.Target
import com.tencent.mtt.hippy.adapter.image.HippyDrawable
import com.tencent.mtt.hippy.adapter.image.HippyImageLoader
import com.tencent.qqmusic.innovation.common.util.UtilContext
import component.ImageLoaderComponent
import logging.Logger
import yp.BackgroundExecutor

class ImageLoaderAdapter : HippyImageLoader() {

    companion object {
        private var imageLoader: ImageLoader
        /**
         * Runs on first use of the companion, so UtilContext.getApp() must already return the
         * application by then.
         */
        init {
            val context = UtilContext.getApp()
            imageLoader = ImageLoader.Builder(context)
                .componentRegistry {
                    add(ImageLoaderComponent())
                }
                .build()
        }

        // Decodes a "data:...;base64,..." URL into a bitmap; null when it cannot be decoded.
        fun decodeDataUrl(url: String?): Bitmap? {
            if (url.isNullOrEmpty()) {
                return null
            }
            try {
                if (!url.startsWith("data:")) {
                    return null
                }
                val base64flag = ";base64,"
                // Only the text after the first ";base64," is decoded; for
                // "data:image/png;base64,XYZ" the flag sits at index 14, so decoding starts at 14
                // + 8 = 22.
                val removeRangeIndex = url.indexOf(base64flag)
                if (removeRangeIndex < 0) {
                    return null
                }
                val removeRangeLength = base64flag.length
                val cleanBase64String = url.substring(removeRangeIndex + removeRangeLength)
                // Base64.decode throws on malformed input and decodeByteArray returns null for
                // bytes that are not an image; both end in a null result through the catch or the
                // return.
                val imgBytes: ByteArray = Base64.decode(cleanBase64String, Base64.DEFAULT)
                return BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.size)
            } catch (ignore: Throwable) {
                return null
            }
        }

        fun toBitmap(drawable: Drawable?): Bitmap? {
            if (drawable == null) {
                return null
            }
            // The bitmap takes the drawable's intrinsic size, and setBounds stretches the drawable
            // over the whole canvas, so the copy is drawn at exactly that size in ARGB_8888.
            val bitmap = Bitmap.createBitmap(
                drawable.intrinsicWidth, drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
            return bitmap
        }
    }

    override fun fetchImage(url: String?, requestListener: Callback?, param: Any?) {
        val hippyDrawable = HippyDrawable()
        Logger.d("ImageLoaderAdapter", "target $url fetching")
        // Data URLs are decoded inline and never reach the loader. A decode failure is
        // reported as a failure after the start.
        if (url != null && url.startsWith("data:")) {
            requestListener?.onRequestStart(hippyDrawable)
            val bitmap: Bitmap? = decodeDataUrl(url)
            // With a decoded bitmap but no listener nothing is reported; a failed decode reports
            // failure only if a listener exists.
            if (bitmap != null && requestListener != null) {
                hippyDrawable.setData(bitmap)
                requestListener.onRequestSuccess(hippyDrawable)
            } else if (bitmap == null) {
                requestListener?.onRequestFail(null, url)
            }
            return
        }
        val imageLoader = imageLoader
        val context = UtilContext.getApp()
        // Hardware bitmaps are turned off so that toBitmap can draw the loaded drawable onto a
        // software Canvas. The target gets the same url three times and the same listener for both
        // success and error.
        val request = ImageRequest.Builder(context)
            .data(url)
            .allowHardware(false)
            .target(ImageRequestCallback(url, url, requestListener, url, requestListener, hippyDrawable))
            .build()
        // A null or empty url is never enqueued; onRequestStart still fires and is followed
        // by a failure.
        if (!url.isNullOrEmpty()) {
            // enqueue returns without waiting; the outcome arrives later through the target.
            imageLoader.enqueue(request)
        }
        requestListener?.onRequestStart(hippyDrawable)
        if (url.isNullOrEmpty()) {
            requestListener?.onRequestFail(null, url)
        }
    }

    // Forwards the loader's start/success/error events to the Hippy callback.
    class ImageRequestCallback(private val urlForStart: String?,
                               private val urlForError: String?,
                               private val errorCallback: HippyImageLoader.Callback?,
                               private val urlForSuccess: String?,
                               private val successCallback: HippyImageLoader.Callback?,
                               private val hippyDrawable: HippyDrawable) : Target {
        override fun onStart(placeholder: Drawable?) {
            Logger.d("ImageLoaderAdapter", "target $urlForStart start")
        }

        override fun onSuccess(result: Drawable) {
            // An empty url ends here with neither success nor failure; fetchImage never enqueues
            // one.
            if (urlForSuccess.isNullOrEmpty()) { return }
            if (result is FrameSequenceDrawable) {
                Logger.d("ImageLoaderAdapter", "target $urlForSuccess is FrameSequenceDrawable")
                // A destroyed frame sequence can no longer be played, so it is reported as a
                // failure.
                if (result.isDestroyed) {
                    Logger.d("ImageLoaderAdapter", "[onImageLoaded->Fail] url = $urlForSuccess")
                    BackgroundExecutor.execute { successCallback?.onRequestFail(null, urlForSuccess) }
                } else {
                    // The drawable is stored only when a callback exists, and both steps run on
                    // the background executor rather than on the thread that delivered the result.
                    BackgroundExecutor.execute {
                        successCallback?.let {
                            // The animated drawable itself is kept rather than flattened, so its
                            // frames stay available to Hippy.
                            hippyDrawable.setData(result)
                            it.onRequestSuccess(hippyDrawable)
                        }
                    }
                }
            } else {
                Logger.d("ImageLoaderAdapter", "target $urlForSuccess is not FrameSequenceDrawable")
                // Static results are copied into a new bitmap, which allowHardware(false) permits.
                val tmpBitmap = toBitmap(result)
                if (tmpBitmap != null) {
                    BackgroundExecutor.execute {
                        successCallback?.let {
                            hippyDrawable.setData(tmpBitmap)
                            it.onRequestSuccess(hippyDrawable)
                        }
                    }
                } else {
                    Logger.d("ImageLoaderAdapter", "[onImageLoaded->Fail] url = $urlForSuccess")
                    BackgroundExecutor.execute { successCallback?.onRequestFail(null, urlForSuccess) }
                }
            }
        }

        override fun onError(error: Drawable?) {
            Logger.d("ImageLoaderAdapter", "target $urlForError fail")
            // Failure is reported with a null exception and the requested url, the same form
            // fetchImage uses.
            BackgroundExecutor.execute { errorCallback?.onRequestFail(null, urlForError) }
        }
    }

}
