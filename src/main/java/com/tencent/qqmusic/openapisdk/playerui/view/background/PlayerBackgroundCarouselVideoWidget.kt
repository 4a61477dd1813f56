/*
 * Plays a carousel of background videos for the player, one per option config in the style. On
 * bind, on a viewport size change or when a clip finishes playing, it takes the next config's md5
 * and gathers that style's files from disk. It then picks landscape or portrait video and preview
 * paths and mounts a new local video child widget. Two slots alternate by counter parity, so each
 * new widget replaces the one from two steps earlier. onBind must run before any update, because
 * it sets the viewport size.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.OptionConfig
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUIConfig
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.ViewportSize
import java.io.File

class PlayerBackgroundCarouselVideoWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup,
    private var style: PlayerStyle?
) : ViewWidget() {

    /**
     * Even counter values fill this slot and odd values fill the secondary one.
     */
    private var primaryVideoWidget: ViewWidget? = null
    private var secondaryVideoWidget: ViewWidget? = null
    /**
     * Set in onBind, so the completion callback must not fire before binding.
     */
    private lateinit var viewportSize: ViewportSize

    /**
     * Taken modulo the config count to pick a config, and by parity to pick a slot; it is not
     * reset on unbind.
     */
    private var carouselIndex = 0  // 用于双缓冲切换

    /**
     * When a clip ends, the next config is shown at the current viewport size.
     */
    private val playbackCompletedCallback : () -> Unit = {
        updateVideoWidget(viewportSize.width, viewportSize.height)
    }

    private fun buildVideoData(
        width: Int,
        height: Int,
        videoFiles: Map<String, File>?,
    ): VideoData {
        // A square viewport counts as portrait.
        val landscape = width > height

        val videoFile = videoFiles?.let { map ->
            val keyVideo = if (landscape) "bg_video_h" else "bg_video"
            // Landscape prefers the "_h" key and falls back to the portrait key, while portrait
            // has no fallback; for example, a landscape view with only bg_video uses bg_video.
            map[keyVideo]?.absolutePath ?: if (landscape) map["bg_video"]?.absolutePath else null
        }

        val previewFile = videoFiles?.let { map ->
            val keyPreview = if (landscape) "bg_video_preview_h" else "bg_video_preview"
            map[keyPreview]?.absolutePath ?: if (landscape) map["bg_video_preview"]?.absolutePath else null
        }

        return VideoData(videoFile, previewFile)
    }

    private fun collectVideoFiles(dir: File, videoFiles: MutableMap<String, File>?) {
        // Recurses into subfolders and keys files by name without extension, so a later file with
        // the same name overwrites an earlier one; hidden entries are skipped.
        dir.listFiles()?.forEach { file ->
            if (file.isHidden) return@forEach
            if (file.isFile) {
                MLog.i(TAG, "load file ${file.name}")
                videoFiles?.put(file.nameWithoutExtension, file)
            } else if (file.isDirectory) {
                collectVideoFiles(file, videoFiles)
            }
        }
    }

    private fun showPrimaryVideoWidget(videoData: VideoData, playbackCompletedCallback: () -> Unit) {
        primaryVideoWidget?.let { removeChildWidget(it) }
        // The last argument is false only for the very first widget (counter 0).
        val videoWidget = PlayerBackgroundLocalVideoWidget(videoData, container, playbackCompletedCallback, carouselIndex > 0)
        addChildWidget(videoWidget)
        primaryVideoWidget = videoWidget
    }

    private fun showSecondaryVideoWidget(videoData: VideoData, playbackCompletedCallback: () -> Unit) {
        secondaryVideoWidget?.let { removeChildWidget(it) }
        val videoWidget = PlayerBackgroundLocalVideoWidget(videoData, container, playbackCompletedCallback, true)
        addChildWidget(videoWidget)
        secondaryVideoWidget = videoWidget
    }

    private fun updateVideoWidget(width: Int, height: Int) {
        val optionConfigList: List<OptionConfig> = style?.diyConfig?.optionConfig?.values?.toList() ?: emptyList()
        if (optionConfigList.isEmpty()) {
            MLog.e(TAG, "optionConfigList is empty")
            return
        }
        // With 3 configs and a counter of 4, index 1 is used.
        val md5 = optionConfigList[carouselIndex % optionConfigList.size].value
        if (!PlayerStyleFileUtils.isStyleFileExist(md5)) {
            MLog.e(TAG, "md5 = $md5 style not exists")
            return
        }

        val videoFileMap: MutableMap<String, File> = mutableMapOf()
        collectVideoFiles(File(PlayerStyleFileUtils.getFilePath(md5)), videoFileMap)

        val videoData = buildVideoData(width, height, videoFileMap)

        // Counter 0 uses primary, 1 uses secondary and 2 replaces primary.
        if (carouselIndex % 2 == 0) {
            showPrimaryVideoWidget(videoData, playbackCompletedCallback)
        } else {
            showSecondaryVideoWidget(videoData, playbackCompletedCallback)
        }
        // Both early returns above skip this increment, so a missing style stops the carousel from
        // advancing.
        carouselIndex++

        MLog.d(TAG, "updateVideoWidget videoData: $videoData")
    }

    override fun onBind() {
        // Falls back to the screen size when the view model has no size yet.
        viewportSize = viewModel.viewportSize.value ?: ViewportSize(PlayerUIConfig.getScreenWidth(), PlayerUIConfig.getScreenHeight())
        viewModel.viewportSize.observe(this@PlayerBackgroundCarouselVideoWidget) { viewportSize ->
            if (this@PlayerBackgroundCarouselVideoWidget.viewportSize != viewportSize) {
                this@PlayerBackgroundCarouselVideoWidget.viewportSize = viewportSize
                updateVideoWidget(this@PlayerBackgroundCarouselVideoWidget.viewportSize.width, this@PlayerBackgroundCarouselVideoWidget.viewportSize.height)
            }
        }
        updateVideoWidget(this@PlayerBackgroundCarouselVideoWidget.viewportSize.width, this@PlayerBackgroundCarouselVideoWidget.viewportSize.height)
    }

    override fun onUnbind() {
        super.onUnbind()
        primaryVideoWidget?.let { removeChildWidget(it) }
        primaryVideoWidget = null
        secondaryVideoWidget?.let { removeChildWidget(it) }
        secondaryVideoWidget = null
    }

    companion object {
        private const val TAG = "PlayerBackgroundCarouselVideoWidget"
    }

}
