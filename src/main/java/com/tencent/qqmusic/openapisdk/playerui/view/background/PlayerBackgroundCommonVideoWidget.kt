/*
 * Shows a looping video behind the player UI by stacking a preview image and a SurfaceView in a
 * ConstraintLayout inside the given container. onBind adds the views, registers the surface
 * callback and posts prepareVideo, which replaces any existing player, creates a new one for
 * videoPath and starts it once the listener sees PREPARED. The player and the surface meet from
 * either side: prepareVideo attaches the surface if it is already valid, otherwise the
 * SurfaceHolder callback attaches it on creation. Size reports from the player drive
 * onVideoSizeChanged, which resizes the surface to cover the container. Every method first checks
 * one bit of SwordSwitches.switches5 and returns early when it is set and SwordProxy reports the
 * call as supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.tencent.qqmusic.IQQMusicVideoPlayer
import com.tencent.qqmusic.QQMusicVideoPlayerManager
import com.tencent.qqmusic.function.IPlayEventListener
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.player.PlayerState
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.appcompat.widget.TImageView

open class PlayerBackgroundCommonVideoWidget(container: ViewGroup, videoPath: String) : ViewWidget() {

    private val logTag = "PlayerBackgroundVideoWidget"
    private val container = container
    private var videoPath: String = videoPath
    private var player = null as IQQMusicVideoPlayer?;
    /**
     * Each view gets a generated id because ConstraintSet in updateSurfaceSize addresses views
     * only by id.
     */
    private val layout = ConstraintLayout(container.context).also { it.id = View.generateViewId() }
    private val surfaceView = SurfaceView(container.context).also { it.id = View.generateViewId() }
    private val previewImageView = TImageView(container.context).also { it.id = View.generateViewId() }

    private fun initPlayer(path: String?) {
        // A null path leaves any current player untouched; prepareVideo destroys the old one
        // before calling this. The listener is whatever getEventListener returns, so an override
        // changes which callbacks this player drives.
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[990].toInt() shr 2) and 1) > 0
            && SwordProxy.proxyOneArg(path, this, 52723).isSupported) return
        path ?: return
        player = QQMusicVideoPlayerManager.createPlayer(path, logTag, false)
        player?.addPlayEventListener(getEventListener())
        player?.setLooping(true)
        player?.setAudioOnly(true);
    }

    private fun bindSurfaceCallback() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[987].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 52702).isSupported) return
        // Removing before adding keeps the callback registered once even if onBind runs again.
        surfaceView.holder?.removeCallback(surfaceHolderCallback)
        surfaceView.holder?.addCallback(surfaceHolderCallback)
    }

    private fun releasePlayer() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[987].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 52701).isSupported) return
        // The surface is detached before destroy, and player is nulled so later surface callbacks
        // and onVisible/onInvisible become no-ops.
        player?.setSurface(null)
        player?.destroy()
        player = null
    }

    private fun prepareVideo(widget: PlayerBackgroundCommonVideoWidget) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[992].toInt() shr 1) and 1) > 0
            && SwordProxy.proxyOneArg(widget, null, 52738).isSupported) return
        // The path is read when the posted task runs, not when it was scheduled, so a setVideoPath
        // in between is picked up. An empty path returns before the old player is destroyed.
        val videoPreViewUrl = widget.videoPath
        MLog.i(logTag, "videoPreViewUrl $videoPreViewUrl")
        if (videoPreViewUrl.isEmpty()) return
        widget.player?.destroy()
        widget.player = null
        initPlayer(videoPreViewUrl)
        player?.prepareAsync()
        // If the surface is not yet valid, surfaceCreated attaches it later to the new player.
        if (widget.surfaceView.holder.surface.isValid) {
            player?.setSurface(widget.surfaceView.holder.surface)
        }
    }

    /**
     * The default listener handed to each new player through getEventListener.
     */
    private val eventListener: IPlayEventListener = object : IPlayEventListener {
        override fun onProgressChanged(width: Int?, height: Int?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[972].toInt() shr 7) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(width, height), this, 52584).isSupported) return

            // Forwards the reported dimensions as the video size.
            onVideoSizeChanged(width, height)
        }

        override fun onPlayerStateChanged(state: PlayerState, extraInfo: Bundle?) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[972].toInt() shr 3) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(state, extraInfo), this, 52580).isSupported) return

            if (state == PlayerState.PREPARED) {
                // Only the visibility log runs on the UI thread; play() below is called directly
                // on the listener's thread.
                AppScope.launchUI {
                    val switchesUi = SwordSwitches.switches5
                    if (switchesUi != null && (switchesUi[964].toInt() and 1) > 0
                        && SwordProxy.proxyOneArg(null, this, 52513).isSupported) return@launchUI
                    MLog.i(logTag, "preImageView " + (previewImageView.visibility == View.VISIBLE).toString())
                }
                player?.play()
            }

        }
    }

    /**
     * Subclasses can override this to supply their own listener; initPlayer registers the returned
     * one.
     */
    open fun getEventListener(): IPlayEventListener {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[984].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 52676)
            if (result.isSupported) return result.result as IPlayEventListener
        }
        return eventListener
    }

    /**
     * Keeps the player's output target in step with the SurfaceView's surface lifecycle; every
     * callback tolerates a null player.
     */
    private val surfaceHolderCallback = object : SurfaceHolder.Callback {
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[973].toInt() shr 5) and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf(holder, format, width, height), this, 52590).isSupported) return
            player?.setSurface(holder.surface)
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[973].toInt() and 1) > 0
                && SwordProxy.proxyOneArg(holder, this, 52585).isSupported) return
            val surface = holder.surface
            player?.setSurface(surface)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && ((switches5[974].toInt() shr 1) and 1) > 0
                && SwordProxy.proxyOneArg(holder, this, 52594).isSupported) return
            player?.setSurface(null)
        }

    }

    init {
        // Runs at construction, before any createPlayer call in prepareVideo.
        QQMusicVideoPlayerManager.init()
    }

    open fun getVideoPlayer(): IQQMusicVideoPlayer? {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[992].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 52737)
            if (result.isSupported) return result.result as IQQMusicVideoPlayer?
        }
        return player
    }

    /**
     * Clones the layout's current constraints so the preview image keeps its own, then pins all
     * four edges of the surface to the parent with a fixed size. With both opposite edges
     * constrained, a surface larger than the container stays centred and spills evenly past each
     * side.
     */
    fun updateSurfaceSize(width: Int, height: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[988].toInt() shr 3) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(width, height), this, 52708).isSupported) return
        val constraintSet = ConstraintSet().also {
            it.clone(layout)
            it.connect(surfaceView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            it.connect(surfaceView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            it.connect(surfaceView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            it.connect(surfaceView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            it.constrainWidth(surfaceView.id, width)
            it.constrainHeight(surfaceView.id, height)
        }
        constraintSet.applyTo(layout)
    }

    open fun onVideoSizeChanged(width: Int?, height: Int?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[991].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf(width, height), this, 52733).isSupported) return
        // The size is applied on the UI thread because it reads container dimensions and edits
        // layout constraints.
        if (height != null && width != null) {
            AppScope.launchUI {
                val switchesUi = SwordSwitches.switches5
                if (switchesUi != null && ((switchesUi[974].toInt() shr 5) and 1) > 0
                    && SwordProxy.proxyOneArg(null, this, 52598).isSupported) return@launchUI
                val containerWidth = container.width.toFloat()
                val containerHeight = container.height.toFloat()

                // Scale the surface so the video covers the container while keeping its aspect ratio
                if (containerWidth > 0 && containerHeight > 0 && width > 0 && height > 0) {
                    // Example: container 1080x1920, video 1920x1080: 1080*1080 < 1920*1920, so
                    // width = 1920/1080*1920 = 3413 and the surface is 3413x1920.
                    if (height * containerWidth < width * containerHeight){
                        val x = containerHeight / height * width
                        updateSurfaceSize(x.toInt(), containerHeight.toInt())
                    }else{
                        val y = containerWidth / width * height
                        updateSurfaceSize(containerWidth.toInt(), y.toInt())
                    }
                }
            }

        }
    }

    /**
     * Only stores the path; it takes effect at the next schedulePrepareVideo.
     */
    fun setVideoPath(videoPath: String) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[983].toInt() shr 7) and 1) > 0
            && SwordProxy.proxyOneArg(videoPath, this, 52672).isSupported) return
        this.videoPath = videoPath
    }

    fun schedulePrepareVideo() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[985].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 52687).isSupported) return
        val widget = this
        // Posting to the container defers preparation until after the current UI work, such as the
        // view additions in onBind.
        container.post { prepareVideo(widget) }
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[984].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 52677).isSupported) return
        // The preview is added first so the surface is drawn above it.
        layout.addView(previewImageView)
        layout.addView(surfaceView)
        container.addView(layout)
        // The callback is registered before preparation is scheduled so a surface created in
        // between still reaches the new player.
        bindSurfaceCallback()
        schedulePrepareVideo()
    }

    override fun onInvisible() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[986].toInt() shr 5) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 52694).isSupported) return
        super.onInvisible()
        player?.pause()
    }

    override fun onUnbind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[986].toInt() shr 6) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 52695).isSupported) return
        super.onUnbind()
        layout.removeAllViews()
        container.removeView(layout)
        releasePlayer()
    }

    override fun onVisible() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[986].toInt() shr 4) and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 52693).isSupported) return
        super.onVisible()
        // Only an ACTIVE_PAUSED player is resumed; a player still preparing starts from the
        // PREPARED callback instead.
        if (player?.playerState == PlayerState.ACTIVE_PAUSED) player?.play()
    }
}
