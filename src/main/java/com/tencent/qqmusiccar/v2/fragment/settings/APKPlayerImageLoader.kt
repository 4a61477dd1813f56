/*
 * Loads album-art images for the player UI through Glide helper extensions, either straight into
 * an ImageView or as a bitmap handed to a listener. A view whose width and height are both zero
 * has its load deferred with post until after layout; otherwise it loads at once. Bitmap requests
 * get an override decode size taken from the URL's size tag and capped at 80% of the shorter
 * screen side, a value computed lazily in the companion. When a bitmap load fails, the listener
 * receives the bundled default album drawable instead.
 */
package com.tencent.qqmusiccar.v2.fragment.settings

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.openapisdk.playerui.loader.IImageLoader
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoaderListener
import com.tencent.qqmusic.storage.extension.ContextUtils
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapFromContext
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import kotlin.math.min

class APKPlayerImageLoader : IImageLoader {
    // Picks the decode size from the size tag in the URL, capped by the screen-based limit.
    private fun resolveTargetSize(url: String): Int {

        // Tags are checked in order and the first match wins: a URL containing "300x300" gives
        // 300, and one with no known tag gives 500.
        val size = when {
            url.contains("120x120") -> {
                120
            }
            url.contains("150x150") -> {
                150
            }
            url.contains("300x300") -> {
                300
            }
            else -> {
                500
            }
        }
        // Example: a shorter screen side of 1080 gives a cap of 864, so 500 stays 500; a side of
        // 480 gives a cap of 384, so 500 drops to 384.
        return size.coerceAtMost(getSize())
    }
    companion object {
        /**
         * Renaming the generated getter avoids a JVM signature clash with the explicit getSize()
         * below.
         */
        @get:JvmName("sizeProperty")
        private val size by lazy {
            (min(QQMusicUIConfig.getScreenWidth(), QQMusicUIConfig.getScreenHeight()) * 0.8).toInt()
        }

        fun getSize(): Int = size

        private fun loadImageAfterLayout(view: ImageView, url: String) {
            // Captures the size after the post so the ready log can compare it with the view and
            // bitmap sizes when the image arrives.
            val postWidth = view.width
            val postHeight = view.height
            val requestListener = object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    MLog.i(
                        "APKPlayerImageLoader",
                        "onLoadFailed $url ${e?.message},${e?.cause}"
                    )
                    // Returning false leaves the failure to Glide's normal handling of the target.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only BitmapDrawable results are logged; other drawable types pass through
                    // silently.
                    val bitmapDrawable = resource as? BitmapDrawable
                    val bitmap = bitmapDrawable?.bitmap
                    if (bitmap != null) {
                        MLog.d(
                            "APKPlayerImageLoader",
                            "loadImage w:${view.width}, h:${view.height}, postW:$postWidth, postH:$postHeight, dw:${bitmap.width}, dh:${bitmap.height}"
                        )
                    }
                    return false
                }
            }
            view.loadDrawableIntoView(
                options = ImageRequestOptions(
                    url = url,
                    imageView = view,
                    forbidden565Trans = true,
                    listener = requestListener
                )
            )
        }
    }
    override fun loadImage(view: ImageView, url: String, listener: ImageLoaderListener?) {
        // With an invalid context the method returns without starting any request.
        if (!ContextUtils.isContextValid(view.context)) {
            MLog.w("APKPlayerImageLoader", "")
            return
        }
        // The load is deferred only when both sides are zero; if either side is already non-zero,
        // the image loads immediately.
        if (view.width == 0 && view.height == 0) {
            view.post {
                loadImageAfterLayout(view, url)
            }
        } else {
            // The view is already measured, so the load starts right away with no request listener
            // attached.
            view.loadDrawableIntoView(
                options = ImageRequestOptions(
                    url = url,
                    imageView = view,
                    forbidden565Trans = true,
                )
            )
        }
    }

    override fun useLocalFileAlbumCoverFirst(): Boolean {
        // Reads the preference on every call, so a change takes effect on the next query.
        return TvPreferences.getInstance().isImageInner
    }

    override fun loadImage(url: String, listener: ImageLoaderListener?) {
        MLog.i("APKPlayerImageLoader", "loadImage $url")
        val requestListener = object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                MLog.i(
                    "APKPlayerImageLoader",
                    "onLoadFailed $url ${e?.message},${e?.cause}"
                )
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets the result reach the SimpleTarget below, whose callbacks
                // notify the caller's listener.
                return false
            }
        }
        val target = object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                bitmap: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                // The bitmap goes to the caller together with its URL, so the caller can match it
                // to its request.
                listener?.onBitmapLoaded(url, null, bitmap)
                MLog.i("APKPlayerImageLoader", "loadAlbum onResourceReady $url,${bitmap.width}x${bitmap.height}")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // On failure the caller gets the default album drawable rather than a bitmap, so
                // both listener methods must be handled.
                listener?.onDrawableLoaded(
                    url,
                    null,
                    ContextCompat.getDrawable(UtilContext.getApp(), R.drawable.qqmusic_default_album)
                )
            }
        }
        // Decoding to this size keeps large covers from being loaded at full resolution.
        val targetSize = resolveTargetSize(url)
        UtilContext.getApp().loadBitmapFromContext(
            options = BitmapRequestOptions(
                url = url,
                overrideSize = targetSize,
                target = target,
                listener = requestListener,
                forbidden565Trans = true,
            )
        )
    }

}
