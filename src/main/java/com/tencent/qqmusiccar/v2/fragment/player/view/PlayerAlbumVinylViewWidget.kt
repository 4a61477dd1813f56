/*
 * Inflates a vinyl-record layout, places it in the container's album frame, and keeps its cover
 * and disc images tinted and spinning in step with the view model. onBind attaches the view,
 * subscribes to cover-image, colour and play-state data, then builds one AnimatorSet from the
 * rotation animators. Play-state updates start, resume or pause that set. Depending on page and
 * style, onBind also adds child widgets and loads the disc layers, and for one style it reads a
 * record-speed option that changes the set's duration. onUnbind detaches the view and cancels the
 * set.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isDeskLyric
import com.tencent.qqmusiccar.business.player.isNonDarkSkinCard
import com.tencent.qqmusiccar.business.player.isType4000
import com.tencent.qqmusiccar.v2.config.glide.ImageRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadDrawableIntoView
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.LightEffectConfig
import com.tencent.qqmusiccar.v2.utils.bitmap.ImageViewHelper
import com.tencent.qqmusiccommon.util.Util4Common
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

/**
 * 职责：
 * 负责大唱片概念专辑封面
 */
open class PlayerAlbumVinylViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val container: View,
) : PlayerViewWidget() {

    /**
     * Host frame looked up in the container; bindViews places the inflated record inside it.
     */
    @get:JvmName("songAlbumLayoutProperty")
    private val songAlbumLayout: FrameLayout by lazy {
        getContainer().findViewById<FrameLayout>(R.id.player_song_album_layout)
    }

    /**
     * Inflated once on first access, so every getDiskRoot call and findViewById lookup works on
     * this same view tree.
     */
    private val albumContentView: View by lazy {
        inflateAlbumLayout()
    }
    
    /**
     * Both are assigned only in bindViews, so touching them, or the lazy animators below, before
     * onBind throws UninitializedPropertyAccessException.
     */
    private lateinit var diskView: AppCompatImageView
    private lateinit var albumView: AppCompatImageView

    /**
     * Stays true until the first style emission has been handled, so the speed set on first load
     * never restarts the rotation.
     */
    private var initialSpeedPending: Boolean = true

    // 碟片和封面旋转动画
    private var rotateAnimator: AnimatorSet? = null
    /**
     * First access reads albumView and diskView, so it must come after bindViews. Both rotations
     * take 8000 ms per turn, which keeps the cover and disc aligned; element 0 turns the cover
     * view.
     */
    private val animators by lazy {
        val diskAnimator = createRotation(
            target = albumView,
            propertyName = "rotation",
            from = 0f,
            to = 360f,
            duration = 8000
        )
        val diskImageAnimator = createRotation(
            target = diskView,
            propertyName = "rotation",
            from = 0f,
            to = 360f,
            duration = 8000
        )
        arrayOf(diskAnimator, diskImageAnimator)
    }

    fun getDiskRoot(): View {
        return albumContentView
    }

    /**
     * Inflated with no parent, so the root's XML layout params are dropped; bindViews supplies
     * MATCH_PARENT params instead.
     */
    private fun inflateAlbumLayout(): View {
        return LayoutInflater.from(container.context).inflate(
            getLayoutId(), null
        )
    }

    /**
     * An overriding layout must still contain every id this class looks up, or findViewById
     * returns null and later calls fail.
     */
    open fun getLayoutId(): Int {
        return R.layout.player_album_cover_vinyl
    }

    private fun getSongAlbumLayout(): FrameLayout {
        return songAlbumLayout
    }

    private fun getContainer(): View {
        return container
    }

    /**
     * Loads the three disc layers through the image loader with forbidden565Trans set;
     * initDefaultDisk below sets the same resources synchronously instead.
     */
    private fun initDiskImages() {
        val diskLighting = getDiskRoot().findViewById<ImageView>(R.id.player_vinyl_disc_lighting)
        val diskTexture = getDiskRoot().findViewById<ImageView>(R.id.player_vinyl_disc_texture)
        diskView.loadDrawableIntoView(ImageRequestOptions(
            R.drawable.player_vinyl_disc_base_bg,
            diskView,
            forbidden565Trans = true
        ))
        diskLighting.loadDrawableIntoView(ImageRequestOptions(
            R.drawable.player_vinyl_disc_lighting,
            diskLighting,
            forbidden565Trans = true
        ))
        diskTexture.loadDrawableIntoView(ImageRequestOptions(
            R.drawable.player_vinyl_disc_texture,
            diskTexture,
            forbidden565Trans = true
        ))
    }

    /**
     * Sets the disc layers directly from local resources.
     */
    private fun initDefaultDisk() {
        MLog.i(TAG, "initDefaultDiskLocal")
        val diskLighting = getDiskRoot().findViewById<ImageView>(R.id.player_vinyl_disc_lighting)
        val diskTexture = getDiskRoot().findViewById<ImageView>(R.id.player_vinyl_disc_texture)
        diskView.setImageResource(R.drawable.player_vinyl_disc_base_bg)
        diskLighting.setImageResource(R.drawable.player_vinyl_disc_lighting)
        diskTexture.setImageResource(R.drawable.player_vinyl_disc_texture)
    }

    /**
     * Cancels any earlier set before replacing it, so animators left from a previous bind stop
     * turning.
     */
    private fun createRotateAnimator() {
        rotateAnimator?.cancel()
        // 封面/碟片旋转
        rotateAnimator = AnimatorSet().apply {
            playTogether(*getRotateAnimators())
        }
    }

    /**
     * Subclasses can override this to change which animators spin; by default it returns the lazy
     * cover-and-disc pair.
     */
    open fun getRotateAnimators(): Array<ObjectAnimator> {
        return animators
    }

    /**
     * An infinite repeat with a linear interpolator gives a constant speed, e.g. 360° over 8000 ms
     * is 45° per second.
     */
    fun createRotation(
        target: View,
        propertyName: String,
        from: Float,
        to: Float,
        duration: Long
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(target, propertyName, from, to).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            this.duration = duration
        }
    }

    private fun bindViews() {
        albumView = getDiskRoot().findViewById(R.id.player_song_album_cover)
        diskView = getDiskRoot().findViewById(R.id.player_vinyl_disc)

        // Removing first lets a rebind add the same view again without it already being a child of
        // this frame.
        getSongAlbumLayout().removeView(getDiskRoot())
        getSongAlbumLayout().addView(
            getDiskRoot(),
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    private fun observeLiveData() {
        // Each cover drawable is turned into a bitmap before it is shown.
        viewModel.getDrawableLiveData().observe(this) { drawable: Drawable? ->
            val bitmap =
                ImageViewHelper.drawableToBitmap(drawable)
            albumView.setImageBitmap(bitmap)
        }
        val diskTop = getDiskRoot().findViewById<AppCompatImageView>(R.id.player_vinyl_disc_top)
        // Each colour falls back to highlightColor when its key is absent. The base colour is then
        // given an alpha factor of 0.8 and applied with SRC_IN, so only the disc's opaque pixels
        // take the tint.
        viewModel.magicColorData.observe(this) { magicColor: MagicColor ->
            val diskTopColor: Int =
                (magicColor.colorMap["KEY_DISC_TOP_COLOR"]
                    ?: magicColor.highlightColor).toInt()
            val diskBaseColor: Int =
                (magicColor.colorMap["KEY_DISC_BASE_COLOR"]
                    ?: magicColor.highlightColor).toInt()
            diskTop.setColorFilter(PorterDuffColorFilter(diskTopColor, PorterDuff.Mode.SRC_IN))
            val diskBaseWithTransparency = PorterDuffColorFilter(
                Util4Common.colorWithAlphaFactor(
                    0.8,
                    diskBaseColor
                ), PorterDuff.Mode.SRC_IN
            )
            // Skin-card and desk-lyric pages tint the whole disc view. Otherwise only layer 0 of a
            // LayerDrawable is tinted, and a drawable of any other type gets no tint.
            if (viewModel.playerStyle.isNonDarkSkinCard() || viewModel.playerPage.isDeskLyric()) {
                diskView.colorFilter = diskBaseWithTransparency
            } else {
                if (diskView.drawable is LayerDrawable) {
                    val layerDrawable = diskView.drawable as LayerDrawable
                    layerDrawable.getDrawable(0).setColorFilter(diskBaseWithTransparency)
                }
            }
        }
        // Play state alone decides whether the record spins.
        viewModel.playStateLiveData.observe(this) { integer: Int ->
            if (PlayStateProxyHelper.isPlaying(integer)) {
                startRotate()
            } else {
                pauseRotate()
            }
        }
    }

    /**
     * bindViews must run before createRotateAnimator, because building the set reads the lazy
     * animators, which need the bound views.
     */
    override fun onBind() {
        bindViews()
        observeLiveData()
        createRotateAnimator()
        val playerStyle = viewModel.playerStyle
        if (viewModel.playerPage.isDeskLyric()) {
            addChildWidget(PlayerColorfulLightEffectAlbumBackgroundViewWidget(viewModel, getContainer()))
            initDefaultDisk()
        } else {
            if (playerStyle.isNonDarkSkinCard()) {
                if (LightEffectConfig.isSupportLightEffect()) {
                    addChildWidget(PlayerColorfulStyleShaderSpectrumViewWidget(viewModel, getContainer()))
                }
                addChildWidget(PlayerColorfulLightEffectAlbumBackgroundViewWidget(viewModel, getContainer()))
                initDiskImages()
            }
        }
        // 调整唱片转速
        if (playerStyle.isType4000()) {
            // recordSpeed is read in milliseconds per turn and defaults to "8000". Setting it on
            // the AnimatorSet overrides the children's durations; e.g. "16000" halves the speed to
            // 22.5° per second.
            viewModel.styleLiveData.observe(this) { style: PlayerStyle ->
                val duration = style.getOptionConfigValue("recordSpeed", "8000").toLong()
                rotateAnimator?.apply {
                    if (duration != this.duration) {
                        this.duration = duration
                        // A later speed change restarts a started set so the new duration applies
                        // at once; a set paused with playback is paused again after the restart.
                        if (!initialSpeedPending && this.isStarted) {
                            // start() restarts from the beginning in the running state, so the
                            // paused flag is saved first to restore it afterwards.
                            val wasPaused = this.isPaused
                            this.start()
                            if (wasPaused) this.pause()
                        }
                    }
                    // Cleared after the first emission even when the duration did not change.
                    initialSpeedPending = false
                }
            }
        }
    }

    /**
     * Detaches the record from the host frame and stops the spin, so a later onBind starts from a
     * clean state.
     */
    override fun onUnbind() {
        super.onUnbind()
        getSongAlbumLayout().removeView(getDiskRoot())
        rotateAnimator?.cancel()
    }

    /**
     * A set that was never started is started, and a paused one is resumed. One that is already
     * running is left alone, so repeated playing states cause no jump.
     */
    private fun startRotate() {
        MLog.i(TAG, "[startRotate]")
        if (rotateAnimator?.isStarted == true) {
            if (rotateAnimator?.isPaused == true) {
                rotateAnimator?.resume()
                MLog.i(TAG, "[startRotate] rotateAnimator.resume()")
            }
        } else {
            rotateAnimator?.start()
            MLog.i(TAG, "[startRotate] rotateAnimator.start()")
        }
        // Only logs the case where the set still is not running after the calls above.
        if (rotateAnimator?.isRunning == false) {
            MLog.i(TAG, "[startRotate]false rotateAnimator not running")
        }
    }

    /**
     * Pauses only a running set; a stopped or already paused set is left unchanged.
     */
    private fun pauseRotate() {
        if (rotateAnimator != null && rotateAnimator!!.isRunning) {
            rotateAnimator!!.pause()
        }
    }

    companion object {
        private const val TAG = "PlayerAlbumVinylViewWidget"
    }
}
