/*
 * Plays a frame sequence as an animated light effect inside a texture view. A PicturePlayer on its
 * own HandlerThread decodes frames and hands each bitmap to the renderer object, which queues an
 * upload into sourceTexture and asks for a redraw. Each draw runs that texture through the effect
 * filter, then a blend or background-colour filter, then a rotating copy filter, and shows the
 * result. A PlayState field tracks stop, start and pause, and start only has a player to drive
 * after loadResource or reloadResource. A counter shared with the player limits how many frame
 * uploads wait in the queue.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.HandlerThread
import android.os.Process
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.tencent.aekit.openrender.internal.Frame
import com.tencent.filter.BaseFilter
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.FillBgColorFilter
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.LightEffectFilter
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.PicturePlayer
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.util.GLUtils
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.OpenGLUtils
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.filter.BlendFilter
import com.tencent.qqmusic.openapisdk.model.SongInfo
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class LightEffectTextureView : RenderTextureView {
    companion object {
        private const val TAG = "LightEffectTextureView"
    }

    /**
     * pause moves START to PAUSE only when the player reports a successful pause; stop resets any
     * other state to STOP.
     */
    enum class PlayState {
        STOP,
        START,
        PAUSE,
    }

    private var baseFilter: BaseFilter? = null
    private var frame: Frame? = null

    /**
     * Created with the view, but only added to the filter chain in onSurfaceReady.
     */
    private var effectFilter: LightEffectFilter? = LightEffectFilter()

    /**
     * 渲染出效果的回调
     */
    interface RenderCallback {
        fun onRenderComplete()
    }

    private var picturePlayer: PicturePlayer? = null
    /**
     * Once a player exists, loadResource routes to reloadResource; surface destruction clears this
     * so the next load builds a fresh player.
     */
    private var playerCreated = false
    /**
     * Last magic colour pair, kept so onSurfaceReady can reapply it and getFirstFrameBitmap can
     * tint with it.
     */
    private var magicColorPair: Pair<Int, Int>? = null

    @Volatile
    private var overlayBitmap: Bitmap? = null
    /**
     * Bitmap handed out by getFirstFrameBitmap; recycled when the next one is made and dropped on
     * stop.
     */
    private var firstFrameBitmap: Bitmap? = null

    private var renderCallback: RenderCallback? = null
    /**
     * Set by start and cleared after the first draw that has an uploaded frame, so
     * onRenderComplete fires once per start.
     */
    private var callbackPending: Boolean = false
    /**
     * True once a frame has been uploaded into sourceTexture; pause and stop clear it.
     */
    private var hasFrame = false

    @Volatile
    private var effectStyle: EffectStyle? = null

    @Volatile
    private var playCount = 1

    @Volatile
    private var currentResourcePath: String? = null
    private var magicColorGenerator: ((Bitmap) -> Pair<Int, Int>)? = null
    private var enableCacheFrame = false
    private var surfaceCreated = false

    /**
     * 显示过程信息
     */
    @Volatile
    private var frameIndex: Int = 0

    /**
     * Texture ids stay -1 until onSurfaceReady creates them; onFrameReady treats a non-positive
     * sourceTexture as not ready.
     */
    private var sourceTexture = -1
    private var filteredTexture = -1
    private var outputTexture = -1
    private var spareTexture = -1
    private var blendTexture = -1
    private var playState = PlayState.STOP
    private var readFrameThread: HandlerThread? = null

    private var bgColorFilter: FillBgColorFilter? = null
    private var bgTexture = -1

    @ColorInt
    private var fillBgColor: Int = FillBgColorFilter.getDefaultColor()
    private var blendFilter = BlendFilter()
    /**
     * Chooses the middle stage of onDrawContent: the blend filter when true, otherwise the
     * background-colour filter; starts false.
     */
    private val useBlendFilter = AtomicBoolean(false)
    /**
     * Shared with every PicturePlayer this view creates; each uploaded frame decrements it, and
     * the renderer throttles at 10.
     */
    private val pendingGlEvents = AtomicInteger()

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Non-opaque so the parts the effect leaves transparent show what lies behind the view.
        isOpaque = false
    }

    override fun onSizeChanged(width: Int, height: Int) {
        MLog.i(TAG, "[onSurfaceChanged]")
    }

    override fun onSurfaceReady() {
        MLog.i(TAG, "[onSurfaceCreated]")
        // The working textures are created before the filters, because blendTexture is handed to
        // blendFilter as its second input below.
        sourceTexture = createTexture()
        filteredTexture = createTexture()
        spareTexture = createTexture()
        outputTexture = createTexture()
        blendTexture = createTexture()

        prepareBlendTexture()
        if (baseFilter == null) {
            baseFilter = BaseFilter("precision highp float;\n" + "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n" + "void main() \n" + "{\n" + "gl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n" + "}\n")
            baseFilter?.let {
                addFilter(it)
                it.setRotationAndFlip(180, 180, 0)
            }
        }
        blendFilter.setSecondTexture(blendTexture)
        addFilter(blendFilter)
        effectFilter?.let {
            it.setParameterDic(null)
            addFilter(it)
        }
        bgTexture = createTexture()
        val bgColorShader =
            OpenGLUtils.readShaderFromRaw(R.raw.light_effect_bg_with_mix)
        // The fill colour set before the surface existed reaches the filter here as its bgColor
        // parameter.
        bgColorFilter =
            FillBgColorFilter(bgColorShader!!)?.also {
                it.setParameterDic(HashMap<String, Any>().apply {
                    put("bgColor", fillBgColor)
                })
                addFilter(it)
            }
        frame = Frame()
        surfaceCreated = true
        // Before the surface exists, setMagicColor only stores the pair, so it is applied to the
        // effect filter now.
        magicColorPair?.let {
            setMagicColor(it)
        }
    }

    override fun onSurfaceDestroyed() {
        // Stopping and quitting the read thread ends frame delivery; clearing playerCreated makes
        // the next loadResource build a new thread and player instead of reloading.
        super.onSurfaceDestroyed()
        bgColorFilter?.release()
        stop()
        readFrameThread?.quit()
        readFrameThread?.interrupt()
        playerCreated = false
    }

    fun loadSongInfo(songInfo: SongInfo?, onMagicColorGenerated: ((Pair<Int, Int>) -> Unit)? = null) {
    }

    fun setMagicColor(magicColor: Pair<Int, Int>) {
        // The pair is stored even when the surface is not ready; the filter is only updated once
        // it exists.
        queueEvent {
            magicColorPair = magicColor
            if (surfaceCreated) {
                getEffectFilter()?.setMagicColor(magicColor)
            }
        }
    }


    /**
     * A first load only prepares a player with SMOOTH style and playCount 1 and does not start
     * playback, so start must follow; later loads go through reloadResource.
     */
    fun loadResource(resourcePath: String, format: Int) {
        MLog.i(TAG, "[loadRawResource] resourcePath = $resourcePath, format: $format")
        if (playerCreated) {
            reloadResource(resourcePath, format)
            return
        }
        currentResourcePath = resourcePath
        effectStyle = EffectStyle.SMOOTH
        playCount = 1
        readFrameThread = HandlerThread("mReadFrameHandlerThread", Process.THREAD_PRIORITY_DISPLAY).apply { start() }
        picturePlayer = PicturePlayer(
            renderer,
            readFrameThread,
            pendingGlEvents
        ).apply {
            setDataSourceWithFormat(resourcePath, format)
        }
        playerCreated = true
    }

    fun pause() {
        MLog.i(TAG, "[pause]")
        if (playState == PlayState.STOP) return
        if (playState == PlayState.START) {
            // isStarted() != false also passes when picturePlayer is null; then pause() yields
            // null, the state stays START, and only hasFrame is cleared.
            if (this.picturePlayer?.isStarted() != false) {
                if (this.picturePlayer?.pause() == true) {
                    playState = PlayState.PAUSE
                }
                this.hasFrame = false
            }
        }
    }

    fun reloadResource(resourcePath: String, format: Int) {
        MLog.i(TAG, "[reloadRawResource] resourcePath = $resourcePath, format: $format")
        // For the same path, playback is only restarted if it was stopped; a paused player stays
        // paused.
        if (currentResourcePath == resourcePath) {
            if (playState == PlayState.STOP) {
                start()
            }
            MLog.i(TAG, "[reloadRawResource] same resource, return")
            return
        }
        currentResourcePath = resourcePath
        effectStyle = EffectStyle.SMOOTH
        playCount = 1
        // The state is saved because stop() below resets it to STOP. A paused view gets its new
        // player without starting it, and a later resume sees PAUSE with an unstarted player and
        // calls start on it.
        val pausePlayStateBak = playState
        stop()
        readFrameThread?.quit()
        readFrameThread?.interrupt()

        readFrameThread = HandlerThread(
            "mReadFrameHandlerThread",
            Process.THREAD_PRIORITY_DISPLAY
        ).apply { start() }
        picturePlayer = PicturePlayer(
            renderer,
            readFrameThread,
            pendingGlEvents,
        ).apply {
            setDataSourceWithFormat(resourcePath, format)
        }
        if (pausePlayStateBak != PlayState.PAUSE) {
            start()
        } else {
            playState = PlayState.PAUSE
        }
    }

    fun start() {
        if (playState == PlayState.START) {
            return
        }
        // Returns early only when a player exists and reports it cannot play; with no player the
        // state still becomes START.
        if (this.picturePlayer?.isPlayable() == false) {
            return
        }
        MLog.i(TAG, "[start] ${hashCode()}")
        playState = PlayState.START
        picturePlayer?.start()
        // Arms the one-shot onRenderComplete callback for this start.
        callbackPending = true
    }

    fun resume() {
        // Acts only in PAUSE: a started player is resumed, and one never started (as after
        // reloadResource while paused) is started.
        if (playState != PlayState.START && playState != PlayState.STOP) {
            picturePlayer?.let { player ->
                if (player.isStarted()) {
                    player.resume()
                } else {
                    player.start()
                }
                playState = PlayState.START
            }
        }
    }

    fun stop() {
        if (playState == PlayState.STOP) {
            return
        }
        MLog.i(TAG, "[stop]${hashCode()}")
        playState = PlayState.STOP
        picturePlayer?.stop()
        firstFrameBitmap = null
        hasFrame = false
    }

    private fun prepareBlendTexture() {
        if (blendTexture == -1) {
            blendTexture = createTexture()
        }
        // blendTexture already exists after onSurfaceReady, so this only uploads the overlay
        // bitmap when one is set.
        overlayBitmap?.let {
            blendTexture = GLUtils.loadTexture(blendTexture, it)
        }
    }

    @SuppressLint("BitmapRecycleMethodCheck")
    fun getFirstFrameBitmap(): Bitmap? {
        // Each call recycles the bitmap returned by the previous call, so callers must stop using
        // an earlier result before calling again.
        if (!enableCacheFrame) {
            return null
        }
        if (firstFrameBitmap != null && firstFrameBitmap?.isRecycled == false) {
            firstFrameBitmap?.recycle()
        }
        // The frame at the last uploaded index is tinted with the magic colour pair and the fill
        // colour.
        firstFrameBitmap = picturePlayer?.getFrame(frameIndex).let { bitmap ->
            MagicColorUtil.tintBitmap(bitmap, magicColorPair, fillBgColor)
        }
        return firstFrameBitmap
    }

    private fun getEffectFilter() = effectFilter

    fun setBgAlpha(alpha: Float) {
        getEffectFilter()?.setWholeAlpha(alpha)
    }

    fun setEnableCacheFrame(enable: Boolean) {
        enableCacheFrame = enable
    }

    fun setFillBgColor(@ColorInt color: Int) {
        // An unchanged colour skips the filter update; the field is stored even before the filter
        // exists, so onSurfaceReady can pass it in.
        if (color != fillBgColor) {
            MLog.i(TAG, "[setFillBgColor] bgColor: $color")
            fillBgColor = color
            bgColorFilter?.setBgColor(color)
        }
    }

    fun setFps(fps: Int) {
        picturePlayer?.setFrameRate(fps)
    }

    fun setMagicColorGenerator(generateBlock: ((Bitmap) -> Pair<Int, Int>)?) {
        magicColorGenerator = generateBlock
    }

    fun setRenderCallback(renderCallback: RenderCallback) {
        this.renderCallback = renderCallback
    }

    override fun onDrawContent() {
        try {
            if (baseFilter == null) {
                baseFilter = BaseFilter("precision highp float;\n" + "varying vec2 textureCoordinate;\n" + "uniform sampler2D inputImageTexture;\n" + "void main() \n" + "{\n" + "gl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n" + "}\n")
                baseFilter?.let {
                    addFilter(it)
                    it.setRotationAndFlip(180, 180, 0)
                }
            }
            // The effect filter turns sourceTexture into filteredTexture, the blend or background
            // filter writes bgTexture, and the copy filter writes outputTexture, which renderFrame
            // shows; every stage uses the view size for input and output.
            getEffectFilter()?.RenderProcess(
                sourceTexture,
                viewWidth,
                viewHeight,
                viewWidth,
                viewHeight,
                filteredTexture,
                0.0,
                frame
            )
            if (useBlendFilter.get()) {
                blendFilter.RenderProcess(
                    filteredTexture,
                    viewWidth,
                    viewHeight,
                    viewWidth,
                    viewHeight,
                    bgTexture,
                    0.0,
                    frame
                )
            } else {
                bgColorFilter?.RenderProcess(
                    filteredTexture,
                    viewWidth,
                    viewHeight,
                    viewWidth,
                    viewHeight,
                    bgTexture,
                    0.0,
                    frame
                )
            }
            baseFilter?.RenderProcess(
                bgTexture,
                viewWidth,
                viewHeight,
                viewWidth,
                viewHeight,
                outputTexture,
                0.0,
                frame
            )
            renderFrame(outputTexture)
        // Draws made before any frame has been uploaded do not count toward the completion
        // callback.
        if (callbackPending && hasFrame) {
            renderCallback?.onRenderComplete()
            callbackPending = false
        }
        } catch (t: Throwable) {
            // Any render error is logged and the draw is dropped, so the exception does not
            // propagate out of the draw.
            MLog.e(TAG, "[onDrawContent] render error: $t")
        }
    }

    private val renderer: PicturePlayer.Renderer = object : PicturePlayer.Renderer {
        @Volatile
        private var glThrottled = false

        override fun onStop() {

        }

        override fun onError(message: String?) {
            MLog.e(TAG, "[renderer.onError] message: $message")
        }

        override fun onFrameReady(frameIndex: Int, bitmap: Bitmap?) {
            // A null bitmap queues nothing.
            bitmap?.let { bitmap ->
                queueEvent {
                    this@LightEffectTextureView.frameIndex = frameIndex
                    // A recycled bitmap is skipped, but an already valid sourceTexture still
                    // triggers a redraw of the previous frame.
                    if (!bitmap.isRecycled) {
                        sourceTexture = GLUtils.loadTexture(sourceTexture, bitmap)
                    }
                    sourceTexture.takeIf {
                        it > 0
                    }?.also {
                        hasFrame = true
                        requestRender()
                    }
                    // With 12 pending, the flag is set and the decrement leaves 11, so nothing is
                    // notified; when a later event takes the count from 10 to 9, notifyAllLock is
                    // called on the shared counter and the flag clears.
                    if (pendingGlEvents.get() >= 10 && !glThrottled) {
                        MLog.i(TAG, "[onDraw] glEventPendingCount over Limit, wait")
                        glThrottled = true
                    }

                    val remainPendingCount = pendingGlEvents.decrementAndGet()
                    if (remainPendingCount < 10 && glThrottled) {
                        try {
                            MLog.i(TAG, "[onDraw] glEventPendingCount below Limit, notify")
                            synchronized(pendingGlEvents) {
                                PicturePlayer.notifyAllLock(pendingGlEvents)
                            }
                            glThrottled = false
                        } catch (e: Exception) {
                            MLog.e(TAG, "lockNotifyAll error glEventPendingCount")
                        }
                    }
                }
            }
        }
    }
}
