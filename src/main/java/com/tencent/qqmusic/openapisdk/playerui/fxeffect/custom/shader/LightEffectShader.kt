package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader

import android.opengl.GLES20
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.programs.CustomShaderBgProgram

/**
 * A gradient light effect drawn over a sub-rectangle of the view. Besides the base uniforms it
 * feeds uOffset and uIntensity (float) and uRect (vec4: left, top, right, bottom, 0..1 of the view).
 */
open class LightEffectShader(fragmentShader: String) : BaseShader(fragmentShader) {

    private var offset = 0f
    private var intensity = 1f
    private val rect = floatArrayOf(0f, 0f, 1f, 1f)

    fun setOffset(value: Float) {
        offset = value
    }

    fun setIntensity(value: Float) {
        intensity = value
    }

    fun setLeft(value: Float) {
        rect[0] = value
    }

    fun setTop(value: Float) {
        rect[1] = value
    }

    fun setRight(value: Float) {
        rect[2] = value
    }

    fun setBottom(value: Float) {
        rect[3] = value
    }

    override fun onUseProgram(program: CustomShaderBgProgram) {
        program.getUniformLocation("uOffset").takeIf { it >= 0 }?.let { GLES20.glUniform1f(it, offset) }
        program.getUniformLocation("uIntensity").takeIf { it >= 0 }?.let { GLES20.glUniform1f(it, intensity) }
        program.getUniformLocation("uRect").takeIf { it >= 0 }?.let { GLES20.glUniform4fv(it, 1, rect, 0) }
    }
}
