/*
 * Sets the contract for loading an image into a view or by URL, with an optional callback. Local
 * album covers are not preferred by default.
 */
package com.tencent.qqmusic.openapisdk.playerui.loader

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusic.qplayer.playerui.R

public interface IImageLoader {
    public fun loadImage(iv: ImageView, url: String, listener: ImageLoaderListener?)
    public fun loadImage(url: String, listener: ImageLoaderListener?)
    public fun useLocalFileAlbumCoverFirst(): Boolean = false

    public abstract class Stub : IImageLoader {
        /**
         * Lazy, so the drawable is fetched through UtilContext's context on first access, and that
         * context must be available then.
         */
        public open val defaultAlbumDrawable: Drawable? by lazy {
            ContextCompat.getDrawable(UtilContext.getContext(), R.drawable.qqmusic_default_album)
        }
    }
}
