/*
 * Glide request listener that only logs through MLog, with the given tag and prefix, at
 * construction, on failure and on success. Both callbacks return false, so Glide still delivers
 * the resource or the error to the target as usual.
 */
package com.tencent.qqmusiccar.v2.utils.bitmap

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.qqmusic.innovation.common.logging.MLog

class GlideLogReqListener<T : Drawable?>(
    private val tag: String,
    private val prefix: String
) : RequestListener<T> {
    init {
        MLog.d(tag, "GlideLogReqListener, prefix: $prefix")
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>,
        isFirstResource: Boolean
    ): Boolean {
        MLog.d(tag, "$prefix onLoadFailed", e)
        return false
    }

    override fun onResourceReady(
        resource: T & Any,
        model: Any,
        target: Target<T>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        MLog.d(tag, "$prefix onResourceReady, $resource")
        return false
    }
}
