/*
 * A FrameLayout composite for a TV media player that inflates a layout holding a background image,
 * an album cover, a video area (SurfaceView or TextureView), a loading indicator, a playback
 * controller and a seek bar. Styled attributes read in init decide which parts are shown and which
 * video view is used. Init also installs a surface callback, so a drawing surface that appears
 * later is handed to the stored VideoPlayer through setVideoSurface2, while setPlayer covers the
 * opposite order by handing over a surface that already exists. onPlayerEventListener maps
 * playback states to the loading view and play button, and most public setters simply forward to
 * the controller view.
 */
package com.tencent.qqmusictv.player.ui.old

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.graphics.drawable.LayerDrawable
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
import com.tencent.qqmusic.innovation.common.util.DpPxUtil
import com.tencent.qqmusictv.player.core.PlaybackException
import com.tencent.qqmusictv.player.core.Player
import com.tencent.qqmusictv.player.core.VideoPlayer
import com.tencent.qqmusictv.player.ui.AlbumCoverView
import com.tencent.qqmusictv.player.ui.MediaLoadingView
import com.tencent.qqmusictv.player.ui.R
import com.tencent.qqmusictv.player.ui.ViewCompat
import com.tencent.qqmusictv.player.ui.magicColor.MagicColorUtil
import kotlin.jvm.JvmOverloads

/**
 * The JvmOverloads constructors let the view be inflated from XML; when attrs is present it
 * supplies the styled values read in init.
 */
class OldMediaPlayerComplexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {

  private var backgroundImageView: ImageView? = null
  /**
   * Readable by callers, but only assigned in init from the inflated layout.
   */
  var albumCoverView: AlbumCoverView? = null
    private set
  /**
   * The ConstraintLayout whose constraint set setBackgroundViewType rebuilds when placing the
   * album cover.
   */
  private var backgroundViewLayout: ConstraintLayout? = null
  /**
   * Clips the video area; its radius comes from mv_corner_radius and later from setCornerRadius.
   */
  private var mvPlayerCornerCard: CardView? = null
  private var mvPlay: FrameLayout? = null
  /**
   * Only one of these two views is made visible, chosen by useTextureView; the other stays in the
   * layout as GONE.
   */
  private var surfaceViewMv: SurfaceView? = null
  private var textureViewMv: TextureView? = null
  /**
   * Wraps the TextureView's SurfaceTexture; this view creates and releases it, and it is null
   * after the texture is destroyed.
   */
  private var textureSurface: Surface? = null
  private var loadingView: MediaLoadingView? = null
  private var playerController: OldMediaPlayerControllerView? = null
  private var seekBar: SeekBar? = null

  /**
   * May be set before or after a surface exists, so both setPlayer and the surface callbacks check
   * for the other before calling setVideoSurface2.
   */
  private var player: VideoPlayer? = null

  private var lifecycleRegistry = LifecycleRegistry(this)

  private var centerViewId: Int = R.id.center

  /**
   * 0 means no image; init only loads and shows an image for a nonzero resource id.
   */
  private var backgroundImageResId: Int = 0

  private var mvVisible = true

  /**
   * Width over height: 16 / 9f is a Float division, about 1.778, not the integer 1.
   */
  private var mvAspectRatio = 16 / 9f

  private var playStateVisible = false

  private var playControllerVisible = false

  /**
   * Only set in init; it picks the visible video view and the callback installed, and setPlayer
   * branches on it the same way.
   */
  private var useTextureView = false

  /**
   * One of the BACKGROUND_VIEW_TYPE_ constants; init passes it to setBackgroundViewType.
   */
  private var backgroundViewType = 0

  private var mvCornerRadius = 0f

  private var seekVisible = false

  /**
   * Public so it can be added to a player; this class never adds it itself and only removes it
   * from the current player on detach.
   */
  val onPlayerEventListener = object : Player.EventListener {

    override fun onPlayerError(error: PlaybackException?) {

    }

    override fun onPlaybackStateChanged(state: Int) {
      MLog.d(TAG, "player onPlaybackStateChanged $state")
      // the loading view is only shown in state 2
      if (state == 2) {
        loadingView?.showLoading()
      } else {
        loadingView?.hideLoading()
      }
      // play button state 0 in state 3, otherwise 1
      if (state == 3) {
        playerController?.setPlayButtonState(0)
      } else {
        playerController?.setPlayButtonState(1)
      }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
    }

    override fun onRenderedFirstFrame() {
    }
  }

