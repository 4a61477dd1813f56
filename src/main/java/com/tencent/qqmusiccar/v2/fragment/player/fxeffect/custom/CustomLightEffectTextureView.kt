/*
 * Drives a transparent texture view that renders a shader effect chosen by the caller, using a
 * background program and quad built when the surface is created. The shader must be set before the
 * surface exists. Once it is, each drawn frame binds the program, applies the model matrix, draws
 * and then updates the quad. A main-looper handler advances and re-renders the effect on a timer,
 * and stops that timer when paused or two seconds after resuming. Magic colors are stored and
 * forwarded to the shader through queued events.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.custom

import android.content.Context
import android.graphics.Bitmap
import android.opengl.Matrix
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.CustomShaderBg
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.programs.CustomShaderBgProgram
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.BaseShader

class CustomLightEffectTextureView : CustomRenderTextureView {

    /**
     * Reset to identity whenever the surface size changes, and passed to the shader on every
     * frame.
     */
    private val modelMatrix = FloatArray(16)

    private val frameHandler = FrameHandler()

    private var bgProgram: CustomShaderBgProgram? = null

    private var shaderBg: CustomShaderBg? = null
    private var effectShader: BaseShader? = null
    private var magicColorPair: Pair<Int, Int>? = null
    private var magicColorGeneratorFun: ((Bitmap) -> Pair<Int, Int>?)? = null

    constructor(context: Context?) : super(context) {
        initGl()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initGl()
    }

    private fun initGl() {
        setOpaque(false)
    }

    /**
     * Throws if setEffectShader was not called first, because the program is built from that
     * shader's vertex and fragment sources.
     */
    override fun onSurfaceCreated3() {
        effectShader?.also {
            bgProgram = CustomShaderBgProgram(it.getVertexShader(), it.getFragmentShader())
            shaderBg = CustomShaderBg(2, 2)
            // Re-applies a color set before the surface existed, so the new program still receives
            // it.
            magicColorPair?.also { setMagicColorPair(it) }
        } ?: throw RuntimeException("[onSurfaceCreated] has not set shader")
    }

    override fun onDrawFrame3() {
        effectShader?.apply {
            bgProgram?.bind()
            setModelMatrix(modelMatrix)
            useProgram(bgProgram)
            shaderBg?.draw(bgProgram)
            shaderBg?.update()
        }
    }

    override fun onSurfaceChanged3(width: Int, height: Int) {
        MLog.i("CustomLETextureView", "[onSurfaceChanged] width: $width, height: $height")
        // Stays the identity whatever the size, so width and height are only logged.
        Matrix.setIdentityM(modelMatrix, 0)
    }


    /**
     * Pausing clears every pending message, which stops the frame loop. Resuming clears only
     * message 1 and queues it again.
     */
    fun setFramePaused(paused: Boolean) {
        frameHandler.apply {
            if (paused) {
                removeCallbacksAndMessages(null)
            } else {
                removeMessages(1)
                // After resuming at time t, message 1 fires at t+2000 ms and calls
                // setFramePaused(true), which drops any queued message 0.
                sendEmptyMessageDelayed(1, 2000)
            }
        }
        effectShader?.setPaused(paused)
    }

    fun setMagicColorPair(pair: Pair<Int, Int>) {
        queueEvent {
            magicColorPair = pair
            effectShader?.setMagicColor(pair)
        }
    }

    fun setEffectShader(shader: BaseShader) {
        this.effectShader = shader
    }

    fun setMagicColorGenerator(fn: ((Bitmap) -> Pair<Int, Int>?)?) {
        this.magicColorGeneratorFun = fn
    }

    companion object {}

    inner class FrameHandler :
        Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Message 0 keeps itself going by sending itself again, until a pause removes it.
                0 -> queueEvent {
                    // Advance the effect, render it and schedule the next frame
                    effectShader?.update()
                    requestRender()
                    // The delay comes from the frame timing that all BaseShader instances share,
                    // not from this view.
                    sendEmptyMessageDelayed(0, BaseShader.frameTiming.getDelay().toLong())
                }
                1 -> setFramePaused(true)
            }
        }
    }
}
