package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader

import android.graphics.Color
import android.opengl.GLES20
import android.opengl.Matrix
import android.os.SystemClock
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.programs.CustomShaderBgProgram

/**
 * An animated full-view effect: the fragment shader it is built from, plus the values fed to it
 * every frame (model matrix, animation time in seconds, the two magic colors). Uniforms the
 * fragment shader does not declare are skipped.
 *
 * Uniform names: uModelMatrix (mat4), uTime (float), uColor1 / uColor2 (vec4, rgba 0..1),
 * uScale (float).
 */
abstract class BaseShader(
    private val fragmentShader: String,
    private val vertexShader: String = DEFAULT_VERTEX_SHADER
) {

    /** Frame pacing shared by every effect view: how long to wait between two frames. */
    class FrameTiming(private val framesPerSecond: Int) {
        fun getDelay(): Int = 1000 / framesPerSecond.coerceAtLeast(1)
    }

    companion object {
        const val DEFAULT_VERTEX_SHADER = """
attribute vec4 position;
attribute vec2 inputTextureCoordinate;
uniform mat4 uModelMatrix;
varying vec2 textureCoordinate;
void main() {
    gl_Position = uModelMatrix * position;
    textureCoordinate = inputTextureCoordinate;
}
"""

        @JvmField
        val frameTiming = FrameTiming(30)
    }

    private val modelMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }

    @Volatile
    private var running = false

    @Volatile
    private var paused = false

    /** Animation time already played before the current run, in ms. */
    private var playedMs = 0L

    /** Uptime at which the current run started, in ms. */
    private var runStartMs = 0L

    /** Animation time in seconds, advanced by [update]. */
    protected var time: Float = 0f
        private set

    /** Scale of the drawn effect (uScale), 1 = as designed. */
    @set:JvmName("setScaleValue")
    var scale: Float = 1f

    fun setScale(value: Float) {
        scale = value
    }

    private val color1 = FloatArray(4)
    private val color2 = FloatArray(4)

    open fun getVertexShader(): String = vertexShader

    open fun getFragmentShader(): String = fragmentShader

    /** True while the animation advances: started and not paused. */
    fun isRunning(): Boolean = running && !paused

    /** Starts (or restarts after a pause) the animation clock. */
    open fun startAnimation() {
        runStartMs = SystemClock.uptimeMillis()
        running = true
        paused = false
    }

    /** Pausing keeps the played time, so a later start goes on where it stopped. */
    open fun setPaused(isPause: Boolean) {
        if (isPause && isRunning()) {
            playedMs += SystemClock.uptimeMillis() - runStartMs
        } else if (!isPause && running && paused) {
            runStartMs = SystemClock.uptimeMillis()
        }
        paused = isPause
    }

    /** Advances the animation time to now; called once per frame. */
    open fun update() {
        if (isRunning()) {
            time = (playedMs + SystemClock.uptimeMillis() - runStartMs) / 1000f
        }
    }

    /** The two colors (ARGB ints) picked from the cover. */
    open fun setMagicColor(magicColorPair: Pair<Int, Int>) {
        toRgba(magicColorPair.first, color1)
        toRgba(magicColorPair.second, color2)
    }

    fun setModelMatrix(matrix: FloatArray) {
        System.arraycopy(matrix, 0, modelMatrix, 0, minOf(matrix.size, modelMatrix.size))
    }

    /** Feeds this frame's values to [program], which must be bound. */
    open fun useProgram(program: CustomShaderBgProgram?) {
        if (program == null || program.programId == 0) return
        program.getUniformLocation("uModelMatrix").takeIf { it >= 0 }?.let {
            GLES20.glUniformMatrix4fv(it, 1, false, modelMatrix, 0)
        }
        program.getUniformLocation("uTime").takeIf { it >= 0 }?.let { GLES20.glUniform1f(it, time) }
        program.getUniformLocation("uColor1").takeIf { it >= 0 }?.let { GLES20.glUniform4fv(it, 1, color1, 0) }
        program.getUniformLocation("uColor2").takeIf { it >= 0 }?.let { GLES20.glUniform4fv(it, 1, color2, 0) }
        program.getUniformLocation("uScale").takeIf { it >= 0 }?.let { GLES20.glUniform1f(it, scale) }
        onUseProgram(program)
    }

    /** Subclasses feed their own uniforms here. */
    protected open fun onUseProgram(program: CustomShaderBgProgram) {}

    private fun toRgba(color: Int, out: FloatArray) {
        out[0] = Color.red(color) / 255f
        out[1] = Color.green(color) / 255f
        out[2] = Color.blue(color) / 255f
        out[3] = Color.alpha(color) / 255f
    }
}
