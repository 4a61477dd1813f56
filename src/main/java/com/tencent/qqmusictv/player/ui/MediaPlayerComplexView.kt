/*
 * Builds a video player surface, a loading indicator and an optional playback controller from an
 * inflated layout, and serves as a LifecycleOwner backed by its own registry. The init block reads
 * XML attributes for controller visibility, texture-view use and corner radius, inflates the
 * layout, and pushes those settings into the child views. Most public setters forward straight to
 * the controller or display view and do nothing if that child was not found. setPlayer gives the
 * VideoPlayer to the display view and, when the context is a LifecycleOwner, attaches a listener
 * that mirrors playing and play-when-ready changes in the play button and loading view on the main
 * thread.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.core.PlaybackException
import com.tencent.qqmusictv.player.core.Player
import com.tencent.qqmusictv.player.core.VideoPlayer

class MediaPlayerComplexView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner {

    companion object {
        private const val TAG = "MediaPlayerView"
    }

    private var displayView: MediaPlayerDisplayView? = null
    private var controllerView: MediaPlayerControllerView? = null
    private var loadingView: MediaLoadingView? = null
    private var playControllerVisible: Boolean = false
    private var useTextureView: Boolean = false
    private var player: VideoPlayer? = null
    private var playerListener: Player.EventListener? = null

    private var cornerRadius: Float = 0f

    /**
     * Backs the lifecycle property that makes this view a LifecycleOwner.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    init {
        val resources = context.resources
        ViewCompat.adjustDensity(resources.displayMetrics, resources.configuration)
        // attrs is null when the view is built from code, so the defaults stay: controller hidden,
        // no texture view, radius 0.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaPlayerComplexView)
            try {
                playControllerVisible =
                    typedArray.getBoolean(
                        R.styleable.MediaPlayerComplexView_play_controller_visible,
                        playControllerVisible)
                useTextureView =
                    typedArray.getBoolean(
                        R.styleable.MediaPlayerComplexView_use_texture_view,
                        useTextureView)
                // getDimension returns the value already converted to pixels.
                cornerRadius =
                    typedArray.getDimension(
                        R.styleable.MediaPlayerComplexView_mv_corner_radius,
                        cornerRadius)
            } finally {
                // Recycling in finally returns the typed array even if a read throws.
                typedArray.recycle()
            }
        }
        // Inflating with this as root attaches the children directly to this layout, so the
        // findViewById calls below must come after it.
        LayoutInflater.from(context).inflate(R.layout.media_player_complex_view, this)
        displayView = findViewById(R.id.media_player_display_view)
        // Later setCornerRadius calls update only the display view, not this field.
        displayView?.setCornerRadius(cornerRadius)
        displayView?.setUseTextureView(useTextureView)

        loadingView = findViewById(R.id.loading_view)

        controllerView = findViewById(R.id.player_controller)
        // This visibility is set once at init; later changes go through setPlayControllerVisible,
        // which calls the controller's own show and hide methods.
        if (playControllerVisible) {
            controllerView?.visibility = View.VISIBLE
        } else {
            controllerView?.visibility = View.GONE
        }
    }

    fun hidePlayController() {
        MLog.d(TAG, "hidePlayController: ")
        controllerView?.hidePlayController()
    }

    fun showPlayController() {
        MLog.d(TAG, "showPlayController: ")
        controllerView?.showPlayController()
    }

    // Runs the block directly on the main thread, otherwise posts it there
    fun runOnMainThread(block: () -> Unit) {
        val currentThread = Thread.currentThread()
        if (currentThread != Looper.getMainLooper().thread) {
            // A new main-looper Handler is made per call, and the post runs the block only after
            // the caller returns.
            Handler(Looper.getMainLooper()).post {
                block()
            }
        } else {
            block()
        }
    }

    fun setCornerRadius(cornerRadius: Float) {
        displayView?.setCornerRadius(cornerRadius)
    }

    fun setMagicColor(magicColor: FloatArray?) {
        // A null colour is ignored, so the controller keeps its previous colour.
        magicColor ?: return
        controllerView?.setMagicColor(magicColor)
    }

    fun setNextButtonOnFocusListener(onFocusListener: View.OnFocusChangeListener) {
        controllerView?.setNextButtonOnFocusListener(onFocusListener)
    }

    fun setNextButtonOnUnFocusListener(unFocusListener: View.OnFocusChangeListener) {
        controllerView?.setNextButtonOnUnFocusListener(unFocusListener)
    }

    fun setOnNextClick(listener: View.OnClickListener?) {
        controllerView?.setOnNextClick(listener)
    }

    fun setOnPlayClick(listener: View.OnClickListener?) {
        controllerView?.setOnPlayClick(listener)
    }

    fun setOnPrevClick(listener: View.OnClickListener?) {
        controllerView?.setOnPrevClick(listener)
    }

    fun setPlayButtonFocused(focused: Boolean) {
        MLog.d(TAG, "setPlayButtonFocused() called with: focused = $focused, playButton.visible = ${controllerView?.visibility}")
        controllerView?.setPlayButtonFocused(focused)
    }

    fun setPlayButtonOnFocusListener(onFocusListener: View.OnFocusChangeListener) {
        controllerView?.setPlayButtonOnFocusListener(onFocusListener)
    }

    fun setPlayButtonOnUnFocusListener(unFocusListener: View.OnFocusChangeListener) {
        controllerView?.setPlayButtonOnUnFocusListener(unFocusListener)
    }

    /**
     * Forwards to the controller's setPlayControllerVisible, unlike setPlayControllerVisible here,
     * which goes through show and hide.
     */
    fun setPlayButtonVisible(visible: Boolean) {
        controllerView?.setPlayControllerVisible(visible)
    }

    fun setPlayControllerLocation(gravity: Int) {
        controllerView?.setPlayControllerGravity(gravity)
    }

    fun setPlayControllerVisible(visible: Boolean) {
        MLog.d(TAG, "setPlayControllerVisible() called with: visible = $visible")
        if (visible) showPlayController() else hidePlayController()
    }

    fun setPlayNextButtonVisible(visible: Boolean) {
        controllerView?.setPlayNextButtonVisible(visible)
    }

    fun setPlayPrevButtonVisible(visible: Boolean) {
        controllerView?.setPlayPrevButtonVisible(visible)
    }

    fun setPlayer(player: VideoPlayer?) {
        // Detaches the listener from the previous player first, so the old player no longer drives
        // this view's button and loading state. Passing null clears both the player and the
        // listener.
        playerListener?.let { this.player?.removeListener(it) }
        playerListener = null
        this.player = player
        displayView?.setPlayer(player)
        // The listener is added only when the context is a LifecycleOwner; each call removes the
        // listener added by an earlier one.
        if (context is LifecycleOwner) {
            playerListener = object : Player.EventListener {

                override fun onRenderedFirstFrame() {
                }

                override fun onPlaybackStateChanged(state: Int) {

                }

                // Player callbacks may arrive off the main thread, so the view updates are routed
                // through runOnMainThread.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    MLog.d(TAG, "player isPlaying $isPlaying")
                    runOnMainThread {
                        if (isPlaying) {
                            // Passes 1 while playing and 0 otherwise; only the playing branch
                            // hides the loading view.
                            controllerView?.setPlayButtonState(1)
                            loadingView?.hideLoading()
                        } else {
                            controllerView?.setPlayButtonState(0)
                        }
                    }
                }

                override fun onPlayWhenReadyChanged(playWhenReady: Boolean) {
                    // The log tag says isLoading, but the value logged is playWhenReady.
                    MLog.d(TAG, "player isLoading $playWhenReady")
                    runOnMainThread {
                        // The loading view is shown on playWhenReady and hidden once playback starts.
                        if (playWhenReady) {
                            loadingView?.showLoading()
                        } else {
                            loadingView?.hideLoading()
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException?) {

                }
            }
            // With a null player nothing is added, though playerListener is still kept until the
            // next call.
            playerListener?.let { this.player?.addListener(it) }
        }
    }

    fun setPrevButtonOnFocusListener(onFocusListener: View.OnFocusChangeListener) {
        controllerView?.setPrevButtonOnFocusListener(onFocusListener)
    }

    fun setPrevButtonOnUnFocusListener(unFocusListener: View.OnFocusChangeListener) {
        controllerView?.setPrevButtonOnUnFocusListener(unFocusListener)
    }

}
