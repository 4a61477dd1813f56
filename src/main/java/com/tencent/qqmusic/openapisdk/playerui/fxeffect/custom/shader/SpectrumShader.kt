package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader

import android.opengl.GLES20
import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.programs.CustomShaderBgProgram
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SpectrumStrategy
import java.lang.ref.WeakReference

/**
 * An effect drawn from the audio spectrum. While the animation runs, the shader's strategy (when
 * it has one) is registered with AudioFeatureManager and each feature it sends becomes the band
 * levels fed to the fragment shader as uSpectrum (float array) with uBandCount, uAspectRatio and
 * uIntensity.
 */
open class SpectrumShader(fragmentShader: String) : BaseShader(fragmentShader), IAudioFeatureListener {

    private val lock = Any()

    private var levels = FloatArray(0)

    private var aspectRatio = 1f

    private var intensity = 1f

    private var registered: SpectrumStrategy? = null

    /** Width / height of the drawn area. */
    fun setAspectRatio(ratio: Float) {
        aspectRatio = ratio
    }

    /** Gain of the bar heights (uIntensity), 1 = the levels as they come. */
    fun setIntensity(value: Float) {
        intensity = value
    }

    /** Maps one band's level (0..1) to the height drawn; the plain shader draws it as it is. */
    open fun normalizeLevel(levelRMS: Float): Float = levelRMS.coerceIn(0f, 1f)

    /** The strategy that turns the raw spectrum into bands for this shader; none by default. */
    open fun getStrategy(): SpectrumStrategy? = null

    override fun onAudioFeature(audioFeature: AudioFeature?) {
        val feature = audioFeature ?: return
        val count = minOf(feature.channelCount, feature.leftSpectrumValues.size).coerceAtLeast(0)
        val next = FloatArray(count) { normalizeLevel(feature.leftSpectrumValues[it]) }
        synchronized(lock) {
            levels = next
        }
    }

    override fun startAnimation() {
        super.startAnimation()
        registerStrategy()
    }

    override fun setPaused(isPause: Boolean) {
        super.setPaused(isPause)
        if (isPause) unregisterStrategy() else registerStrategy()
    }

    override fun onUseProgram(program: CustomShaderBgProgram) {
        val current = synchronized(lock) { levels }
        program.getUniformLocation("uBandCount").takeIf { it >= 0 }?.let { GLES20.glUniform1i(it, current.size) }
        if (current.isNotEmpty()) {
            program.getUniformLocation("uSpectrum").takeIf { it >= 0 }?.let {
                GLES20.glUniform1fv(it, current.size, current, 0)
            }
        }
        program.getUniformLocation("uAspectRatio").takeIf { it >= 0 }?.let { GLES20.glUniform1f(it, aspectRatio) }
        program.getUniformLocation("uIntensity").takeIf { it >= 0 }?.let { GLES20.glUniform1f(it, intensity) }
    }

    private fun registerStrategy() {
        val strategy = getStrategy() ?: return
        if (registered === strategy) return
        registered = strategy
        AudioFeatureManager.getInstance().registerStrategy(WeakReference<VisualizerStrategy>(strategy))
    }

    private fun unregisterStrategy() {
        val strategy = registered ?: return
        registered = null
        AudioFeatureManager.getInstance().unregisterStrategy(strategy)
    }
}
