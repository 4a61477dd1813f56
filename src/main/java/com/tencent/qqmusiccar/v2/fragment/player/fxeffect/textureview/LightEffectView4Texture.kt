/*
 * Hosts a light-effect texture view under three image layers (cover, tint and mask) and forwards
 * playback controls to it. The texture view starts fully transparent, and either onRenderComplete
 * or a finished download (DownloadRawResourceDone) sets its alpha to 1. loadRawResource skips a
 * path equal to the last one loaded. loadMagicColor swaps in the fill background color while the
 * indexed material is not yet downloaded. The companion object tracks native library loading in a
 * shared flag, so once a load succeeds, later calls return at once.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager
import com.tencent.qqmusic.openapisdk.model.SongInfo
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.FillBgColorFilter
import com.tencent.qqmusiccommon.util.runOnMainThread
import com.lordaren.qqmusiccar.appcompat.widget.TImageView

class LightEffectView4Texture : FrameLayout, LightEffectTextureView.RenderCallback {
    companion object {
        private const val TAG = "LightEffectView4Texture"

        // 默认不加载
        private var isSdkLoaded: Boolean = false

        /**
         * isSdkLoaded is set only after both libraries load, so a failure that is caught and
         * logged leaves it false, and the next call tries again.
         */
        fun loadSoLibraries() {
            if (isSdkLoaded) {
                return
            }
            try {
                SoLibraryManager.loadAndDownloadLibrary("image_filter_common")
                SoLibraryManager.loadAndDownloadLibrary("image_filter_gpu")
                isSdkLoaded = true
                MLog.i(TAG, "[initSDK] load aekit so success")
            } catch (throwable: Throwable) {
                MLog.e(TAG, "load aekit so fail", throwable)
            }
        }
    }

    /**
     * Internal because DownloadRawResourceDone reads it to reveal the view and resume it.
     */
    internal var textureView: LightEffectTextureView? = null
    private var coverView: ImageView? = null
    private var maskView: ImageView? = null
    private var tintView: ImageView? = null

    /**
     * DownloadRawResourceDone reads this after a download to reload the song into the texture
     * view.
     */
    internal var song: SongInfo? = null
    private var magicColorPair: Pair<Int, Int>? = null

    @Volatile
    private var effectStyle: EffectStyle? = null

    @Volatile
    private var resourceMode = 1

    private var magicIndex = 0

    // 避免重复加载资源
    private var loadedResourcePath: String? = null
    private var pendingReset = false

    /**
     * Holds the last color sent to the texture view; setFillBgColor compares against it to drop
     * repeated values.
     */
    private var fillBgColor = FillBgColorFilter.getDefaultColor()

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    /**
     * FrameLayout draws later children on top, so the layers stack from back to front as texture,
     * cover, tint and mask; changing the add order changes what covers what.
     */
    private fun initViews() {
        textureView = LightEffectTextureView(context).also {
            it.setRenderCallback(this)
        }
        // Kept invisible until the first render completes or a download finishes.
        textureView?.alpha = 0f
        var layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(textureView, layoutParams)
        coverView = TImageView(context)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(coverView, layoutParams)
        coverView?.scaleType = ImageView.ScaleType.FIT_XY
        coverView?.visibility = View.GONE

        tintView = TImageView(context)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(tintView, layoutParams)
        tintView?.setBackgroundColor(Color.parseColor("#1a1a1a"))
        tintView?.alpha = 0.3f

        maskView = TImageView(context)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(maskView, layoutParams)
        maskView?.setBackgroundColor(Color.parseColor("#801a1a1a"))
        // The mask has a dark background but starts at alpha 0, so it shows nothing until its
        // alpha is raised.
        maskView?.alpha = 0f
    }

    fun setBgAlpha(bgAlpha: Float) {
        textureView?.setBgAlpha(bgAlpha)
    }

    fun setFps(fps: Int) {
        textureView?.setFps(fps)
    }


    fun setEnableCacheFrame(enableCacheFrame: Boolean) {
        textureView?.setEnableCacheFrame(enableCacheFrame)
    }

    fun setFillBgColor(@ColorInt color: Int) {
        // A call with the current color neither logs nor reaches the texture view.
        if (color != fillBgColor) {
            MLog.d(TAG, "[setFillBgColor] bgColor: $color")
            fillBgColor = color
            textureView?.setFillBgColor(color)
        }
    }

    fun setMagicColorGenerator(magicColorGenerator: ((frame: Bitmap) -> Pair<Int, Int>)?) {
        textureView?.setMagicColorGenerator(magicColorGenerator)
    }

    /**
     * 外部传入颜色调用该方法
     */
    fun loadMagicColor(magicColorPair: Pair<Int, Int>) {
        MLog.i(TAG, "[loadMagicColor] color pair: $magicColorPair")
        // Stored even when the fill color is used instead.
        this.magicColorPair = magicColorPair
        // With magicIndex 0, the pair is applied directly. With a nonzero index whose material is
        // missing, e.g. fill color C, the texture view gets (C, C) in place of the given pair.
        if (magicIndex != 0) {
            // 素材未下载时使用背景色
            val manager = LightEffectDownloadManager.manager
            if (manager.isDownloaded(magicIndex)) {
                textureView?.setMagicColor(magicColorPair)
            } else {
                textureView?.setMagicColor(Pair(fillBgColor, fillBgColor))
            }
        } else {
            textureView?.setMagicColor(magicColorPair)
        }
    }

    fun loadRawResource(resourcePath: String, format: Int) {
        // Only the last path is remembered: loading a, a, b, a reaches the texture view three
        // times, because the second a is skipped.
        if (loadedResourcePath == resourcePath) {
            // 避免重复加载同一个资源
            MLog.i(TAG, "[loadRawResource] already load resourcePath: $resourcePath, format: $format")
            return
        }
        MLog.i(TAG, "[loadRawResource] resourcePath: $resourcePath, format: $format")

        // The path is recorded before loadResource runs, so a repeat call is skipped even if that
        // load fails.
        loadedResourcePath = resourcePath
        this.alpha = 1f
        textureView?.loadResource(resourcePath, format)
        // Each new resource resets the style to SMOOTH and the mode to 1, and hides the mask.
        effectStyle = EffectStyle.SMOOTH
        resourceMode = 1
        maskView?.visibility = View.GONE
    }

    fun reportMagicHabo(index: Int, code: Int) {
        // Only index 2 is logged; any other index is ignored. DownloadRawResourceError calls this
        // with the download error code.
        if (index == 2) {
            MLog.i(TAG, "[reportMagicHabo] index=$index, code=$code")
        }
    }

    /** Readies the loaded resource without playing it: rendering stays paused until [startRender]. */
    fun prepare() {
        textureView?.pause()
    }

    /** Starts playing the frames of the loaded resource. */
    fun startRender() {
        textureView?.start()
    }

    fun releaseRendering() {
        textureView?.requestRelease()
    }

    fun resumeRendering() {
        textureView?.resume()
    }

    fun stopRendering() {
        textureView?.stop()
    }

    fun pauseRendering() {
        textureView?.pause()
    }

    /**
     * Unlike releaseRendering, this also detaches the view from its parent.
     */
    fun releaseView() {
        textureView?.requestRelease()
        parent.let {
            // A null parent passes the ViewGroup? check, so the safe call is what guards
            // removeView.
            if (it is ViewGroup?) {
                it?.removeView(this)
            }
        }
        if (pendingReset) {
            pendingReset = false
        }
    }

    fun getFirstFrame(): Bitmap? {
        return textureView?.getFirstFrameBitmap()
    }

    fun hideTintView() {
        tintView?.visibility = View.GONE
    }

    override fun onRenderComplete() {
        // The view changes are posted to the main thread. Clearing the drawable drops the cover's
        // image once the texture is visible.
        runOnMainThread {
            textureView?.alpha = 1f
            coverView?.visibility = View.GONE
            coverView?.setImageDrawable(null)
        }
    }
}
