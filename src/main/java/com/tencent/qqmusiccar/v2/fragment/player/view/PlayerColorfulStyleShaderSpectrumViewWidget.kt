/*
 * Runs a GPU spectrum light effect inside a frame of the player view and ties its rendering to
 * playback and visibility. onBind shows the frame, observes highlight colour and play state from
 * the view model, and then builds the shader and effect view. The isPlaying flag is set by the
 * play-state observer and read by resumeRendering, which starts the effect only while bound and
 * playing. Invisibility and non-playing states stop the effect, and unbinding releases it and
 * detaches it from the frame.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.widget.FrameLayout
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.CustomLightEffectView4Texture
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.BaseShader
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.DefinedPlayerSpectrumShader
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.OpenGLUtils
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData

/**
 * 播放器光效容器，负责处理相关事件
 */
class PlayerColorfulStyleShaderSpectrumViewWidget(
    private val playerViewModel: PlayerRootViewModel,
    val container: View
) : PlayerViewWidget() {

    private var isPlaying = false

    /**
     * Looked up on first access, so container must already hold a FrameLayout with this id when
     * onBind runs.
     */
    private val spectrumRootContainer by lazy {
        container.findViewById<FrameLayout>(R.id.player_colorful_shader_spectrum_container)
    }

    private var effectView: CustomLightEffectView4Texture? = null
    /**
     * Picks the raw shader source in applySpectrumShader; a value outside the four cases gives no
     * shader, so no effect view is created or started.
     */
    private var spectrumType = "spectrumLine"

    companion object {
        // 设置频谱显示比例
        private const val SHADER_SCALE = 5.4166665f

        private const val LINE_WIDTH = 0.18461539f

        private const val LINE_ALPHA = 0.84f
    }

    /**
     * Sets the scale on the new shader, but only attaches it when effectView is still null; a
     * later call leaves an existing view with its first shader.
     */
    private fun applySpectrumShader() {
        var shader: BaseShader? = null
        when (spectrumType) {
            "spectrumBar" ->
                shader = DefinedPlayerSpectrumShader(
                    OpenGLUtils.readShaderFromRaw(
                        R.raw.player_spectrum_bar
                    )
                )

            "spectrumLine" ->
                shader = DefinedPlayerSpectrumShader(OpenGLUtils.readShaderFromRaw(R.raw.player_spectrum_line))

            "spectrumWave" ->
                shader = DefinedPlayerSpectrumShader(
                    OpenGLUtils.readShaderFromRaw(
                        R.raw.default_player_spectrum_bar_gradient
                    )
                )

            "spectrumMountain" ->
                shader = DefinedPlayerSpectrumShader(
                    OpenGLUtils.readShaderFromRaw(
                        R.raw.default_player_spectrum_peak
                    )
                )

            else -> {
            }
        }
        shader?.let {
            it.scale = SHADER_SCALE
            if (effectView == null) {
                effectView = CustomLightEffectView4Texture(spectrumRootContainer.context).also { view ->
                    spectrumRootContainer.addView(view)
                    view.setEffectShader(it)
                }
            }
            // Starts without checking isPlaying, unlike resumeRendering; the next non-playing
            // state stops it again.
            effectView?.start()
        }
    }

    override fun onBind() {
        spectrumRootContainer.visibility = View.VISIBLE

        // Both members of the pair get the same highlight colour; colours that arrive while
        // effectView is null are dropped.
        playerViewModel.magicColorData.observe(this) {
            effectView?.loadMagicColor(
                Pair(
                    it.highlightColor,
                    it.highlightColor
                )
            )
        }

        // Registered before applySpectrumShader, so a state delivered before the view exists only
        // updates the flag and the rendering calls do nothing.
        playerViewModel.playStateLiveData.observe(this) {
            if (PlayStateProxyHelper.isPlaying(it)) {
                // Repeated playing states do not restart the effect, while every non-playing state
                // stops it.
                if (!isPlaying) {
                    isPlaying = true
                    resumeRendering()
                }
            } else {
                isPlaying = false
                pauseRendering()
            }
        }
        applySpectrumShader()
    }

    override fun onVisible() {
        super.onVisible()
        resumeRendering()
    }

    override fun onInvisible() {
        super.onInvisible()
        pauseRendering()
    }

    override fun onUnbind() {
        super.onUnbind()
        releaseEffectView()
    }

    /**
     * Releases the effect before removing it from the frame; clearing the field lets a later
     * applySpectrumShader create a new view.
     */
    private fun releaseEffectView() {
        effectView?.let { effect ->
            effect.release()
            spectrumRootContainer.removeView(effect)
        }
        effectView = null
    }

    private fun resumeRendering() {
        // onVisible calls this even when playback is paused, so both checks are needed to keep a
        // paused effect stopped.
        if (isBound() && isPlaying) {
            effectView?.start()
        }
    }

    private fun pauseRendering() {
        effectView?.stop(false)
    }
}
