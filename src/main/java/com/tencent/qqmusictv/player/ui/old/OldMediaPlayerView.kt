/*
 * Hosts the video output of a VideoPlayer and draws the decoration around it: a background image
 * or album cover, a loading indicator and a progress bar. An XML attribute decides whether video
 * goes to a SurfaceView or a TextureView. The init block reads styled attributes, inflates the
 * layout, sets the starting visibility of each part and registers surface callbacks on whichever
 * video view is in use. setPlayer moves the event and video listeners from the old player to the
 * new one and hands over any surface already available. After that, playback state drives the
 * loading view, and video size changes drive changeVideoSize3, which letterboxes the video view by
 * posting new margins to the main thread.
 */
package com.tencent.qqmusictv.player.ui.old

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusictv.player.core.PlaybackException
import com.tencent.qqmusictv.player.core.Player
import com.tencent.qqmusictv.player.core.VideoPlayer
import com.tencent.qqmusictv.player.ui.AlbumCoverView
import com.tencent.qqmusictv.player.ui.MediaLoadingView
import com.tencent.qqmusictv.player.ui.R
import com.tencent.qqmusictv.player.ui.ViewCompat
import com.tencent.qqmusictv.player.ui.magicColor.MagicColorUtil

/**
 * Acts as its own LifecycleOwner by exposing lifecycleRegistry through the lifecycle property.
 */
class OldMediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {

    /**
     * Set only by setPlayer and null until then. Every use goes through a safe call, so player
     * calls made before a player is attached do nothing.
     */
    private var player: VideoPlayer? = null

    private var lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    private var centerId: Int = R.id.center

    private var mvVisible: Boolean = true

    /**
     * Defaults to 16:9 (about 1.778) and can be overridden by the mv_aspect_ratio attribute. The
     * init block passes it to setMVAspectRatio.
     */
    private var mvAspectRatio: Float = 16.0f / 9.0f

    /**
     * Registered on the player in setPlayer. It is removed from the old player in setPlayer and
     * from the current player in onDetachedFromWindow. Only the playback state callback does any
     * work.
     */
    val onPlayerEventListener: Player.EventListener = object : Player.EventListener {
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
        }

        override fun onPlaybackStateChanged(state: Int) {
            MLog.d(TAG, "player isLoading $state")
            // This callback may arrive off the main thread; updateLoadingViewByState moves the
            // view update onto it.
            updateLoadingViewByState(state)
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
        }

        override fun onRenderedFirstFrame() {
        }

