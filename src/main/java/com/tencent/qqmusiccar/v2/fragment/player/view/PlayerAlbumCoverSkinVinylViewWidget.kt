/*
 * Shows the album cover on a skinnable vinyl record built from two Lottie views: a looping base
 * whose embedded image is replaced with the current cover, and a pointer that runs separate play
 * and pause animations. Compositions come from zip archives and are parsed on an IO coroutine,
 * then applied on the main thread. The default look reads the zips from the skin asset manager,
 * while record and file-skin styles read files listed in the style config. onBind inflates the
 * layout, wires observers for the cover drawable, play state and style, and starts the first load.
 * Later play-state changes all route through updatePlaybackAnimation.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.Animator
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusic.openapisdk.playerui.utils.isDefaultStyle
import com.tencent.qqmusiccar.business.player.isFileSkinStyle
import com.tencent.qqmusiccar.business.player.isRecordStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Must be bound before anything else runs: the lateinit views below are only assigned in onBind,
 * and every observer and the load coroutine's main-thread block use them.
 */
class PlayerAlbumCoverSkinVinylViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * Resolved on first use from the host root view; it is the parent that receives the inflated
     * vinyl layout and the view named for the shared-element transition.
     */
    private val playSongAlbumLayoutContainer: FrameLayout by lazy {
        rootView.findViewById<FrameLayout>(R.id.player_song_album_layout)
    }

    private lateinit var playSongAlbumLayoutView: View
    private lateinit var albumBase: LottieAnimationView
    /**
     * Holds both Lottie views so onUnbind can cancel their animations together.
     */
    private lateinit var skinPlayerAlbumLottieList: List<LottieAnimationView>
    private lateinit var skinPlayAlbumCoverPointer: LottieAnimationView

    /**
     * Written by the load coroutine and read by the pointer logic; a null entry means that archive
     * was missing or failed to parse.
     */
    private var albumBaseComposition: LottieComposition? = null
    private var pointerPlayComposition: LottieComposition? = null
    private var pointerPauseComposition: LottieComposition? = null

    // Lottie 压缩包的来源
    enum class SourceType { ASSETS, FILE }

    /**
     * The recordStyle extra map seen at the last record-style load; onStyleChanged compares
     * against it to decide whether to reload.
     */
    private var styleExtra: Map<String, String>? = null

    /**
     * The pending pointer change; each playAnimation call cancels the previous one, so only the
     * latest play or pause request reaches the pointer.
     */
    private var playAnimationJob: Job? = null
    /**
     * Checks the sources in a fixed order, record style first, then file-skin style, then the
     * bundled asset zips, and loads all three compositions before touching any view.
     */
    private fun loadLottieIfNeeded() {
        AppScope.launchIO {
            try {
                val albumBaseFile: String
                val pointerPauseFile: String
                val pointerPlayFile: String
                var sourceType: SourceType = SourceType.ASSETS
                val viewModelStyle = viewModel.getPlayerStyle()
                val isRecordStyle = viewModel.getPlayerStyle().isRecordStyle()
                if (isRecordStyle) {
                    sourceType = SourceType.FILE
                    val recordStyle = viewModelStyle.getOptionConfig("recordStyle")
                    styleExtra = recordStyle?.extra
                    // Each key falls back to its own style key name when the extra map lacks it.
                    // These keys are local, so a later file-skin load still looks up the shared
                    // companion keys.
                    val albumBaseKey = styleExtra?.get(baseStyleKey) ?: baseStyleKey
                    val pointerPlayKey = styleExtra?.get(playStyleKey) ?: playStyleKey
                    val pointerPauseKey = styleExtra?.get(pauseStyleKey) ?: pauseStyleKey
                    // A missing key or file entry leaves an empty path, which loadFileComposition
                    // turns into a null composition because no such file exists.
                    albumBaseFile =
                        viewModelStyle.styleConfig?.files?.get(albumBaseKey)?.absolutePath ?: ""
                    pointerPlayFile =
                        viewModelStyle.styleConfig?.files?.get(pointerPlayKey)?.absolutePath ?: ""
                    pointerPauseFile =
                        viewModelStyle.styleConfig?.files?.get(pointerPauseKey)?.absolutePath ?: ""
                    MLog.i("PlayerAlbumCoverSkinVinylViewWidget", "extra:$styleExtra")
                    albumBaseComposition = loadLottieComposition(sourceType, albumBaseFile, "skin_player_album_cover_base")
                    pointerPlayComposition = loadLottieComposition(sourceType, pointerPlayFile, "skin_player_album_cover_pointer_play")
                    pointerPauseComposition = loadLottieComposition(sourceType, pointerPauseFile, "skin_player_album_cover_pointer_pause")
                } else if (viewModelStyle.isFileSkinStyle()) {
                    sourceType = SourceType.FILE
                    // Unlike the record branch, the shared companion keys are used here.
                    albumBaseFile =
                        viewModelStyle.styleConfig?.files?.get(albumBaseKey)?.absolutePath ?: ""
                    pointerPlayFile =
                        viewModelStyle.styleConfig?.files?.get(pointerPlayKey)?.absolutePath ?: ""
                    pointerPauseFile =
                        viewModelStyle.styleConfig?.files?.get(pointerPauseKey)?.absolutePath ?: ""
                    albumBaseComposition = loadLottieComposition(sourceType, albumBaseFile, "skin_player_album_cover_base")
                    pointerPlayComposition = loadLottieComposition(sourceType, pointerPlayFile, "skin_player_album_cover_pointer_play")
                    pointerPauseComposition = loadLottieComposition(sourceType, pointerPauseFile, "skin_player_album_cover_pointer_pause")
                } else {
                    viewModel.getPlayerStyle().isDefaultStyle()
                    // These are names inside the skin asset manager, read because sourceType stays
                    // ASSETS in this branch.
                    albumBaseFile = "skin_player_album_cover_base.zip"
                    pointerPlayFile = "skin_player_album_cover_pointer_play.zip"
                    pointerPauseFile = "skin_player_album_cover_pointer_pause.zip"
                    albumBaseComposition = loadLottieComposition(sourceType, albumBaseFile, "skin_player_album_cover_base")
                    pointerPlayComposition = loadLottieComposition(sourceType, pointerPlayFile, "skin_player_album_cover_pointer_play")
                    pointerPauseComposition = loadLottieComposition(sourceType, pointerPauseFile, "skin_player_album_cover_pointer_pause")
                }
                // 在主线程把合成设置到 View，并刷新播放状态
                withContext(Dispatchers.Main) {
                    MLog.i("PlayerAlbumCoverSkinVinylViewWidget", "base:${albumBaseComposition},play:${pointerPlayComposition},pause:${pointerPauseComposition}")
                    // A null base composition leaves the base view as it was, while a null play
                    // composition clears the pointer image.
                    albumBaseComposition?.let { albumBase.setComposition(it) }
                    if (pointerPlayComposition != null) {
                        skinPlayAlbumCoverPointer.setComposition(pointerPlayComposition!!)
                    } else {
                        skinPlayAlbumCoverPointer.setImageDrawable(null)
                    }
                    // Reapplies the current play state so the new compositions loop or stay paused
                    // to match playback.
                    updatePlaybackAnimation()
                }


            } catch (e: Exception) {
                MLog.e("PlayerAlbumCoverSkinVinylViewWidget", "ifNeedLoadLottie ", e)
                addWidget(PlayerAlbumCoverViewWidget(viewModel, rootView))
            }
        }
    }

    /**
     * Opens the zip through the skin asset manager and lets Lottie parse it synchronously; a
     * missing asset manager yields null, and use closes both streams.
     */
    private fun loadAssetComposition(zipPath: String, cacheKey: String): LottieComposition? {
        return SkinCompatResources.instance.getAssetManager()?.open(zipPath)?.use { inputStream ->
            ZipInputStream(inputStream).use { zipStream ->
                LottieCompositionFactory.fromZipStreamSync(zipStream, cacheKey).value
            }
        }
    }

    /**
     * Reads a zip from an absolute path; a missing file returns null rather than throwing, so an
     * empty path from an absent config entry also ends as null.
     */
    private fun loadFileComposition(filePath: String, cacheKey: String): LottieComposition? {
        val file = File(filePath)
        if (!file.exists()) {
            return null
        }
        return file.inputStream().use { inputStream ->
            ZipInputStream(inputStream).use { zipStream ->
                LottieCompositionFactory.fromZipStreamSync(zipStream, cacheKey).value
            }
        }
    }

    /**
     * Dispatches on sourceType and catches any exception from opening or parsing, logging it and
     * returning null, so one bad archive does not stop the other two from loading.
     */
    private fun loadLottieComposition(
        sourceType: SourceType,
        assetName: String,
        cacheKey: String
    ): LottieComposition? {
        return try {
            when (sourceType) {
                SourceType.ASSETS -> loadAssetComposition(assetName, cacheKey)
                SourceType.FILE -> loadFileComposition(assetName, cacheKey)
            }
        } catch (e: Exception) {
            MLog.e("PlayerAlbumCoverSkinVinylViewWidget", "loadLottieComposition error: ${e.message}")
            null
        }
    }

    /**
     * The drawable argument is not used; updatePlayerAlbumCover reads the current LiveData value
     * itself.
     */
    private fun onSkinDrawableChanged(it: Drawable?) {
        updatePlayerAlbumCover()
    }

    /**
     * Fires each time the base view receives a composition; the cover bitmap is then pushed into
     * it again from a coroutine on AppScope's main launcher.
     */
    private fun onAlbumCompositionChanged(it: LottieComposition) {
        AppScope.launchMain {
            updatePlayerAlbumCover()
        }
    }

    private fun onPlayStateChanged(it: Int?) {
        updatePlaybackAnimation()
    }

    /**
     * Turns the recordSpeed option into a Lottie speed: no option or "8000" gives 7000 / 8000 =
     * 0.875, "7000" gives 1.0, and a non-numeric value falls back to 8000.
     */
    private fun onStyleChanged(it: PlayerStyle) {
        val recordSpeed = it.getOptionConfig("recordSpeed")
        var speedValue = 8000L
        if (recordSpeed != null) {
            speedValue = recordSpeed.value?.toLongOrNull() ?: 8000L
        }
        val speed = calculateSpeed(speedValue)
        // After a speed change the base is resumed only while music plays, so a paused record
        // stays still.
        if (speed != albumBase.speed) {
            albumBase.speed = speed
            if (PlayStateProxyHelper.isPlaying()) albumBase.resumeAnimation()
        }
        val extra = it.getOptionConfig("recordStyle")?.extra
        // Reloads only when a non-null recordStyle extra differs from the one last loaded; a style
        // without that option keeps the current compositions.
        if (styleExtra != extra && extra != null) {
            loadLottieIfNeeded()
        }
    }

    /**
     * When asked to play while the play composition has already advanced, the pause composition
     * runs first and the listener then switches back to the play composition and runs it, chaining
     * the two.
     */
    private fun playAnimation(isPlay: Boolean) {
        playAnimationJob?.cancel()
        playAnimationJob = AppScope.launchMain {
            // Pausing while the pointer progress is still 0 skips the whole block, leaving an
            // unmoved pointer alone.
            if (isPlay || skinPlayAlbumCoverPointer.progress > 0) {
                // A later call can cancel this job during the wait, before any composition is
                // swapped; with a play followed by a pause inside 500 ms, only the pause request's
                // branch runs.
                delay(500)
                if (isPlay
                    && skinPlayAlbumCoverPointer.composition == pointerPlayComposition
                    && skinPlayAlbumCoverPointer.progress > 0
                ) {
                    // 播放合成已有进度时切换为“暂停”合成
                    pointerPauseComposition?.let {
                        skinPlayAlbumCoverPointer.setComposition(it)
                    }
                } else if (isPlay) {
                    pointerPlayComposition?.let {
                        skinPlayAlbumCoverPointer.setComposition(it)
                    }
                } else {
                    pointerPauseComposition?.let {
                        skinPlayAlbumCoverPointer.setComposition(it)
                    }
                }
                // A one-shot listener added per run; it removes itself on end or cancel, so
                // listeners from earlier calls do not stack up.
                skinPlayAlbumCoverPointer.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        skinPlayAlbumCoverPointer.removeAnimatorListener(this)

                        // Only a play request that started on the pause composition continues into
                        // the play composition; a pause run simply ends.
                        if (isPlay && skinPlayAlbumCoverPointer.composition == pointerPauseComposition) {
                            // 从暂停恢复时，将指针切换回“播放”合成
                            pointerPlayComposition?.let {
                                skinPlayAlbumCoverPointer.setComposition(it)
                            }
                            skinPlayAlbumCoverPointer.playAnimation()
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        skinPlayAlbumCoverPointer.removeAnimatorListener(this)
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                // Pointer animations run once, unlike the base, which loops while playing.
                skinPlayAlbumCoverPointer.repeatCount = 0
                skinPlayAlbumCoverPointer.playAnimation()
            }
        }
    }

    /**
     * Reads play state from PlayStateProxyHelper rather than the observed value, so callers such
     * as the load coroutine need not pass it.
     */
    private fun updatePlaybackAnimation() {
        val isPlaying = PlayStateProxyHelper.isPlaying()
        if (isPlaying) {
            albumBase.repeatCount = LottieDrawable.INFINITE
            // A hidden base drawable is made visible again before the loop resumes.
            if (albumBase.drawable != null && !albumBase.drawable!!.isVisible) {
                MLog.i("PlayerAlbumCoverSkinVinylViewWidget", "updatePlayAnimationState: skinPlayAlbumCover invisible")
                albumBase.drawable?.setVisible(true, false)
            }
            albumBase.resumeAnimation()
            playAnimation(true)
        } else {
            albumBase.pauseAnimation()
            playAnimation(false)
        }
    }

    /**
     * 将当前专辑封面缩放到 Lottie 内部图片的尺寸后替换进去。
     */
    private fun updatePlayerAlbumCover() {
        // Sizes the cover to the composition's image_0 bitmap, defaulting to 520 x 520 when the
        // base has no Lottie drawable or no such image; a 400 x 400 embedded image, for example,
        // gets a 400 x 400 cover.
        var imageAsset = albumBase.drawable as? LottieDrawable
        var bitmap1 = imageAsset?.getBitmapForId("image_0")
        var width = 520
        var height = 520
        if (bitmap1 != null) {
            width = bitmap1.width
            height = bitmap1.height
        }
        val bitmap =
            ImageViewHelper.drawableToBitmap(viewModel.getDrawableLiveData().value)
        // With no cover drawable yet, the embedded image is left as it is.
        if (bitmap == null) {
            MLog.e("PlayerAlbumCoverSkinVinylViewWidget", "bitmapDrawable is null")
            return
        }
        // filter is false, so scaling uses nearest-neighbour sampling; the one scaled bitmap is
        // shared by every key.
        val newBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false)
        // Each key is tried on its own, so a failure for one image is logged and the loop goes on.
        lottieImageKeys.forEach {
            try {
                MLog.i("PlayerAlbumCoverSkinVinylViewWidget", "updateBitmap $width,$height")
                albumBase.updateBitmap(it, newBitmap)
            } catch (e: Exception) {
                MLog.e("PlayerAlbumCoverSkinVinylViewWidget", "updatePlayerAlbumCover error: ${e.message}")
            }
        }
    }

    override fun onBind() {
        // Inflated without a parent, so the addView call below supplies the -1 x -1 (match parent)
        // layout params.
        playSongAlbumLayoutView = LayoutInflater.from(rootView.context)
            .inflate(R.layout.player_album_cover_skin_vinyl, null)
        playSongAlbumLayoutContainer.removeView(playSongAlbumLayoutView)
        playSongAlbumLayoutContainer.addView(playSongAlbumLayoutView, ViewGroup.LayoutParams(-1, -1))
        albumBase = playSongAlbumLayoutView.findViewById(R.id.skin_player_album_cover)
        skinPlayAlbumCoverPointer = playSongAlbumLayoutView.findViewById(R.id.skin_play_album_cover_pointer)
        skinPlayerAlbumLottieList = arrayListOf(albumBase, skinPlayAlbumCoverPointer)

        // LiveData observers are tied to this widget's lifecycle and deliver only while it is
        // active.
        viewModel.getDrawableLiveData().observe(this) {
            onSkinDrawableChanged(it)
        }
        // Added before loadLottieIfNeeded runs, so the first base composition it sets also
        // receives the cover.
        albumBase.addLottieOnCompositionLoadedListener {
            onAlbumCompositionChanged(it)
        }
        viewModel.getPlayStateLiveData().observe(this) {
            onPlayStateChanged(it)
        }
        viewModel.getStyleLiveData().observe(this) {
            onStyleChanged(it)
        }
        // Started last because its main-thread block sets compositions on the views found above.
        loadLottieIfNeeded()
    }

    /**
     * Detaches the vinyl layout and cancels both Lottie animations.
     */
    override fun onUnbind() {
        super.onUnbind()
        playSongAlbumLayoutContainer.removeView(playSongAlbumLayoutView)
        skinPlayerAlbumLottieList.forEach {
            it.cancelAnimation()
        }
    }

    /**
     * Names the container for a shared-element transition keyed by the current song id, e.g.
     * "shareElementAlbum_0" when there is no current song.
     */
    override fun getTransitionNames(): List<Pair<View, String>> {
        return listOf(
            Pair(playSongAlbumLayoutContainer, "shareElementAlbum_${(MusicPlayerHelper.getInstance().getCurrentSong()?.songId ?: 0L)}")
        )
    }

    companion object {
        /**
         * Speed is speed * scale / duration, so a 7000 ms duration runs at 1.0 and longer
         * durations slow the loop; a zero duration gives an infinite Float.
         */
        fun calculateSpeed(duration: Long, speed: Int = 7000, scale: Float = 1.0f): Float {
            return speed * scale / duration
        }

        // Lottie 资源的键名，皮肤配置中的 recordStyle 可覆盖前三项
        var albumBaseKey = "skin_player_album_cover_base"
        var pointerPlayKey = "skin_player_album_cover_pointer_play"
        var pointerPauseKey = "skin_player_album_cover_pointer_pause"
        /**
         * Keys looked up in the recordStyle extra map; only this class can change them.
         */
        var baseStyleKey = "player_base"
            private set
        var playStyleKey = "player_play"
            private set
        var pauseStyleKey = "player_pause"
            private set

        /**
         * Image ids in the base composition that receive the album cover.
         */
        private val lottieImageKeys: ArrayList<String> = arrayListOf("image_0")
    }
}
