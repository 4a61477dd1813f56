/*
 * Plays light-effect picture frames on an opaque GL surface through a chain of filters. A
 * PicturePlayer on its own HandlerThread hands bitmaps to renderer, which uploads them into
 * sourceTexture on the GL thread and requests a render. onDrawFrame2 then runs that texture
 * through the active light filter, then blendFilter or fillBgFilter, then finalFilter, and draws
 * the result. The first loadMaterial or loadRawResource call creates the thread and the player;
 * later calls go to the reload methods, which stop playback, replace both and restore the earlier
 * play state. A single pendingGlEvents counter is shared with every player created here and also
 * serves as the notify lock.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.HandlerThread
import android.os.Process
import android.util.AttributeSet
import androidx.annotation.ColorInt
import com.tencent.aekit.openrender.internal.Frame
import com.tencent.filter.BaseFilter
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.app.manager.LifeCycleManager
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.DynamicLightEffectFilter
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.FillBgColorFilter
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.LightEffectFilter
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.PicturePlayer
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer.util.GLUtils
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.EffectStyle
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.textureview.LightEffectDownloadManager
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.MagicColorUtil
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.OpenGLUtils
import com.tencent.qqmusiccar.v2.fragment.player.fxeffect.utils.filter.BlendFilter
import com.tencent.qqmusiccommon.storage.QFile
import com.tencent.qqmusiccommon.storage.Util4File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 光效图片播放View
 *
 */
class LightEffectSurfaceView : RenderSurfaceView {
    /**
     * OPENGL_CALLBACK_LIMIT is the pendingGlEvents count at or above which the renderer marks
     * itself waiting; it notifies once a handled frame brings the count back below it.
     */
    companion object {
        private const val TAG = "LightEffectSurfaceView"

        // OpenGL callback事件计数
        private const val OPENGL_CALLBACK_LIMIT = 10
    }

    /**
     * A new thread is created by every load and reload and handed to the new PicturePlayer; the
     * reload methods quit and interrupt the old one first.
     */
    private var renderThread: HandlerThread? = null

    private var fillBgFilter: FillBgColorFilter? = null
    private var fillBgColor: Int = FillBgColorFilter.getDefaultColor()

    /**
     * An unchanged color is ignored. Before the surface exists fillBgFilter is null, so only
     * fillBgColor is stored; onSurfaceCreated2 later passes it as the "bgColor" parameter, and
     * getFirstFrameBitmap also uses it for tinting.
     */
    fun setFillBgColor(@ColorInt bgColor: Int) {
        if (bgColor != fillBgColor) {
            MLog.i(TAG, "[setFillBgColor] bgColor: $bgColor")
            fillBgColor = bgColor
            fillBgFilter?.setBgColor(bgColor)
        }
    }

    private var blendFilter: BlendFilter = BlendFilter()
    /**
     * When true, onDrawFrame2 sends effectTexture through blendFilter instead of fillBgFilter.
     */
    private var blendEnabled: AtomicBoolean = AtomicBoolean(false)
    @Volatile
    private var overlayBitmap: Bitmap? = null
    /**
     * Holds the last pair given to setMagicColor, so onSurfaceCreated2 can reapply it and
     * getFirstFrameBitmap can tint with it.
     */
    private var magicColorPair: Pair<Int, Int>? = null
    /**
     * Set at the end of onSurfaceCreated2; before that, setMagicColor only stores the pair.
     */
    private var surfaceReady = false
    // 计算并缓存第一帧的取色
    private var firstFrame: Bitmap? = null
    /**
     * startPending is armed by start, and frameReady by an upload that yields a positive texture
     * id. onDrawFrame2 fires onFirstFrame when both are set, then clears startPending.
     */
    private var startPending: Boolean = false
    private var frameReady: Boolean = false

    /**
     * When false, getFirstFrameBitmap returns null without touching the player.
     */
    private var enableCacheFrame: Boolean = false

    fun setEnableCacheFrame(enableCacheFrame: Boolean) {
        this.enableCacheFrame = enableCacheFrame
    }

    /**
     * Written on the GL thread during a frame upload and read by getFirstFrameBitmap on the
     * caller's thread.
     */
    @Volatile
    private var frameIndex: Int = 0

    constructor(context: Context?) : super(context) {
        initHolder()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initHolder()
    }

    private fun initHolder() {
        // With an opaque format the surface has no alpha channel, so the drawn output covers the
        // whole view.
        holder.setFormat(PixelFormat.OPAQUE)
    }