        override fun onPlayerError(error: PlaybackException?) {
        }
    }

    private val videoListener = object : Player.VideoListener {
        override fun onVideoSizeChanged(width: Int, height: Int) {
            MLog.d(
                TAG,
                "onVideoSizeChanged() called with: width = $width, height = $height"
            )
            // The target area is the whole OldMediaPlayerView, not the SurfaceView or TextureView
            // inside it.
            changeVideoSize3(width, height, this@OldMediaPlayerView.width, this@OldMediaPlayerView.height)
        }

        override fun onFirstFrame() {
        }
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    private var backgroundImageRes = 0

    private var playStateVisible = false

    private var playControllerVisible = false

    private var useTextureView = false

    /**
     * Holds one of the four BACKGROUND_VIEW_TYPE constants. An integer outside them matches no
     * branch in setBackgroundViewType, so visibilities stay as they were.
     */
    private var backgroundViewType = BACKGROUND_VIEW_TYPE_DISABLED

    /**
     * Stored in pixels because the attribute is read with getDimension.
     */
    private var mvCornerRadius = 0.0f

    private var seekVisible = false

    companion object {
        private const val TAG = "OldMediaPlayerView"

        /**
         * A selected album cover is scaled to 120% of its size around its centre.
         */
        private const val SCALE_FACTOR = 1.2f

        private const val BACKGROUND_VIEW_TYPE_DISABLED = 0
        private const val BACKGROUND_VIEW_TYPE_IMAGE = 1
        private const val BACKGROUND_VIEW_TYPE_CIRCLE_COVER = 2
        private const val BACKGROUND_VIEW_TYPE_CIRCLE_COVER_ONLY = 3
    }

    private var backgroundImage: ImageView? = null

    /**
     * Read-only public accessor for the album cover view found during init.
     */
    val albumCoverView: AlbumCoverView?
        get() = albumCoverView1

    private var albumCoverView1: AlbumCoverView? = null

    private var backgroundViewLayout: ConstraintLayout? = null

    private var mvCornerCard: CardView? = null

    private var mvPlayView: FrameLayout? = null

    private var surfaceView: SurfaceView? = null

    private var textureView: TextureView? = null

    /**
     * Wraps the TextureView's SurfaceTexture so the player can render into it. It is created in
     * setPlayer or onSurfaceTextureAvailable, and released and cleared in
     * onSurfaceTextureDestroyed.
     */
    private var textureSurface: Surface? = null

    private var loadingView: MediaLoadingView? = null

    private var progressBar: SeekBar? = null

    /**
     * Stays false while init runs and becomes true on its last step. onSurfaceTextureAvailable
     * creates a surface only when this is true.
     */
    private var ready = false

    init {
        val resources = context.resources
        // Runs before the styled attributes are read, so dimension attributes such as
        // mv_corner_radius are resolved after this adjustment.
        ViewCompat.adjustDensity(resources.displayMetrics, resources.configuration)
        // When the view is built in code, attrs is null and every field keeps its default.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.OldMediaPlayerView)
            try {
                backgroundImageRes = typedArray.getResourceId(
                    R.styleable.OldMediaPlayerView_background_image,
                    backgroundImageRes
                )
                mvVisible = typedArray.getBoolean(R.styleable.OldMediaPlayerView_mv_visible, mvVisible)
                mvAspectRatio = typedArray.getFloat(R.styleable.OldMediaPlayerView_mv_aspect_ratio, mvAspectRatio)
                playStateVisible = typedArray.getBoolean(R.styleable.OldMediaPlayerView_play_state_visible, playStateVisible)
                playControllerVisible = typedArray.getBoolean(R.styleable.OldMediaPlayerView_play_controller_visible, playControllerVisible)
                useTextureView = typedArray.getBoolean(R.styleable.OldMediaPlayerView_use_texture_view, useTextureView)
                backgroundViewType = typedArray.getInt(R.styleable.OldMediaPlayerView_background_view_type, backgroundViewType)
                mvCornerRadius = typedArray.getDimension(R.styleable.OldMediaPlayerView_mv_corner_radius, mvCornerRadius)
                seekVisible = typedArray.getBoolean(R.styleable.OldMediaPlayerView_seek_visible, seekVisible)
            } finally {
                // Recycled in finally, so the TypedArray is returned even if a getter throws.
                typedArray.recycle()
            }
        }

        // The layout is inflated with this view as its root, so its children become direct
        // children here; every findViewById call below depends on this.
        LayoutInflater.from(context).inflate(R.layout.old_media_player_view, this)

        backgroundImage = findViewById(R.id.background_image)
        albumCoverView1 = findViewById(R.id.album_cover)
        backgroundViewLayout = findViewById(R.id.background_view_layout)
        // A value of 0 means no background_image attribute was given. The visibility set here can
        // still be overridden by setBackgroundViewType further down.
        if (backgroundImageRes != 0) {
            backgroundImage?.setImageResource(backgroundImageRes)
            backgroundImage?.visibility = View.VISIBLE
        }
        mvCornerCard = findViewById(R.id.mv_player_corner_card)
        mvCornerCard?.radius = mvCornerRadius
        mvPlayView = findViewById(R.id.mv_play)
        setMVVisible(mvVisible)
        surfaceView = findViewById(R.id.surface_view_mv)
        textureView = findViewById(R.id.texture_view_mv)
        // Exactly one of the two video views is visible. Only that one gets callbacks below and
        // margin updates later.
        if (useTextureView) {
            textureView?.visibility = View.VISIBLE
            surfaceView?.visibility = View.GONE
        } else {
            textureView?.visibility = View.GONE
            surfaceView?.visibility = View.VISIBLE
        }
        // setMVAspectRatio posts its work, so the margins are computed after the first layout,
        // when mvPlayView has a size.
        setMVAspectRatio(mvAspectRatio)

        if (useTextureView) {
            textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }

                // Returning true lets the TextureView release the SurfaceTexture when it is
                // destroyed, after the player stops rendering into it.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    // The player is detached only if it is still rendering into this wrapper. The
                    // wrapper is released either way.
                    if (textureSurface != null && textureSurface == player?.videoComponent?.videoSurface) {
                        player?.setVideoSurface2(null)
                    }
                    textureSurface?.release()
                    textureSurface = null
                    return true
                }

                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    MLog.d(
                        TAG,
                        "onSurfaceTextureAvailable(), " +
                            "this: ${this@OldMediaPlayerView}, fragmentVisible: $ready, " +
                            "called with: surface = $surface, width = $width, height = $height"
                    )
                    // Any earlier wrapper is released before the new texture is wrapped, so at
                    // most one Surface is held at a time.
                    if (ready) {
                        textureSurface?.release()
                        textureSurface = Surface(surface)
                        player?.setVideoSurface2(textureSurface)
                    }
                }
            }
        } else {
            surfaceView?.holder?.addCallback(object : SurfaceHolder.Callback {

                // 宽高改变
                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                    // Only logs; size changes are handled through the view's onSizeChanged
                    // instead.
                    MLog.d(
                        TAG, "surfaceChanged() called with: " +
                                "holder = ${holder.surface}, " +
                                "format = $format, width = $width, height = $height, this: ${this@OldMediaPlayerView}"
                    )
                }

                // SurfaceView创建时调用
                override fun surfaceCreated(holder: SurfaceHolder) {
                    MLog.d(
                        TAG,
                        "surfaceCreated, holder.surface: ${holder.surface}, this: ${this@OldMediaPlayerView}"
                    )

                    // 先将Surface重置为空，再设置新的surface
                    player?.setVideoSurface2(null)
                    player?.setVideoSurface2(holder.surface)
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    MLog.d(
                        TAG,
                        "surfaceDestroyed, this: ${this@OldMediaPlayerView}, holder.surface: ${holder.surface}"
                    )

                    // 销毁的是播放器正在使用的surface时，将Surface置为空
                    if (holder.surface == player?.videoComponent?.videoSurface) {
                        MLog.d(TAG, "setSurface to null.")
                        player?.setVideoSurface2(null)
                    }
                }
            })
        }
        // play_state_visible controls only the initial visibility. updateLoadingViewByState still
        // calls showLoading and hideLoading either way.
        loadingView = findViewById(R.id.loading_view)
        if (playStateVisible) {
            loadingView?.visibility = View.VISIBLE
        } else {
            loadingView?.visibility = View.GONE
        }
        // This runs after the background image was made visible, so the type decides the final
        // result. For example, a background_image with the default DISABLED type ends up GONE; the
        // image shows only with type IMAGE.
        setBackgroundViewType(backgroundViewType)

        progressBar = findViewById(R.id.media_progress_bar)
        if (seekVisible) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }

        // From here on, TextureView availability callbacks create and attach a surface.
        ready = true
    }

    /**
     * Fits the video inside the target area while keeping its aspect ratio, by adding margins on
     * one axis. The products are computed in Int before dividing. Example: a 1920x1080 video in a
     * 1920x1200 view gives widthMargin (1920 - 2133) / 2 = -106. Because that is negative, the
     * vertical branch gives (1200 - 1080) / 2 = 60 on top and bottom. A 1440x1080 video in
     * 1920x1080 gives 240 on the left and right.
     */
    private fun changeVideoSize3(
        mVideoWidth: Int,
        mVideoHeight: Int,
        mSurfaceViewWidth: Int,
        mSurfaceViewHeight: Int
    ) {
        MLog.d(TAG, "changeVideoSize() called with: videoWidth = $mVideoWidth, " +
                "videoHeight = $mVideoHeight, surfaceWidth = $mSurfaceViewWidth, surfaceHeight = $mSurfaceViewHeight")
        // Returning here avoids dividing by zero. onSizeChanged passes 0 whenever no player is
        // set.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            MLog.e(TAG, "invalid video width($mVideoWidth) or height($mVideoHeight)")
            return
        }
        MLog.d(TAG, "onVideoSizeChanged mSurfaceViewWidth:$mSurfaceViewWidth mSurfaceViewHeight:$mSurfaceViewHeight")
        // Returns only when both sides are zero. If just one is zero, the calculation still runs.
        if (mSurfaceViewWidth == 0 && mSurfaceViewHeight == 0) {
            return
        }

        val widthMargin = (mSurfaceViewWidth - mSurfaceViewHeight * mVideoWidth / mVideoHeight) / 2
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        if (widthMargin < 0) {
            val margin = (mSurfaceViewHeight - mSurfaceViewWidth * mVideoHeight / mVideoWidth) / 2

            MLog.i(TAG, "onSizeChanged vertical margin:$margin")
            layoutParams.setMargins(0, margin, 0, margin)
        } else {
            MLog.i(TAG, "onSizeChanged horizontal margin:$widthMargin")
            layoutParams.setMargins(widthMargin, 0, widthMargin, 0)
        }

        // Always posted to the main looper, even from the main thread, so the layout change runs
        // after the current call returns. Margins applied here replace those set by
        // setMVAspectRatio; whichever runs last wins.
        Handler(Looper.getMainLooper()).post {
            var resList: List<View?>? = null
            // Only the video view that init made visible receives the new layout params.
            if (this.useTextureView) {
                resList = listOf(textureView)
            } else {
                resList = listOf(surfaceView)
            }

            resList?.let { res ->
                res[0]?.layoutParams = layoutParams
            }
        }
    }

    /**
     * 在主线程中执行 block，已在主线程时直接执行
     */
    fun runOnMainThread(block: () -> Unit) {
        // Compares with the main looper's thread to decide whether the block runs now or is
        // queued.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            Handler(Looper.getMainLooper()).post {
                block()
            }
        } else {
            block()
        }
    }

    fun updateLoadingViewByState(state: Int?) {
        runOnMainThread {
            // Only state 2 shows the loading indicator. Every other value, including null, hides
            // it.
            if (state == 2) {
                MLog.d(TAG, "updateLoadingViewByState, show loading")
                loadingView?.showLoading()
            } else {
                MLog.d(TAG, "updateLoadingViewByState, hide loading")
                loadingView?.hideLoading()
            }
        }
    }

    /**
     * The listeners are removed, but the player reference stays. They are only added again by a
     * later setPlayer call.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        MLog.d(TAG, "[onDetachedFromWindow]")
        player?.removeListener(onPlayerEventListener)
        player?.removeVideoListener(videoListener)
    }

    /**
     * Refits the video to the new size using the player's current video dimensions. With no
     * player, zeros are passed and changeVideoSize3 returns early.
     */
    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        MLog.d(TAG, "onSizeChanged() called with: newWidth = $newWidth, newHeight = $newHeight, oldWidth = $oldWidth, oldHeight = $oldHeight")
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        changeVideoSize3(player?.videoWidth ?: 0, player?.videoHeight ?: 0, newWidth, newHeight)
    }

    /**
     * Alpha is reset to 1 before the early return. The method returns if the cover is missing, not
     * visible or not yet laid out (height 0). It animates only when the selected state actually
     * changes, so calling it twice with true does not restart the animation. A null argument is
     * treated as deselect.
     */
    fun setAlbumCoverSelected(isSelected: Boolean?) {
        MLog.d(TAG, "setAlbumCoverSelected isSelected = [$isSelected]")
        albumCoverView?.alpha = 1.0f
        if (albumCoverView?.height == 0 || albumCoverView?.visibility != View.VISIBLE) return
        if (isSelected == true) {
            if (albumCoverView?.isSelected == false) {
                albumCoverView?.setActive(true)
                albumCoverView?.isSelected = true
                albumCoverView?.invalidate()
                // Scales from 1 to 1.2 around the centre over 500 ms. fillAfter keeps the enlarged
                // size once the animation ends.
                val animation = ScaleAnimation(1f, SCALE_FACTOR, 1f, SCALE_FACTOR, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                animation.fillAfter = true
                animation.duration = 500
                albumCoverView?.startAnimation(animation)
            }
        } else if (albumCoverView?.isSelected == true) {
            albumCoverView?.setActive(false)
            albumCoverView?.isSelected = false
            albumCoverView?.invalidate()
            // Reverses the selection animation, from 1.2 back to 1, and keeps the final size.
            val animation = ScaleAnimation(SCALE_FACTOR, 1f, SCALE_FACTOR, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            animation.fillAfter = true
            animation.duration = 500
            albumCoverView?.startAnimation(animation)
        }
    }

    fun setBackgroundViewType(type: Int?) {
        MLog.d(TAG, "setBackgroundViewType() called with: type = $type")
        // A null type is ignored, and the stored backgroundViewType is left unchanged.
        if (type == null) return
        backgroundViewType = type
        when (type) {
            BACKGROUND_VIEW_TYPE_DISABLED -> {
                backgroundImage?.visibility = View.GONE
                albumCoverView?.visibility = View.GONE
                backgroundViewLayout?.visibility = View.GONE
            }
            BACKGROUND_VIEW_TYPE_IMAGE -> {
                backgroundImage?.visibility = View.VISIBLE
                albumCoverView?.visibility = View.GONE
                backgroundViewLayout?.visibility = View.GONE
            }
            // Shows a cover 200dp square, centred vertically by top and bottom constraints, and
            // offset 150dp from the parent's left and start edges.
            BACKGROUND_VIEW_TYPE_CIRCLE_COVER -> {
                backgroundImage?.visibility = View.GONE
                albumCoverView?.visibility = View.VISIBLE
                backgroundViewLayout?.visibility = View.VISIBLE
                val constraintSet = ConstraintSet()
                // Cloning copies the layout's current constraints, so applyTo changes only the
                // cover's constraints. clear drops the cover's inflated constraints before new
                // ones are added.
                constraintSet.clone(backgroundViewLayout)
                albumCoverView?.let {
                    constraintSet.clear(it.id)
                    constraintSet.constrainWidth(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    constraintSet.constrainHeight(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP,
                        0
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp150).toInt()
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp150).toInt()
                    )
                    constraintSet.applyTo(backgroundViewLayout)
                }
            }
            // Shows the same 200dp cover, centred on both axes with no offsets.
            BACKGROUND_VIEW_TYPE_CIRCLE_COVER_ONLY -> {
                backgroundImage?.visibility = View.GONE
                albumCoverView?.visibility = View.VISIBLE
                backgroundViewLayout?.visibility = View.VISIBLE
                val constraintSet = ConstraintSet()
                constraintSet.clone(backgroundViewLayout)
                albumCoverView?.let {
                    constraintSet.clear(it.id)
                    constraintSet.constrainWidth(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    constraintSet.constrainHeight(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        0
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        0
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT
                    )
                    constraintSet.connect(
                        it.id,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END
                    )
                    constraintSet.applyTo(backgroundViewLayout)
                }
            }
        }
    }

    /**
     * Only the card changes; the mvCornerRadius field keeps its attribute value.
     */
    fun setCornerRadius(radius: Float) {
        mvCornerCard?.radius = radius
    }

    /**
     * The parameter shadows the field, and the field is not updated. The work is posted so
     * mvPlayView has been measured. Example: a 1920x1080 view with a ratio of 4/3 expects a width
     * of 1440 and gets margins of 240 on each side. When the view is narrower than the ratio
     * needs, the margin is clamped to 0.
     */
    fun setMVAspectRatio(mvAspectRatio: Float) {
        post {
            MLog.d(TAG, "setMVAspectRatio() called with: mvAspectRatio = $mvAspectRatio")
            val viewHeight = mvPlayView?.height ?: 0
            val viewWidth = mvPlayView?.width ?: 0
            val expectVideoValidWidth = (viewHeight * mvAspectRatio).toInt()
            var margin = (viewWidth - expectVideoValidWidth) / 2
            if (margin < 0) {
                margin = 0
            }
            MLog.d(
                TAG,
                "setMVAspectRatio: viewHeight $viewHeight, viewWidth: $viewWidth, margin: $margin"
            )
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.setMargins(margin, 0, margin, 0)
            if (useTextureView) {
                textureView?.layoutParams = layoutParams
            } else {
                surfaceView?.layoutParams = layoutParams
            }
        }
    }

    /**
     * The play view and its corner card are always shown or hidden together.
     */
    fun setMVVisible(mvVisible: Boolean) {
        if (mvVisible) {
            mvPlayView?.visibility = View.VISIBLE
            mvCornerCard?.visibility = View.VISIBLE
        } else {
            mvPlayView?.visibility = View.GONE
            mvCornerCard?.visibility = View.GONE
        }
    }

    /**
     * A null array is ignored. The progress drawable must be a LayerDrawable with at least three
     * layers, because layers 0 and 2 are recoloured.
     */
    fun setMagicColor(hsv: FloatArray?) {
        if (hsv == null) return
        // An array of exactly three elements that are all -1 selects the default
        // accent colors. Any other array is treated as an HSV color.
        if (hsv.size == 3 && hsv[0] == -1f && hsv[1] == -1f && hsv[2] == -1f) {
            albumCoverView?.borderColor = MagicColorUtil.withAlpha(1.0f, MagicColorUtil.getAccentColor())
            val progressDrawable = progressBar?.progressDrawable as LayerDrawable
            progressDrawable.getDrawable(2).setColorFilter(MagicColorUtil.getAccentColor(), PorterDuff.Mode.SRC)
            progressDrawable.getDrawable(0).setColorFilter(MagicColorUtil.withAlpha(0.1f, MagicColorUtil.getWhite()), PorterDuff.Mode.SRC)
        } else {
            albumCoverView?.borderColor = MagicColorUtil.hsvToMagicColor(hsv, 255)
            val progressDrawable = progressBar?.progressDrawable as LayerDrawable
            progressDrawable.getDrawable(2).setColorFilter(MagicColorUtil.hsvToMagicColor(hsv, 255), PorterDuff.Mode.SRC)
            // The background colour of layer 0 uses alpha 25 out of 255, about 10%.
            progressDrawable.getDrawable(0).setColorFilter(MagicColorUtil.hsvToBackgroundColor(hsv, (255 * 0.1).toInt()), PorterDuff.Mode.SRC)
        }
    }

    // 解绑旧播放器的监听，绑定新播放器并设置当前可用的surface
    fun setPlayer(player: VideoPlayer?) {
        // Listeners come off the old player before the reference is replaced, so the old player
        // stops driving this view. Passing null only detaches.
        MLog.d(TAG, "[setPlayer]")
        this.player?.removeListener(onPlayerEventListener)
        this.player?.removeVideoListener(videoListener)
        this.player = player

        // Reuses the existing wrapper if there is one. Otherwise it wraps the current
        // SurfaceTexture and stores the wrapper so onSurfaceTextureDestroyed can release it. If
        // the texture is not available yet, onSurfaceTextureAvailable attaches a surface later.
        if (useTextureView) {
            val surface = textureView?.surfaceTexture
            if (surface != null) {
                if (player != null) {
                    player.setVideoSurface2(textureSurface ?: Surface(surface).also { textureSurface = it })
                }
            }
        } else {
            // Only a valid holder surface is handed over now. Otherwise surfaceCreated supplies
            // the surface once it exists.
            if (surfaceView?.holder?.surface != null) {
                if (surfaceView?.holder?.surface != null &&
                    surfaceView?.holder?.surface?.isValid == true &&
                    player != null
                ) {
                    player.setVideoSurface2(surfaceView?.holder?.surface)
                }
            }
        }

        // Listeners are added after the surface is set. Later size callbacks refit the visible
        // video view through changeVideoSize3.
        player?.addVideoListener(videoListener)
        player?.addListener(onPlayerEventListener)
    }

    /**
     * Dropping max to 0 clamps the current progress to 0 before the scale is set back to 10000.
     * percent is a fraction: 0.25 becomes 2500, a quarter of the bar. A null percent resets the
     * bar to 0.
     */
    fun setSeekPercent(percent: Float?) {
        if (percent != null) {
            progressBar?.max = 0
            progressBar?.max = 10000
            progressBar?.progress = (percent * 10000).toInt()
        } else {
            progressBar?.max = 0
            progressBar?.max = 10000
            progressBar?.progress = 0
        }
    }

    /**
     * Changes only the view's visibility; the seekVisible field keeps its attribute value.
     */
    fun setSeekVisible(seekVisible: Boolean) {
        if (seekVisible) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
    }

}
