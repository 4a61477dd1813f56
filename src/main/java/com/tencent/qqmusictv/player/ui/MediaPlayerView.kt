/*
 * Hosts a display view and a loading view, and applies the XML attributes for visibility, aspect
 * ratio, texture view use and corner radius to the display view. setPlayer hands a VideoPlayer to
 * the display view. When the hosting context is a LifecycleOwner, it also registers a listener
 * whose play-when-ready callback shows or hides the loading view on the main thread. The view is
 * its own LifecycleOwner through a registry that the code here never moves between states.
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

class MediaPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private var displayView : MediaPlayerDisplayView? = null
    private var loadingView : MediaLoadingView? = null
    private var player : VideoPlayer? = null
    private var playerListener : Player.EventListener? = null

    private val lifecycleRegistry = LifecycleRegistry(this)

    private var mvVisible : Boolean = true
    private var mvAspectRatio = 1.7777778f
    private var useTextureView = false
    private var cornerRadius = 0f

    init {
        context.resources.let {
            ViewCompat.adjustDensity(it.displayMetrics, it.configuration)
        }
        attrs?.let {
            context.obtainStyledAttributes(attrs, R.styleable.MediaPlayerView).apply{
                try {
                    mvVisible = getBoolean(R.styleable.MediaPlayerView_mv_visible, mvVisible)
                    mvAspectRatio = getFloat(R.styleable.MediaPlayerView_mv_aspect_ratio, mvAspectRatio)
                    useTextureView = getBoolean(R.styleable.MediaPlayerView_use_texture_view, useTextureView)
                    // getDimension returns the attribute already converted to pixels, and the
                    // field keeps 0 when the attribute is absent.
                    cornerRadius = getDimension(R.styleable.MediaPlayerView_mv_corner_radius, cornerRadius)
                } finally {
                    recycle()
                }
            }
        }
        LayoutInflater.from(context).inflate(R.layout.media_player_view, this)
        displayView = findViewById(R.id.media_player_display_view)
        // The attributes are read before inflation and applied only here, once displayView exists.
        displayView?.setCornerRadius(cornerRadius)

        if(mvVisible) {
            displayView?.visibility = View.VISIBLE
        } else {
            displayView?.visibility = View.GONE
        }
        displayView?.setUseTextureView(useTextureView)
        displayView?.setMVAspectRatio(mvAspectRatio)
        loadingView = findViewById(R.id.loading_view)
    }

    /**
     * On the main thread the block runs at once, inside this call. From any other thread it is
     * posted to a new Handler on the main looper and runs later.
     */
    fun runOnMainThread(block: () -> Unit) {
        if(Thread.currentThread() != Looper.getMainLooper().thread) {
            Handler(Looper.getMainLooper()).post {
                block.invoke()
            }
        } else {
            block.invoke()
        }
    }

    fun setPlayer(value: VideoPlayer?) {
        // The listener is detached from the old player before the field is replaced, so the old
        // player stops calling into this view; passing null clears the player in the display view
        // too.
        playerListener?.let { player?.removeListener(it) }
        playerListener = null
        player = value
        displayView?.setPlayer(player)
        // The listener is only added when the context is a LifecycleOwner; each call removes the
        // listener added by an earlier one.
        if(context is LifecycleOwner) {
            playerListener = object : Player.EventListener{
                override fun onPlayerError(error: PlaybackException?) {}

                override fun onRenderedFirstFrame() {}

                override fun onPlaybackStateChanged(playbackState: Int) {}

                override fun onIsPlayingChanged(isPlaying: Boolean) {}

                // True shows the loading view and false hides it. The switch goes through
                // runOnMainThread so the view calls run on the main thread whichever thread makes
                // the callback.
                override fun onPlayWhenReadyChanged(isLoading: Boolean) {
                    MLog.d("MediaPlayerView", "player isLoading $isLoading")
                    runOnMainThread {
                        if (isLoading) {
                            // The property reference reads loadingView when the posted block runs,
                            // not when the listener is created.
                            MediaPlayerView::loadingView.get(this@MediaPlayerView)?.showLoading()
                        } else {
                            MediaPlayerView::loadingView.get(this@MediaPlayerView)?.hideLoading()
                        }
                    }
                }
            }
            // With a null player the listener is kept but never added, so the next setPlayer has
            // nothing to remove it from.
            playerListener?.let { player?.addListener(it) }
        }
    }


    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Null leaves the current visibility. Unlike the constructor, this does not update mvVisible.
     */
    fun setMVVisible(visible: Boolean?) {
        if(visible == null) {
            return
        }
        if(visible) {
            displayView?.visibility = View.VISIBLE
        } else {
            displayView?.visibility = View.GONE
        }
    }

    /**
     * Null is passed on to the display view unfiltered, unlike in setMVVisible.
     */
    fun setMVAspectRatio(ratio: Float?) {
        displayView?.setMVAspectRatio(ratio)
    }

    fun setCornerRadius(radius: Float?) {
        displayView?.setCornerRadius(radius)
    }

    companion object {
    }
}
