/*
 * Draws a shader background across the whole view and drives its animation with a message loop on
 * the main thread. FrameHandler message 0 moves to the GL thread, advances the shader, requests a
 * render and posts itself again at the shader's frame delay until framesPaused is set. Messages 1
 * and 3 pause the loop. A magic color pair starts the loop and the animation when the shader is
 * idle. setEffectShader must come before initScene.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom

import android.content.Context
import android.graphics.Bitmap
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.programs.CustomShaderBgProgram
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.BaseShader

/**
 * 自定义3d渲染背景的View
 */
class CustomLightEffectTextureView : CustomRenderTextureView {

    private var bgProgram: CustomShaderBgProgram? = null
    private var background: CustomShaderBg? = null
    private var effectShader: BaseShader? = null
    /**
     * Holds the last color pair applied, so initScene can apply it again to a rebuilt scene.
     */
    private var magicColorPair: Pair<Int, Int>? = null

    private val modelMatrix = FloatArray(16)

    private val frameHandler = FrameHandler()

    /**
     * Volatile because the tick on the GL thread reads this flag, while the main thread
     * (setPaused) and the GL thread (applyMagicColor) write it.
     */
    @Volatile
    private var framesPaused = false

    private var magicColorGenerator: ((Bitmap) -> Pair<Int, Int>)? = null

    inner class FrameHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    runOnGlThread {
                        tickFrame(this@CustomLightEffectTextureView, this)
                    }
                }
                1 -> {
                    setPaused(true)
                }
                3 -> {
                    setPaused(true)
                }
            }
        }

        private fun tickFrame(view: CustomLightEffectTextureView, handler: FrameHandler) {
            view.effectShader?.update()
            view.requestRender()
            // The frame rate follows BaseShader.frameTiming; the loop stops when pending messages
            // are removed and frames are marked paused.
            if (!view.framesPaused) {
                handler.sendEmptyMessageDelayed(0, BaseShader.frameTiming.getDelay().toLong())
            }
        }
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        isOpaque = false
    }

    companion object {
        private const val TAG = "CustomLETextureView"

        /**
         * 应用取色结果
         */
        private fun applyMagicColor(view: CustomLightEffectTextureView, magicColorPair: Pair<Int, Int>) {
            view.magicColorPair = magicColorPair
            view.effectShader?.setMagicColor(magicColorPair)
            val effectShader = view.effectShader ?: return
            if (!effectShader.isRunning()) {
                view.frameHandler.run {
                    // Clearing first drops any older tick chain and any pending pause messages, so
                    // only one loop runs. Message 3 then pauses it after 1000 ms.
                    removeCallbacksAndMessages(null)
                    view.framesPaused = false
                    sendEmptyMessage(0)
                    sendEmptyMessageDelayed(3, 1000)
                }
                view.effectShader?.startAnimation()
            }
        }
    }

    /**
     * 更新取色色值
     */
    fun updateMagicColor(magicColorPair: Pair<Int, Int>) {
        runOnGlThread {
            applyMagicColor(this, magicColorPair)
        }
    }

    /**
     * 重新开始动画
     */
    fun restartAnimation() {
        frameHandler.run {
            removeCallbacksAndMessages(null)
            framesPaused = false
            sendEmptyMessage(0)
        }
        effectShader?.startAnimation()
    }

    /**
     * 设置暂停或开始
     */
    fun setPaused(isPause: Boolean = true) {
        if (isPause) {
            framesPaused = true
            // Removing all messages cancels the next queued tick. A tick already running on the GL
            // thread sees framesPaused and does not post again.
            frameHandler.removeCallbacksAndMessages(null)
        } else {
            // Resuming only pushes pause message 1 back to 2000 ms from now. It posts no tick, so
            // frames continue only if the loop is still running.
            frameHandler.removeMessages(1)
            frameHandler.sendEmptyMessageDelayed(1, 2000)
        }
        effectShader?.setPaused(isPause)
    }

    /**
     * 设置Shader
     */
    fun setEffectShader(shader: BaseShader) {
        effectShader = shader
    }

    /**
     * 设置主动取色的取色方法 [magicColorGenerator]
     */
    fun setMagicColorGenerator(magicColorGenerator: ((Bitmap) -> Pair<Int, Int>)?) {
        this.magicColorGenerator = magicColorGenerator
    }

    override fun updateFrame() {
        // Draws nothing until a shader is set. bgProgram and background stay null until initScene,
        // so their calls are skipped before then.
        val shader = effectShader ?: return
        bgProgram?.bind()
        shader.setModelMatrix(modelMatrix)
        shader.useProgram(bgProgram)
        background?.draw(bgProgram)
        background?.update()
    }

    override fun onViewSizeChanged(width: Int, height: Int) {
        MLog.i(TAG, "[onSurfaceChanged] width: $width, height: $height")
        // The array starts as zeros, so the model matrix becomes identity only once a size change
        // has been reported.
        Matrix.setIdentityM(modelMatrix, 0)
    }

    override fun initScene() {
        // Throws if setEffectShader was not called before the surface was created.
        val shader = effectShader ?: throw RuntimeException("[onSurfaceCreated] has not set shader")
        bgProgram = CustomShaderBgProgram(shader.getVertexShader(), shader.getFragmentShader())
        background = CustomShaderBg(2, 2)
        // A color pair stored before the scene existed is applied again through updateMagicColor,
        // which may restart the frame loop.
        magicColorPair?.let {
            updateMagicColor(it)
        }
    }

    override fun releaseOnGlThread() {
        // Stops the tick loop and pauses the shader before the base class releases its GL
        // resources.
        setPaused()
        super.releaseOnGlThread()
        MLog.i(TAG, "[release]")
    }
}