    /**
     * Creates blendTexture if it has no id yet, then uploads overlayBitmap when one is set,
     * keeping the id that GLUtils.loadTexture returns. It creates textures, so it has to run on
     * the GL thread; it is called only from onSurfaceCreated2.
     */
    private fun applyOverlay() {
        if (blendTexture == -1) {
            blendTexture = createTexture()
        }
        overlayBitmap?.let { bmp ->
            blendTexture = GLUtils.loadTexture(blendTexture, bmp)
        }
    }

    /**
     * PicturePlayer callbacks. Each frame's texture work is queued with queueEvent so that it runs
     * on the GL thread.
     */
    private val renderer = object : PicturePlayer.Renderer {
        @Volatile
        private var waiting = false

        // A null bitmap returns before anything is queued, so no decrement of pendingGlEvents
        // happens for it.
        override fun onFrameReady(index: Int, bitmap: Bitmap?) {
            if (bitmap == null) {
                return
            }
            queueEvent {
                frameIndex = index
                // A recycled bitmap is skipped, and the texture keeps the previous frame's
                // content.
                if (!bitmap.isRecycled) {
                    sourceTexture = GLUtils.loadTexture(sourceTexture, bitmap)
                }
                // A sourceTexture of -1 means onSurfaceCreated2 has not run yet, so no render is
                // requested.
                if (sourceTexture > 0) {
                    frameReady = true
                    requestRender()
                }

                // OpenGL事件取消设计，wait和notifyAll应该在同一个锁对象中
                if (pendingGlEvents.get() >= OPENGL_CALLBACK_LIMIT && !waiting) {
                    MLog.i(TAG, "[onDraw] glEventPendingCount over Limit, wait")
                    waiting = true
                }
                // Example: a count of 10 marks waiting, and the decrement then leaves 9, which is
                // below 10. notifyAllLock is therefore called on pendingGlEvents while its monitor
                // is held, and waiting is cleared.
                if (pendingGlEvents.decrementAndGet() < OPENGL_CALLBACK_LIMIT && waiting) {
                    try {
                        MLog.i(TAG, "[onDraw] glEventPendingCount below Limit, notify")
                        synchronized(pendingGlEvents) {
                            PicturePlayer.notifyAllLock(pendingGlEvents)
                        }
                        waiting = false
                    } catch (e: Exception) {
                        MLog.e(TAG, "lockNotifyAll error glEventPendingCount")
                    }
                }
            }
        }

        override fun onError(message: String?) {
            MLog.e(TAG, "[renderer.onError] message: $message")
            // Nothing is deleted when no style has been loaded. Otherwise the directory comes from
            // the current effectStyle and materialIndex, that is, from the last load or reload
            // call.
            effectStyle?.let {
                // 有问题，删除缓存地址
                Util4File.deleteFile(QFile(LightEffectDownloadManager.getMaterialDirPath(it, materialIndex)))
            }
        }

        override fun onStop() {

        }
    }

    /**
     * The same instance is passed to every PicturePlayer created here, so its count carries across
     * reloads.
     */
    private var pendingGlEvents = AtomicInteger()

    // 所有的Filter
    private var dynamicFilter: DynamicLightEffectFilter? = DynamicLightEffectFilter()
    /**
     * getActiveFilter picks dynamicFilter for DYNAMIC and lightFilter for every other style,
     * including null.
     */
    private var lightFilter: LightEffectFilter? = LightEffectFilter()
    private var finalFilter: BaseFilter? = null
    /**
     * A value of -1 means no texture has been created. Real ids are assigned in onSurfaceCreated2.
     * Frames move source, then effect, then bg, then output.
     */
    private var sourceTexture = -1
    private var effectTexture = -1
    private var outputTexture = -1
    private var auxTexture = -1
    private var blendTexture = -1
    private var bgTexture = -1
    /**
     * The same Frame is reused by every RenderProcess call in onDrawFrame2.
     */
    private var frame: Frame? = null

    @Volatile
    var effectStyle: EffectStyle? = null                 // 资源材料类型
        private set
    @Volatile
    private var resourcePath: String? = null           // 资源文件存储路径
    private var picturePlayer: PicturePlayer? = null
    // 是否加载过资源
    private var materialLoaded = false

    @Volatile
    var materialIndex = 1        // 资源材料Index
        private set

    /**
     * PAUSE is assigned only by the reload methods, and only when the state was already PAUSE;
     * start sets START and stop sets STOP.
     */
    private var playState = PlayState.STOP

