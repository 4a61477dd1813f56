/*
 * Shows an image from a fixed URL as a background: on bind it adds an image view that fills the
 * container and loads the URL once, and on unbind it removes the view.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView

class PlayerBackgroundUrlImageWidget(
    private val container: ViewGroup,
    private val url: String
) : ViewWidget() {

    private val imageView = TAppCompatImageView(container.context)

    override fun onBind() {
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        MLog.i(TAG, "loadImage $url")
        ImageLoader.loadImage(imageView, url, null)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Undoes the addView from onBind, so rebinding adds only one view.
        container.removeView(imageView)
    }

    companion object {
        private const val TAG = "PlayerBackgroundUrlImageWidget"
    }
}