  /**
   * Both only log and forward, doing nothing if the layout has no player_controller.
   */
  fun hidePlayController() {
    MLog.d(TAG, "hidePlayController: ")
    playerController?.hidePlayController()
  }

  fun showPlayController() {
    MLog.d(TAG, "showPlayController: ")
    playerController?.showPlayController()
  }

  override val lifecycle: Lifecycle
    get() = lifecycleRegistry

  /**
   * Stops state callbacks from the current player; the player reference and its surface are left
   * as they are.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    player?.let {
      it.removeListener(onPlayerEventListener)
    }
  }

  init {
    val resources = context.resources
    // Runs before attributes and layout are resolved, so any change it makes to the display
    // metrics applies to the dimensions read below.
    ViewCompat.adjustDensity(resources.displayMetrics, resources.configuration)
    // Without attrs every field keeps its declared default; each getter also receives the current
    // value as its fallback.
    attrs?.let {
      val ta = context.obtainStyledAttributes(it, R.styleable.OldMediaPlayerView)
      try {
        backgroundImageResId = ta.getResourceId(R.styleable.OldMediaPlayerView_background_image, backgroundImageResId)
        mvVisible = ta.getBoolean(R.styleable.OldMediaPlayerView_mv_visible, mvVisible)
        mvAspectRatio = ta.getFloat(R.styleable.OldMediaPlayerView_mv_aspect_ratio, mvAspectRatio)
        playStateVisible = ta.getBoolean(R.styleable.OldMediaPlayerView_play_state_visible, playStateVisible)
        playControllerVisible = ta.getBoolean(R.styleable.OldMediaPlayerView_play_controller_visible, playControllerVisible)
        useTextureView = ta.getBoolean(R.styleable.OldMediaPlayerView_use_texture_view, useTextureView)
        backgroundViewType = ta.getInt(R.styleable.OldMediaPlayerView_background_view_type, backgroundViewType)
        mvCornerRadius = ta.getDimension(R.styleable.OldMediaPlayerView_mv_corner_radius, mvCornerRadius)
        seekVisible = ta.getBoolean(R.styleable.OldMediaPlayerView_seek_visible, seekVisible)
      } finally {
        // Recycling in finally returns the TypedArray even if a lookup throws.
        ta.recycle()
      }
    }

    LayoutInflater.from(context).inflate(R.layout.old_media_player_complex_view, this)
    backgroundImageView = findViewById(R.id.background_image)
    albumCoverView = findViewById(R.id.album_cover)
    backgroundViewLayout = findViewById(R.id.background_view_layout)

    // setBackgroundViewType at the end of init can hide this again: with the default type 0 the
    // image ends up GONE even when background_image is set.
    if (backgroundImageResId != 0) {
      backgroundImageView?.setImageResource(backgroundImageResId)
      backgroundImageView?.visibility = View.VISIBLE
    }

    mvPlayerCornerCard = findViewById(R.id.mv_player_corner_card)
    mvPlayerCornerCard?.radius = mvCornerRadius
    mvPlay = findViewById(R.id.mv_play)

    // Called after mvPlay and the card are looked up, so it finds both views.
    setMVVisible(mvVisible)
    surfaceViewMv = findViewById(R.id.surface_view_mv)
    textureViewMv = findViewById(R.id.texture_view_mv)
    if (useTextureView) {
      textureViewMv?.visibility = View.VISIBLE
      surfaceViewMv?.visibility = View.GONE
    } else {
      textureViewMv?.visibility = View.GONE
      surfaceViewMv?.visibility = View.VISIBLE
    }
    // The callbacks read the player field when they fire, so they use whichever player setPlayer
    // last stored; with none stored, the surface waits for setPlayer.
    if (useTextureView) {
      textureViewMv?.run {
        surfaceTextureListener = object : TextureView.SurfaceTextureListener {
          override fun onSurfaceTextureAvailable(
              surfaceTexture: SurfaceTexture,
              w: Int,
              h: Int
          ) {
            MLog.d(TAG, "onSurfaceTextureAvailable() called with: surface = $surfaceTexture, width = $w, height = $h")
            // Drops any wrapper left from an earlier texture or made by setPlayer before creating
            // a new one, so at most one Surface is held.
            textureSurface?.release()
            textureSurface = Surface(surfaceTexture)
            player?.setVideoSurface2(textureSurface)
          }

          override fun onSurfaceTextureSizeChanged(
              surface: SurfaceTexture,
              width: Int,
              height: Int
          ) {

          }

          // Returning true tells TextureView to release the SurfaceTexture itself on
          // destruction.
          override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // The player is detached before the Surface is released, so it is not left pointing at
            // a released Surface.
            player?.setVideoSurface2(null)
            textureSurface?.release()
            textureSurface = null
            return true
          }

          override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

          }
        }
      }
    } else {
      surfaceViewMv?.run {
        holder?.run {
          addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(
                holder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
              MLog.d(TAG, "surfaceChanged() called with: holder = $holder, format = $format, width = $width, height = $height")
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {

            }

            override fun surfaceCreated(holder: SurfaceHolder) {
              // Only creation hands the surface over; surfaceDestroyed does not clear it from the
              // player.
              player?.setVideoSurface2(holder.surface)
            }
          })
        }
      }
    }

    loadingView = findViewById(R.id.loading_view)
    // play_state_visible only sets the initial visibility; the listener later shows and hides the
    // loading animation on this view.
    if (playStateVisible) {
      loadingView?.visibility = View.VISIBLE
    } else {
      loadingView?.visibility = View.GONE
    }


    playerController = findViewById(R.id.player_controller)
    if (playControllerVisible) {
      playerController?.visibility = View.VISIBLE
    } else {
      playerController?.visibility = View.GONE
    }
    // Runs after albumCoverView and backgroundViewLayout are found, since the type sets their
    // visibility and constraints.
    setBackgroundViewType(backgroundViewType)

    seekBar = findViewById(R.id.media_progress_bar)
    if (seekVisible) {
      seekBar?.visibility = View.VISIBLE
    } else {
      seekBar?.visibility = View.GONE
    }
  }

  fun setAlbumCoverSelected(isSelected: Boolean?) {
    MLog.d(TAG, "setAlbumCoverSelected isSelected = [$isSelected]")
    // Alpha is reset before the early returns, so even a skipped call leaves the cover opaque.
    albumCoverView?.alpha = 1f
    // Nothing happens while the cover is missing, not yet laid out (height 0) or not VISIBLE.
    if (albumCoverView == null || albumCoverView?.height == 0) {
      return
    }
    if (albumCoverView == null || albumCoverView?.visibility != View.VISIBLE) {
      return
    }
    // Only a change of state animates: null or false count as unselected, and repeating the
    // current value does nothing. Selecting scales from 1.0 to 1.2 around the center over 500 ms,
    // and fillAfter keeps it at 1.2; deselecting scales back from 1.2 to 1.0.
    if (isSelected == true && albumCoverView?.isSelected == false) {
      albumCoverView?.setActive(true)
      albumCoverView?.isSelected = true
      albumCoverView?.invalidate()
      val animation = ScaleAnimation(1f, 1.2F, 1f, 1.2F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).apply {
        fillAfter = true
        duration = 500
      }
      albumCoverView?.startAnimation(animation)
    } else if (isSelected != true && albumCoverView?.isSelected == true) {
      albumCoverView?.setActive(false)
      albumCoverView?.isSelected = false
      albumCoverView?.invalidate()
      val animation = ScaleAnimation(1.2F, 1F, 1.2F, 1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F).apply {
        fillAfter = true
        duration = 500
      }
      albumCoverView?.startAnimation(animation)
    }
  }

  /**
   * Stores the type and shows at most one of the background image and album cover; a value outside
   * 0 to 3 changes only the stored field.
   */
  fun setBackgroundViewType(type: Int) {
    MLog.d(TAG, "setBackgroundViewType() called with: type = $type")
    backgroundViewType = type
    if (type == BACKGROUND_VIEW_TYPE_NONE) {
      backgroundImageView?.visibility = View.GONE
      albumCoverView?.visibility = View.GONE
    } else if (type == BACKGROUND_VIEW_TYPE_BACKGROUND_IMAGE_VIEW) {
      backgroundImageView?.visibility = View.VISIBLE
      albumCoverView?.visibility = View.GONE
    } else if (type == BACKGROUND_VIEW_TYPE_RIGHT_TOP_VIEW) {
      backgroundImageView?.visibility = View.GONE
      albumCoverView?.visibility = View.VISIBLE
      // Cloning keeps the other children's constraints; clearing the cover's entry means only the
      // constraints added below apply to it.
      val constraintSet = ConstraintSet()
      constraintSet.clone(backgroundViewLayout)
      albumCoverView?.run {
        constraintSet.clear(id)
        constraintSet.constrainWidth(id, DpPxUtil.dp2px(150f))
        constraintSet.constrainHeight(id, DpPxUtil.dp2px(150f))
        // Top and bottom pinned to the parent center the 150 dp square vertically, and its left
        // and start edges sit 175 dp in from the parent's.
        constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        constraintSet.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, DpPxUtil.dp2px(175f))
        constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DpPxUtil.dp2px(175f))
        constraintSet.applyTo(backgroundViewLayout)
      }
    } else if (type == BACKGROUND_VIEW_TYPE_CENTER_VIEW) {
      backgroundImageView?.visibility = View.GONE
      albumCoverView?.visibility = View.VISIBLE
      // Draws the cover above its siblings; the constraints below center it on both axes.
      albumCoverView?.bringToFront()
      val constraintSet = ConstraintSet()
      constraintSet.clone(backgroundViewLayout)
      albumCoverView?.run {
        constraintSet.clear(id)
        constraintSet.constrainWidth(id, DpPxUtil.dp2px(150f))
        constraintSet.constrainHeight(id, DpPxUtil.dp2px(150f))
        constraintSet.connect(id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0)
        constraintSet.connect(id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        constraintSet.connect(id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        constraintSet.connect(id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        constraintSet.applyTo(backgroundViewLayout)
      }
    }
  }

  /**
   * Changes only the card; mvCornerRadius keeps the attribute value.
   */
  fun setCornerRadius(value: Float) {
    mvPlayerCornerCard?.radius = value
  }

  fun setMVVisible(visibility: Boolean) {
    if (visibility) {
      mvPlay?.visibility = VISIBLE
      mvPlayerCornerCard?.visibility = VISIBLE
    } else {
      mvPlay?.visibility = GONE
      mvPlayerCornerCard?.visibility = GONE
    }
  }

  /**
   * Null is ignored, and the controller receives the array first, including the all -1 case. This
   * needs media_progress_bar to exist with a LayerDrawable progress drawable of at least three
   * layers, since layers 0 and 2 are tinted without a check.
   */
  fun setMagicColor(hsv: FloatArray?) {
    if (hsv == null) {
      return
    }
    playerController?.setMagicColor(hsv)

    // -1 entries mark a missing magic color, so the default colors are used
    if (hsv.size == 3 && hsv[0] == -1f && hsv[1] == -1f && hsv[2] == -1f) {
      // Default colors: border and layer 2 take the accent color, layer 0 takes white at 0.1
      // alpha; SRC mode replaces each layer's colors with the filter color.
      albumCoverView?.borderColor = MagicColorUtil.withAlpha(1f, MagicColorUtil.getAccentColor())
      (seekBar?.progressDrawable as LayerDrawable).also { drawable ->
        drawable.getDrawable(2).setColorFilter(
            MagicColorUtil.getAccentColor(),
            PorterDuff.Mode.SRC
        )
        drawable.getDrawable(0).setColorFilter(
            MagicColorUtil.withAlpha(0.1f, MagicColorUtil.getWhite()),
            PorterDuff.Mode.SRC
        )
      }
      return
    }
    // Otherwise the border and layer 2 use the hsv magic color and layer 0 the hsv background
    // color.
    albumCoverView?.borderColor = MagicColorUtil.hsvToMagicColor(hsv, 255)
    (seekBar?.progressDrawable as LayerDrawable).also { drawable ->
      drawable.getDrawable(2).setColorFilter(
          MagicColorUtil.hsvToMagicColor(hsv, 255),
          PorterDuff.Mode.SRC
      )
      drawable.getDrawable(0).setColorFilter(
          MagicColorUtil.hsvToBackgroundColor(hsv, 25),
          PorterDuff.Mode.SRC
      )
    }
  }

  /**
   * These setters only forward to the controller view and do nothing if it was not found in the
   * layout.
   */
  fun setNextButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
    playerController?.setNextButtonOnFocusListener(onFocusChangeListener)
  }

  fun setNextButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
    playerController?.setNextButtonOnUnFocusListener(onFocusChangeListener)
  }

  fun setOnNextClick(listener: OnClickListener?) {
    playerController?.setOnNextClick(listener)
  }

  fun setOnPlayClick(listener: OnClickListener?) {
    playerController?.setOnPlayClick(listener)
  }

  fun setOnPrevClick(listener: OnClickListener?) {
    playerController?.setOnPrevClick(listener)
  }

  fun setPlayButtonFocused(focused: Boolean) {
    MLog.d(TAG, "setPlayButtonFocused() called with: focused = $focused, playButton.visible = ${playerController?.visibility}")

    playerController?.setPlayButtonFocused(focused)
  }

  fun setPlayButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
    playerController?.setPlayButtonOnFocusListener(onFocusChangeListener)
  }

  fun setPlayButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
    playerController?.setPlayButtonOnUnFocusListener(onFocusChangeListener)
  }

  /**
   * Forwards to the controller's own setPlayControllerVisible, whereas setPlayControllerVisible
   * here goes through showPlayController and hidePlayController.
   */
  fun setPlayButtonVisible(visible: Boolean) {
    playerController?.setPlayControllerVisible(visible)
  }

  fun setPlayControllerLocation(location: Int) {
    playerController?.setPlayControllerLocation(location)
  }

  fun setPlayControllerVisible(visible: Boolean) {
    MLog.d(TAG, "setPlayControllerVisible() called with: visible = $visible")
    if (visible) {
      showPlayController()
    } else {
      hidePlayController()
    }
  }

  fun setPlayNextButtonVisible(visible: Boolean) {
    playerController?.setPlayNextButtonVisible(visible)
  }

  fun setPlayPrevButtonVisible(visible: Boolean) {
    playerController?.setPlayPrevButtonVisible(visible)
  }

  /**
   * Stores the player and, when a surface already exists, hands it over at once. On the
   * TextureView path an existing textureSurface is reused, otherwise a new wrapper is made and
   * kept so onSurfaceTextureDestroyed can release it. Passing null only clears the field.
   */
  fun setPlayer(player: VideoPlayer?) {
    this.player = player
    if (useTextureView) {
      if (textureViewMv?.surfaceTexture != null && player != null) {
        player.setVideoSurface2(textureSurface ?: Surface(textureViewMv?.surfaceTexture).also { textureSurface = it })
      }
    } else {
      var surface = surfaceViewMv?.holder?.surface
      if (surface != null && player != null) {
        player.setVideoSurface2(
            surfaceViewMv?.holder?.surface
        )
      }
    }
  }

  fun setPrevButtonOnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
    playerController?.setPrevButtonOnFocusListener(onFocusChangeListener)
  }

  fun setPrevButtonOnUnFocusListener(onFocusChangeListener: OnFocusChangeListener) {
    playerController?.setPrevButtonOnUnFocusListener(onFocusChangeListener)
  }

  /**
   * percent is a fraction mapped onto 0 to 10000: 0.25 gives progress 2500 and null gives 0;
   * ProgressBar clamps values outside the range, so 1.5 shows as 10000. Dropping max to 0 first
   * clamps the current progress to 0 before the new value is set.
   */
  fun setSeekPercent(percent: Float?) {
    if (percent != null) {
      seekBar?.max = 0
      seekBar?.max = 10000
      seekBar?.progress = (percent * 10000).toInt()
    } else {
      seekBar?.max = 0
      seekBar?.max = 10000
      seekBar?.progress = 0
    }
  }

  fun setSeekVisible(visible: Boolean) {
    if (visible) {
      seekBar?.visibility = View.VISIBLE
    } else {
      seekBar?.visibility = View.GONE
    }
  }

  /**
   * The BACKGROUND_VIEW_TYPE_ values are the ones setBackgroundViewType branches on and the ones
   * background_view_type is matched against.
   */
  companion object {

    private const val TAG = "MediaPlayerView"

    const val BACKGROUND_VIEW_TYPE_NONE = 0

    const val BACKGROUND_VIEW_TYPE_BACKGROUND_IMAGE_VIEW = 1

    const val BACKGROUND_VIEW_TYPE_RIGHT_TOP_VIEW = 2

    const val BACKGROUND_VIEW_TYPE_CENTER_VIEW = 3

  }
}