    /**
     * 加载本地图片材料列表，加载材料资源
     * @param effectStyle 特效类型
     * @param materialIndex 加载材料的索引
     */
    fun loadMaterial(effectStyle: EffectStyle, materialIndex: Int = 1, isMinibar: Boolean = false) {
        // Once a player exists, every later call goes through reloadMaterial, which compares
        // against the current style and index.
        if (materialLoaded) {
            reloadMaterial(effectStyle, materialIndex, isMinibar)
            return
        }
        MLog.i(
            TAG,
            "[loadMaterial] effectStyle: $effectStyle, materialIndex: $materialIndex, isMinibar: $isMinibar"
        )
        when (effectStyle) {
            EffectStyle.DYNAMIC -> {
                // The index is set before the player is built, so the first drawn frame already
                // uses it.
                dynamicFilter?.setIndex(materialIndex)
            }
            EffectStyle.SMOOTH -> {
                TODO()
            }
        }
        this.effectStyle = effectStyle
        this.materialIndex = materialIndex
        renderThread = HandlerThread("mReadFrameHandlerThread", Process.THREAD_PRIORITY_DISPLAY).apply {
            start()
        }
        picturePlayer = PicturePlayer(renderer, renderThread, pendingGlEvents).apply {
            // The data path depends on the style, the index and isMinibar.
            setDataSource(LightEffectDownloadManager.getMaterialPath(effectStyle, materialIndex, isMinibar))
        }
        materialLoaded = true
        // In the background playback is not started; a later start call is needed.
        if (!LifeCycleManager.isBackground()) {
            start()
        }
    }

    /**
     * 加载资源文件
     * @param resourcePath 资源文件路径
     * @param format 资源格式
     */
    fun loadRawResource(resourcePath: String, format: Int) {
        MLog.i(TAG, "[loadRawResource] resourcePath = $resourcePath, format: $format")
        // Unlike loadMaterial, this method never calls start itself on the first load.
        if (materialLoaded) {
            reloadRawResource(resourcePath, format)
            return
        }
        // Kept so that reloadRawResource can detect a repeated path.
        this.resourcePath = resourcePath
        this.effectStyle = EffectStyle.SMOOTH
        this.materialIndex = 1
        renderThread = HandlerThread("mReadFrameHandlerThread", Process.THREAD_PRIORITY_DISPLAY).apply {
            start()
        }
        picturePlayer = PicturePlayer(renderer, renderThread, pendingGlEvents).apply {
            setDataSourceWithFormat(resourcePath, format)
        }
        materialLoaded = true
    }

    /**
     * @param effectStyle 特效类型
     * @param materialIndex 加载材料的索引
     */
    fun reloadMaterial(effectStyle: EffectStyle, materialIndex: Int, isMinibar: Boolean) {
        MLog.i(
            TAG,
            "[reloadMaterial] effectStyle: $effectStyle, materialIndex: $materialIndex, isMinibar: $isMinibar"
        )
        if (this.effectStyle == effectStyle) {
            // The comparison uses the active filter's own index, not the materialIndex field. On a
            // match the player is kept, and it is restarted only from STOP, so PAUSE stays paused.
            if (getActiveFilter()?.getIndex() == materialIndex) {
                if ((playState == PlayState.STOP)) {
                    start()
                }
                MLog.i(TAG, "[reloadMaterial] same material, return")
                return
            }
        }
        this.effectStyle = effectStyle
        this.materialIndex = materialIndex
        when (effectStyle) {
            EffectStyle.DYNAMIC -> {
                // Only the DYNAMIC branch resets lightFilter's magic color before switching the
                // index.
                lightFilter?.resetMagicColor()
                dynamicFilter?.setIndex(materialIndex)
            }
            EffectStyle.SMOOTH -> {
                TODO()
            }
        }
        getActiveFilter()?.setProgress(1.0f)       // 重加载时刷新特效动态结果
        // The state is captured before stop() overwrites it with STOP. Example: START leads to
        // stop, a new player and start again if in the foreground; PAUSE leaves the new player
        // unstarted, with playState restored to PAUSE.
        val playState = playState
        stop()
        // The old thread is shut down before its field is replaced, so only the new player's
        // thread stays referenced.
        renderThread?.quit()
        renderThread?.interrupt()
        renderThread = HandlerThread("mReadFrameHandlerThread", Process.THREAD_PRIORITY_DISPLAY).apply {
            start()
        }

        picturePlayer = PicturePlayer(renderer, renderThread, pendingGlEvents).apply {
            setDataSource(LightEffectDownloadManager.getMaterialPath(effectStyle, materialIndex, isMinibar))
        }
        if (playState != PlayState.PAUSE) {
            if (!LifeCycleManager.isBackground()) {
                start()
            }
        } else {
            this.playState = PlayState.PAUSE
        }
    }

