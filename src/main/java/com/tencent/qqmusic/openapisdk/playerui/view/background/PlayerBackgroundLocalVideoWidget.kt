/*
 * Drives one MediaPlayer per surface texture. The TextureView's surface listener, or onBind when
 * the texture already exists, calls startPlayer, and the texture's destruction or onUnbind calls
 * releasePlayer, so player and surface are made and freed together. The prepared and visible flags
 * let the prepared callback and the visibility callbacks agree on who starts or pauses playback.
 * fitVideo reapplies a center-crop transform once the video size is known and on each texture
 * resize. The preview ImageView on top is hidden at the first rendered frame and shown again on
 * error.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget

/**
 * Plays a local background video muted inside [container], cropped to fill it. The preview image
 * (or drawable) of [videoData] covers the video until its first frame, unless [hidePreview] is set
 * (a video that replaces another one already on screen). Without [onPlaybackCompleted] the video
 * loops; with it the callback runs once the video has played to its end.
 */
class PlayerBackgroundLocalVideoWidget @JvmOverloads constructor(
    private val videoData: VideoData,
    private val container: ViewGroup,
    private val onPlaybackCompleted: (() -> Unit)? = null,
    private val hidePreview: Boolean = false,
) : ViewWidget() {

    /**
     * The texture is added before the preview, so the preview sits above it and hides the video
     * until it is gone.
     */
    private val layout = FrameLayout(container.context)
    private val textureView = TextureView(container.context)
    private val previewView = ImageView(container.context)

    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    /**
     * Set only in the prepared callback and cleared on release, so start or pause is never called
     * on a player still preparing.
     */
    private var prepared = false
    /**
     * Starts true so that a video prepared before any visibility callback plays at once.
     */
    private var visible = true

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
            startPlayer(texture)
        }

        override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {
            player?.let { fitVideo(it.videoWidth, it.videoHeight) }
        }

        // The player and surface are released first so nothing keeps drawing into the texture;
        // returning true lets the view release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
            releasePlayer()
            return true
        }

        override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
    }

    override fun onBind() {
        previewView.scaleType = ImageView.ScaleType.CENTER_CROP
        if (!hidePreview) {
            val drawable = videoData.drawable
            if (drawable != null) {
                previewView.setImageDrawable(drawable)
            } else {
                videoData.previewPath?.let { BitmapFactory.decodeFile(it) }?.let { previewView.setImageBitmap(it) }
            }
        }
        val match = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layout.addView(textureView, match)
        layout.addView(previewView, FrameLayout.LayoutParams(match))
        container.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        textureView.surfaceTextureListener = surfaceListener
        // A texture that is already available gets no further onSurfaceTextureAvailable call, so
        // playback is started here directly.
        textureView.surfaceTexture?.takeIf { textureView.isAvailable }?.let { startPlayer(it) }
    }

    override fun onUnbind() {
        super.onUnbind()
        releasePlayer()
        textureView.surfaceTextureListener = null
        layout.removeAllViews()
        container.removeView(layout)
    }

    override fun onVisible() {
        super.onVisible()
        visible = true
        player?.takeIf { prepared && !it.isPlaying }?.start()
    }

    override fun onInvisible() {
        super.onInvisible()
        visible = false
        player?.takeIf { prepared && it.isPlaying }?.pause()
    }

    private fun startPlayer(texture: SurfaceTexture) {
        val path = videoData.url
        // The player check keeps a second available callback from creating a second player.
        if (path.isNullOrEmpty() || player != null) return
        val newSurface = Surface(texture)
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.setSurface(newSurface)
            mediaPlayer.setVolume(0f, 0f)
            // Looping is on only without a completion callback, because a looping player never
            // reaches completion.
            mediaPlayer.isLooping = onPlaybackCompleted == null
            mediaPlayer.setOnPreparedListener {
                prepared = true
                fitVideo(it.videoWidth, it.videoHeight)
                if (visible) it.start()
            }
            mediaPlayer.setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    previewView.visibility = View.GONE
                }
                false
            }
            mediaPlayer.setOnCompletionListener { onPlaybackCompleted?.invoke() }
            mediaPlayer.setOnErrorListener { _, what, extra ->
                MLog.e(TAG, "play error what=$what extra=$extra path=$path")
                previewView.visibility = View.VISIBLE
                // Returning true marks the error as handled, so the completion listener, and with
                // it onPlaybackCompleted, is not called after an error.
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            MLog.e(TAG, "start player failed, path=$path", e)
            // Both new objects are freed and the fields stay null, so a later available texture
            // can try again.
            mediaPlayer.release()
            newSurface.release()
            return
        }
        player = mediaPlayer
        surface = newSurface
    }

    private fun releasePlayer() {
        prepared = false
        player?.release()
        player = null
        surface?.release()
        surface = null
    }

    /** Scales the video so it covers the view while keeping its aspect ratio (center crop). */
    private fun fitVideo(videoWidth: Int, videoHeight: Int) {
        val viewWidth = textureView.width.toFloat()
        val viewHeight = textureView.height.toFloat()
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0f || viewHeight <= 0f) return
        // Example: in a 1000x500 view, a 400x400 video gets scale max(2.5, 1.25) = 2.5. The matrix
        // is then x 400*2.5/1000 = 1 and y 400*2.5/500 = 2, which doubles the height around the
        // center and crops 250 px at the top and the bottom.
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val matrix = Matrix()
        // The texture is first stretched to the view; undo that, then apply the common scale.
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f)
        textureView.setTransform(matrix)
    }

    private companion object {
        const val TAG = "PlayerBgLocalVideo"
    }
}
