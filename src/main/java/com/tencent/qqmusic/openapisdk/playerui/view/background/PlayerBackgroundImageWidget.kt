/*
 * Shows a still preview image from the style's files as a full-size, center-cropped background,
 * and picks the landscape variant when the container is wider than it is tall. On bind it adds the
 * image view and observes the viewport size. It also observes the style, but only if none was
 * passed in. Either change calls refreshImage, which posts loadBackgroundImage to the container's
 * queue, where it reads the container's current width and height.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.ViewportSize
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView

class PlayerBackgroundImageWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup,
    private var style: PlayerStyle?
) : ViewWidget() {

    private val tag = "PlayerBackgroundImageWidget"
    private val imageView = TAppCompatImageView(container.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private var viewportSize: ViewportSize? = null


    override fun onBind() {
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        if (style == null) {
            viewModel.getStyleLiveData().observe(this) { newStyle ->
                if (style?.id == newStyle.id) return@observe
                style = newStyle
                refreshImage()
            }
        }

        // The first non-null size always differs from the initial null, so it triggers a load;
        // with a constructor style this is the first load.
        viewModel.viewportSize.observe(this) { size ->
            if (viewportSize != size) {
                viewportSize = size
                refreshImage()
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Undoes the addView from onBind, so binding again does not stack image views.
        container.removeView(imageView)
    }

    private fun refreshImage() {
        container.post(::loadBackgroundImage)
    }

    private fun loadBackgroundImage() {
        // For example, a 1920x1080 container uses previewHKey, while equal width and height count
        // as portrait.
        val isLandscape = container.width > container.height
        // 预览图
        val files = style?.styleConfig?.files
        var armPath = files?.get(if (isLandscape) previewHKey else previewKey)?.absolutePath
        // A landscape container with no landscape preview falls back to the portrait one; with
        // neither, the error is logged and the image stays as it was.
        if (isLandscape && armPath == null) {
            armPath = files?.get(previewKey)?.absolutePath
        }
        if (armPath != null) {
            ImageLoader.loadImage(imageView, armPath, null)
        } else {
            MLog.e(tag, "armPath is null")
        }
    }

    private val previewKey = "bg_video_preview"
    private val previewHKey = "bg_video_preview_h"
}