    /**
     * 重新加载资源文件
     * @param resourcePath 资源文件路径
     * @param format 资源格式
     */
    fun reloadRawResource(resourcePath: String, format: Int) {
        MLog.i(TAG, "[reloadRawResource] resourcePath = $resourcePath, format: $format")
        // On the same path the current player is kept and restarted only from STOP.
        if (this.resourcePath == resourcePath) {
            if ((playState == PlayState.STOP)) {
                start()
            }
            MLog.i(TAG, "[reloadRawResource] same resource, return")
            return
        }

        this.effectStyle = EffectStyle.SMOOTH
        this.materialIndex = 1
        val playState = playState
        stop()
        renderThread?.quit()
        renderThread?.interrupt()
        renderThread = HandlerThread("mReadFrameHandlerThread", Process.THREAD_PRIORITY_DISPLAY).apply {
            start()
        }

        picturePlayer = PicturePlayer(renderer, renderThread, pendingGlEvents).apply {
            setDataSourceWithFormat(resourcePath, format)
        }
        // Unlike reloadMaterial, this restart does not check LifeCycleManager.isBackground.
        if (playState != PlayState.PAUSE) {
            start()
        } else {
            this.playState = PlayState.PAUSE
        }
    }

    /**
     * 开始播放
     */
    fun start() {
        // A repeated call is ignored. When a player exists but its scheduler is not ready,
        // playState is left unchanged so a later call can retry; with no player at all, the state
        // still becomes START.
        if (playState == PlayState.START) {
            return
        }
        if ((picturePlayer != null && picturePlayer?.isSchedulerReady() == false)) {
            MLog.i(TAG, "[start] error" + this.hashCode() + " not ready")
            return
        }
        MLog.i(TAG, "[start] ${this.hashCode()}")
        playState = PlayState.START
        picturePlayer?.start()
        // Arms the first-frame callback for the next draw that has an uploaded frame.
        startPending = true
        // Only DYNAMIC starts dynamicFilter, but stop always stops it.
        if (effectStyle == EffectStyle.DYNAMIC) {
            dynamicFilter?.start()
        }
    }

    /**
     * 停止播放
     */
    fun stop() {
        if (playState == PlayState.STOP) {
            return
        }
        MLog.i(TAG, "[stop]${this.hashCode()}")
        // Clearing frameReady makes the next start wait for a fresh upload before onFirstFrame;
        // firstFrame is dropped without being recycled.
        playState = PlayState.STOP
        picturePlayer?.stop()
        dynamicFilter?.stop()
        firstFrame = null
        frameReady = false
    }

    enum class PlayState {
        STOP, START, PAUSE
    }

    /**
     * @param fps FPS 帧率
     */
    fun setFps(fps: Int) {
        picturePlayer?.setFrameRate(fps)
    }

    /**
     * 获取当前ActiveFilter
     */
    private fun getActiveFilter(): LightEffectFilter? {
        return if (effectStyle == EffectStyle.DYNAMIC) {
            dynamicFilter
        } else {
            lightFilter
        }
    }

    /**
     * 创建OpenGL Frame
     */
    override fun onSurfaceCreated2() {
        // Must run before any draw: it assigns real texture ids and registers every filter with
        // addFilter before frame is created.
        MLog.i(TAG, "[onSurfaceCreated]")
        sourceTexture = createTexture()
        effectTexture = createTexture()
        auxTexture = createTexture()
        outputTexture = createTexture()
        blendTexture = createTexture()
        applyOverlay()

        // The shader copies its input unchanged; the filter applies the 180, 180, 0 rotation and
        // flip setting to the final pass.
        finalFilter = BaseFilter("precision highp float;\n" +
                "varying vec2 textureCoordinate;\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "void main() \n" +
                "{\n" +
                "gl_FragColor = texture2D (inputImageTexture, textureCoordinate);\n" +
                "}\n").apply {
            addFilter(this)
            setRotationAndFlip(180, 180, 0)
        }
        blendFilter.setSecondTexture(blendTexture)
        addFilter(blendFilter)

        dynamicFilter?.apply {
            setParameterDic(null)
            addFilter(this)
        }

        lightFilter?.apply {
            setParameterDic(null)
            addFilter(this)
        }

        bgTexture = createTexture()
        // The !! throws if the raw shader cannot be read, which aborts the surface setup.
        val shaderCode = OpenGLUtils.readShaderFromRaw(R.raw.light_effect_bg_with_mix)!!
        fillBgFilter = FillBgColorFilter(shaderCode)
        fillBgFilter?.apply {
            val dic = HashMap<String, Any>().apply {
                put("bgColor", fillBgColor)
            }
            setParameterDic(dic)
            addFilter(this)
        }

        frame = Frame()

        surfaceReady = true
        // Reapplies a pair that was stored before the filters existed, now that surfaceReady is
        // true.
        magicColorPair?.let { setMagicColor(it) }
    }

