/*
 * Shows a VideoPlayer's video inside a rounded CardView, drawing into either a SurfaceView or a
 * TextureView that is inflated on demand from a ViewStub, with an optional SeekBar inflated the
 * same way. The attributes read in init choose the render view, corner radius, aspect ratio and
 * seek bar visibility, and the public setters apply later changes through the same code. setPlayer
 * hands the new player whatever surface already exists, and the callbacks installed by
 * setUseTextureView hand over or clear surfaces created later. Reports of the video size and
 * changes to the view's own size both go to changeVideoSize2, which letterboxes the render view
 * with margins.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.cardview.widget.CardView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.player.core.Player
import com.tencent.qqmusictv.player.core.VideoPlayer
import com.tencent.qqmusictv.player.ui.magicColor.MagicColorUtil

import kotlin.jvm.JvmOverloads

class MediaPlayerDisplayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Only the view picked by useTextureView is shown; each stays null until its stub is first
     * inflated.
     */
    private var surfaceView: SurfaceView? = null
    private var textureView: TextureView? = null
    private var seekBar: SeekBar? = null
    private var player: VideoPlayer? = null
    /**
     * Kept so a seek bar inflated later starts at the last requested position.
     */
    private var seekPercent: Float = 0f
    /**
     * Width over height; the default is 16:9.
     */
    private var aspectRatio: Float = 1.7777778f
    private var useTextureView = false
    private var cornerRadius = 0f
    private var seekVisible = false
    private var cardView: CardView? = null
    private var surfaceViewStub: ViewStub? = null
    private var textureViewStub: ViewStub? = null
    private var progressBarStub: ViewStub? = null
    private var surfaceCallback: SurfaceHolder.Callback? = null
    /**
     * Wraps the TextureView's SurfaceTexture and is shared by setPlayer and the texture listener;
     * it is released and set to null when the texture is replaced or destroyed.
     */
    private var textureSurface: Surface? = null
    private val videoListener: Player.VideoListener

    companion object {
        private const val TAG = "MediaPlayerDisplayView"
    }

    init {
        // Without attrs, as when the view is built in code, the field defaults are kept.
        if (attrs != null) {
            val typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.MediaPlayerDisplayView)
            typedArray.apply {
                try {
                    useTextureView =
                        getBoolean(R.styleable.MediaPlayerDisplayView_use_texture_view, useTextureView)
                    cornerRadius = getDimension(R.styleable.MediaPlayerDisplayView_mv_corner_radius, cornerRadius)
                    aspectRatio = getFloat(R.styleable.MediaPlayerDisplayView_mv_aspect_ratio, aspectRatio)
                    seekVisible = getBoolean(R.styleable.MediaPlayerDisplayView_seek_visible, seekVisible)
                } finally {
                    // Inside finally, so the TypedArray is recycled even if reading an attribute
                    // throws.
                    recycle()
                }
            }

        }
        LayoutInflater.from(context)
            .inflate(R.layout.media_player_display_view, this)

        cardView = findViewById(R.id.media_player_card)
        setCornerRadius(cornerRadius)
        surfaceViewStub = findViewById(R.id.surface_view_mv_view_stub)
        textureViewStub = findViewById(R.id.texture_view_mv_view_stub)
        // Runs before setMVAspectRatio so the render view exists when its layout params are set.
        setUseTextureView(useTextureView)
        // During construction the view has not been laid out, so width and height are 0 and this
        // sets zero margins.
        setMVAspectRatio(aspectRatio)
        progressBarStub = findViewById(R.id.media_progress_bar_view_stub)
        setSeekVisible(seekVisible)

        // Added to each player in setPlayer; the view's current size serves as the surface size.
        videoListener = object : Player.VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int) {
                MLog.d(TAG, "onVideoSizeChanged() called with: width = $width, height = $height")
                changeVideoSize2(width, height, this@MediaPlayerDisplayView.width, this@MediaPlayerDisplayView.height)
            }

            override fun onFirstFrame() {
            }
        }
    }

    /**
     * Fits the video into the surface without changing its aspect ratio by putting equal margins
     * on two opposite sides of the render view, vertical if the video is relatively wider than the
     * surface and horizontal otherwise.
     */
    private fun changeVideoSize2(
        videoWidth: Int,
        videoHeight: Int,
        surfaceWidth: Int,
        surfaceHeight: Int
    ) {
        MLog.d(
            TAG,
            "changeVideoSize() called with: videoWidth = $videoWidth, videoHeight = $videoHeight, surfaceWidth = $surfaceWidth, surfaceHeight = $surfaceHeight"
        )
        if (videoWidth == 0 || videoHeight == 0) {
            MLog.e(
                TAG,
                "invalid video width($videoWidth) or height($videoHeight)"
            )
            return
        }

        MLog.d(TAG, "onVideoSizeChanged mSurfaceViewWidth:$surfaceWidth mSurfaceViewHeight:$surfaceHeight")

        // Returns only when both sizes are 0; if just one is 0, the margins are still computed.
        if (surfaceWidth == 0 && surfaceHeight == 0) return

        // Integer math. For a 1080x1920 video on a 1920x1080 surface: 1080*1080/1920 = 607, so the
        // margin is (1920-607)/2 = 656 on the left and right.
        val margin = (surfaceWidth - (surfaceHeight * videoWidth / videoHeight)) / 2
        val mLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // For a 1920x1080 video on a 1000x1000 surface, the horizontal margin is (1000-1777)/2 =
        // -388, so the vertical margin is (1000-562)/2 = 219.
        if (margin < 0) {

            // 上下边有黑边的处理
            val verMargin =
                (surfaceHeight - (surfaceWidth * videoHeight / videoWidth)) / 2
            MLog.i(
                TAG,
                "onSizeChanged vertical margin:$verMargin"
            )

            mLayoutParams.setMargins(0, verMargin, 0, verMargin)
        } else {
            // 左右边有黑边的处理
            MLog.i(
                TAG,
                "onSizeChanged horizontal margin:$margin"
            )

            mLayoutParams.setMargins(margin, 0, margin, 0)
        }

        // Posting to the main looper applies the params on the UI thread, whichever thread
        // delivered the size. These params replace the margins set by setMVAspectRatio.
        Handler(Looper.getMainLooper())
            .post(object : Runnable {
                override fun run() {
                    if (useTextureView) {
                        textureView?.layoutParams = mLayoutParams
                    } else {
                        surfaceView?.layoutParams = mLayoutParams
                    }
                }
            })
    }

    override fun onSizeChanged(newWidth: Int, newHeight: Int, oldWidth: Int, oldHeight: Int) {
        MLog.d(
            TAG,
            "onSizeChanged() called with: newWidth = $newWidth, newHeight = $newHeight, oldWidth = $oldWidth, oldHeight = $oldHeight"
        )
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight)
        // With no player both sizes are 0, so changeVideoSize2 returns without changing the
        // layout.
        changeVideoSize2(player?.videoWidth ?: 0, player?.videoHeight ?: 0, newWidth, newHeight)
    }

    /**
     * A null radius leaves the card unchanged.
     */
    fun setCornerRadius(cornerRadius: Float?) {
        if (cornerRadius == null) return
        cardView?.radius = cornerRadius
    }

    /**
     * Gives the visible render view equal left and right margins so that, at full height, it has
     * the given ratio. At 1920x900 with ratio 1.7777778, 900*1.7777778 truncates to 1600 and each
     * margin is 160. A view narrower than that ratio gets zero margins.
     */
    fun setMVAspectRatio(mvAspectRatio: Float?) {
        MLog.d(TAG, "setMVAspectRatio() called with: mvAspectRatio = $mvAspectRatio")
        if (mvAspectRatio == null) return
        val viewHeight = height
        val viewWidth = width
        var aspectRatioMargin = (viewWidth - (viewHeight * mvAspectRatio).toInt()) / 2
        if (aspectRatioMargin < 0) {
            aspectRatioMargin = 0
        }
        MLog.d(
            TAG,
            "setMVAspectRatio: viewHeight $viewHeight, viewWidth: $viewWidth, margin: $aspectRatioMargin"
        )
        val mLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        mLayoutParams.setMargins(aspectRatioMargin, 0, aspectRatioMargin, 0)
        // Only the view for the current mode gets the params; the hidden one keeps its old ones.
        if (useTextureView) {
            textureView?.layoutParams = mLayoutParams
        } else {
            surfaceView?.layoutParams = mLayoutParams
        }
    }

    /**
     * A size-3 array of all -1 selects the default accent and white colors; any other non-null
     * array is converted from HSV. Null changes nothing.
     */
    fun setMagicColor(arrColorHsv: FloatArray?) {
        if (arrColorHsv == null) return
        if (arrColorHsv.size == 3 && arrColorHsv[0] == -1f && arrColorHsv[1] == -1f && arrColorHsv[2] == -1f) {
            // Layer 2 of the progress LayerDrawable gets the main color and layer 0 the faint
            // background color. SRC mode paints the filter color in place of the drawable's own
            // pixels.
            val progress: LayerDrawable? = seekBar?.progressDrawable as? LayerDrawable
            val value: Drawable? = progress?.getDrawable(2)
            value?.setColorFilter(MagicColorUtil.getAccentColor(), PorterDuff.Mode.SRC)
            val background: Drawable? = progress?.getDrawable(0)
            background?.setColorFilter(
                MagicColorUtil.withAlpha(0.1f, MagicColorUtil.getWhite()),
                PorterDuff.Mode.SRC
            )
        } else {
            val progress: LayerDrawable? = seekBar?.progressDrawable as? LayerDrawable
            val value: Drawable? = progress?.getDrawable(2)
            value?.setColorFilter(
                MagicColorUtil.hsvToMagicColor(arrColorHsv, 255),
                PorterDuff.Mode.SRC
            )
            val background: Drawable? = progress?.getDrawable(0)
            background?.setColorFilter(
                MagicColorUtil.hsvToBackgroundColor(arrColorHsv, 25),
                PorterDuff.Mode.SRC
            )
        }
    }

    /**
     * Surface callbacks fire only when a surface is created, so a surface that already exists is
     * passed to the player here. Otherwise a player set after the surface appeared would never
     * receive one.
     */
    fun setPlayer(player: VideoPlayer?) {
        MLog.d(TAG, "setPlayer $player")
        // Unregistering from the old player stops its size reports from resizing this view.
        this.player?.removeVideoListener(videoListener)
        this.player = player
        if (useTextureView) {
            if (textureView?.surfaceTexture != null) {
                // The Surface made for this texture is reused.
                player?.setVideoSurface2(textureSurface ?: Surface(textureView?.surfaceTexture).also { textureSurface = it })
            }
        } else {
            // The holder's surface is passed on whenever it is non-null.
            if (surfaceView?.holder?.surface != null) {
                player?.setVideoSurface2(surfaceView?.holder?.surface)
            }
        }
        player?.addVideoListener(videoListener)
    }

    fun setSeekPercent(seekPercent: Float?) {
        if (seekPercent == null) return
        this.seekPercent = seekPercent
        // Setting max to 0 clamps the stored progress to 0; restoring 10000 then lets the new
        // progress be applied from a clean state.
        seekBar?.max = 0
        seekBar?.max = 10000
        // The fraction is scaled to the 0..10000 range, so 0.25 gives progress 2500.
        seekBar?.progress = (seekPercent * 10000).toInt()
    }

    fun setSeekVisible(seekVisible: Boolean?) {
        if (seekVisible == null) return
        this.seekVisible = seekVisible
        if (this.seekVisible) {
            // A ViewStub leaves its parent once inflated, so a non-null parent means the seek bar
            // does not exist yet.
            if (progressBarStub?.parent != null) {
                seekBar = progressBarStub?.inflate() as SeekBar
                seekBar?.visibility = VISIBLE
                seekBar?.max = 0
                seekBar?.max = 10000
                seekBar?.progress = (this.seekPercent * 10000).toInt()
            } else {
                seekBar?.visibility = VISIBLE
            }
        } else {
            // If the bar was never inflated there is nothing to hide, and the stub stays in place.
            if (progressBarStub?.parent == null) {
                seekBar?.visibility = GONE
            }
        }
    }

    fun setUseTextureView(useTextureView: Boolean?) {
        if (useTextureView == null) return
        this.useTextureView = useTextureView
        if (this.useTextureView) {
            // Inflates the TextureView on first use; after that, the existing view is only made
            // visible.
            if (textureViewStub?.parent != null) {
                textureView = textureViewStub?.inflate() as TextureView
                textureView?.visibility = VISIBLE
            } else {
                textureView?.visibility = VISIBLE
            }
            // The SurfaceView is hidden only if it was inflated earlier.
            if (surfaceViewStub?.parent == null) {
                surfaceView?.visibility = GONE
            }
        } else {
            if (textureViewStub?.parent == null) {
                textureView?.visibility = GONE
            }
            if (surfaceViewStub?.parent != null) {
                surfaceView = surfaceViewStub?.inflate() as SurfaceView
                surfaceView?.visibility = VISIBLE
            } else {
                surfaceView?.visibility = VISIBLE
            }
        }
        if (this.useTextureView) {
            // Every call attaches a fresh listener. A SurfaceView holder keeps each added
            // callback, so the one from an earlier call is removed before a new one is added.
            textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    MLog.d(
                        TAG,
                        "onSurfaceTextureAvailable() called with: surface = $surface, width = $width, height = $height"
                    )
                    // Releases the previous wrapper before wrapping the new texture, so only one
                    // Surface exists for it.
                    textureSurface?.release()
                    textureSurface = Surface(surface)
                    player?.setVideoSurface2(textureSurface)
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    //ignored
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    MLog.d(TAG, "onSurfaceTextureDestroyed")
                    player?.setVideoSurface2(null)
                    textureSurface?.release()
                    textureSurface = null
                    // Returning true lets the TextureView release the SurfaceTexture. The player
                    // is detached first so it stops drawing into the surface.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    //ignored
                }
            }
        } else {
            surfaceCallback?.let { surfaceView?.holder?.removeCallback(it) }
            val callback = object : SurfaceHolder.Callback {
                // Each new holder surface goes to whichever player is current when it is created.
                override fun surfaceCreated(holder: SurfaceHolder) {
                    MLog.d(TAG, "surfaceCreated")
                    player?.setVideoSurface2(holder.surface)
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                    MLog.d(
                        TAG,
                        "surfaceChanged() called with: holder = $holder, format = $format, width = $width, height = $height"
                    )
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    MLog.d(TAG, "surfaceDestroyed")
                    // Only the player is detached here; the holder owns this surface, so this code
                    // does not release it.
                    player?.setVideoSurface2(null)
                }
            }
            // The callback is stored so the next call to setUseTextureView can remove it.
            surfaceView?.holder?.addCallback(callback)
            surfaceCallback = callback
        }
    }
}
