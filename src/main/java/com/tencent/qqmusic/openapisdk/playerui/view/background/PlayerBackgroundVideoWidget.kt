/*
 * Builds a local video background from the style's files, picking the landscape or portrait video
 * and preview by viewport aspect ratio. The size starts from the view model, or the screen size
 * when none is set, and each size change rebuilds the child video widget. The style comes from the
 * constructor or, when that is null, from the style LiveData. Each rebuild removes the previous
 * child before adding the new one.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUIConfig
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.ViewportSize

/**
 * 背景Video
 * 根据宽高比 自动切换 video
 */
class PlayerBackgroundVideoWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup,
    private var style: PlayerStyle?
) : ViewWidget() {

    private var localVideoWidget: ViewWidget? = null
    private lateinit var viewportSize: ViewportSize

    override fun onBind() {
        // Sets the lateinit size before any observer or onSizeChanged reads it.
        viewportSize = viewModel.viewportSize.value ?: ViewportSize(
            PlayerUIConfig.getScreenWidth(),
            PlayerUIConfig.getScreenHeight()
        )
        viewModel.viewportSize.observe(this) { size ->
            if (viewportSize != size) {
                viewportSize = size
                onSizeChanged(size.width, size.height)
            }
        }

        // Without a constructor style, the first build waits for the style LiveData, unless a size
        // change comes first.
        if (style == null) {
            // 添加 styleLiveData 监听
            viewModel.getStyleLiveData().observe(this) { newStyle ->
                if (style?.id != newStyle.id) {
                    style = newStyle
                    onSizeChanged(viewportSize.width, viewportSize.height)
                }
            }
        } else {
            // 初始化绑定时也应用视频尺寸（如果 style 已提供）
            onSizeChanged(viewportSize.width, viewportSize.height)
        }
    }

    private fun onSizeChanged(w: Int, h: Int) {
        // 宽屏，走 h
        val isLandscape = w > h
        val files = style?.styleConfig?.files
        // For example, 1280x720 is landscape, so it uses bg_video_h and falls back to bg_video if
        // that is missing.
        var videoPath = files?.get(if (isLandscape) "bg_video_h" else "bg_video")?.absolutePath
        if (videoPath == null && isLandscape) {
            videoPath = files?.get("bg_video")?.absolutePath
        }
        // 预览
        var armPath =
            style?.styleConfig?.files?.get(if (isLandscape) "bg_video_preview_h" else "bg_video_preview")?.absolutePath
        // Unlike the video path, this fallback to the portrait preview does not depend on
        // orientation.
        if (armPath == null) {
            armPath = style?.styleConfig?.files?.get("bg_video_preview")?.absolutePath
        }

        // Removing the old child first keeps at most one video widget attached.
        localVideoWidget?.let { removeChildWidget(it) }

        // A new widget is created on every call, even when the paths are unchanged.
        PlayerBackgroundLocalVideoWidget(
            VideoData(videoPath, armPath),
            container
        ).also {
            addChildWidget(it)
            localVideoWidget = it
        }
    }

    companion object
}