    fun setMagicColor(magicColorPair: Pair<Int, Int>) {
        // The pair is stored on the GL thread even before the surface is ready; setProgress(1.0f)
        // makes the filter redraw with the new colors.
        queueEvent {
            this.magicColorPair = magicColorPair
            if (surfaceReady) {
                getActiveFilter()?.apply {
                    setProgress(1.0f) // 强刷取色
                    applyMagicColor(magicColorPair)
                }
            }
        }
    }

    /**
     * 第一帧渲染完成通知
     */
    interface RenderCallback {
        /**
         * 第一帧回调
         */
        fun onFirstFrame()
    }

    private var renderCallback: RenderCallback? = null

    fun setRenderCallback(renderCallback: RenderCallback) {
        this.renderCallback = renderCallback
    }

    private var magicColorGenerator: ((Bitmap) -> Pair<Int, Int>)? = null

    fun setMagicColorGenerator(magicColorGenerator: ((Bitmap) -> Pair<Int, Int>)?) {
        this.magicColorGenerator = magicColorGenerator
    }

    /**
     * Surface尺寸变化
     * @param width 宽
     * @param height 高
     */
    override fun onSurfaceChanged2(width: Int, height: Int) {
        MLog.i(TAG, "[onSurfaceChanged]")
    }

    /**
     * 更新绘制
     */
    override fun onDrawFrame2() {
        try {
            // First pass: the active filter renders sourceTexture into effectTexture at view size.
            getActiveFilter()?.RenderProcess(
                sourceTexture, viewWidth, viewHeight, viewWidth, viewHeight,
                effectTexture, 0.0, frame
            )
            // Second pass: either blending with blendTexture or filling the background with
            // fillBgColor, writing into bgTexture.
            if (blendEnabled.get()) {
                blendFilter.RenderProcess(
                    effectTexture,
                    viewWidth,
                    viewHeight,
                    viewWidth,
                    viewHeight,
                    bgTexture,
                    0.0,
                    frame
                )
            } else {
                fillBgFilter?.RenderProcess(
                    effectTexture,
                    viewWidth,
                    viewHeight,
                    viewWidth,
                    viewHeight,
                    bgTexture,
                    0.0,
                    frame
                )
            }
            finalFilter?.RenderProcess(
                bgTexture,
                viewWidth,
                viewHeight,
                viewWidth,
                viewHeight,
                outputTexture,
                0.0,
                frame
            )
            // Only outputTexture, produced by the final pass, is shown on screen.
            renderTexture(outputTexture)

            // Fires at most once per start, and only after a frame has been uploaded.
            if (startPending && frameReady) {
                renderCallback?.onFirstFrame()
                startPending = false
            }
        } catch (e: Throwable) {
            // 绘制异常时直接忽略本帧
            MLog.e(TAG, "[onDrawFrame2] render error: $e")
        }
    }

    /**
     * @return 获取第一帧的Bitmap
     */
    @SuppressLint("BitmapRecycleMethodCheck")
    fun getFirstFrameBitmap(): Bitmap? {
        if (!enableCacheFrame) {
            return null
        }
        // The previously returned bitmap is recycled here, so callers must stop using it before
        // calling again.
        firstFrame?.let {
            if (it != null && !it.isRecycled) {
                firstFrame?.recycle()
            }
        }
        // Reads the frame at the index most recently uploaded, which is not necessarily index 0.
        val bmp = picturePlayer?.getFrame(frameIndex)
        // Passes the frame through MagicColorUtil.tintBitmap with the current magic colors and
        // fillBgColor; the result is kept so the next call can recycle it.
        firstFrame = MagicColorUtil.tintBitmap(bmp, magicColorPair, fillBgColor)
        return firstFrame
    }
}
