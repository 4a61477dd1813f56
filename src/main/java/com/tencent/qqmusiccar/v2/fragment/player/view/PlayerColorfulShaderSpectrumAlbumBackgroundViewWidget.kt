/*
 * Draws a spectrum shader effect behind the player, driven by the play state and the view model's
 * magic color. onBind shows the container, subscribes to both LiveData sources, and creates or
 * restarts the effect view. Play-state changes and visibility callbacks then start or stop that
 * view, gated by isPlaying. onUnbind hides the container and releases the view, so the next bind
 * builds a new one.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.CustomLightEffectView4Texture
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.SpectrumShader
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.OpenGLUtils
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playStateLiveData

/**
 * 音乐背景 Shader炫彩（频谱）
 */
@Suppress("UNUSED")
class PlayerColorfulShaderSpectrumAlbumBackgroundViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val container: View
) : PlayerViewWidget() {

    companion object {}

    /**
     * Resolved once at construction, so this id must exist in container's layout.
     */
    private var effectContainer: ViewGroup = container.findViewById(R.id.player_defined_vinyl_light_effect_background)
    private val shaderRawResId: Int = R.raw.defined_player_spectrum_round_disc
    private var effectView: CustomLightEffectView4Texture? = null
    private var isPlaying = false
    /**
     * Creates the effect view only when none exists, adds it to effectContainer and gives it the
     * shader. It then starts the view whether or not music is playing.
     */
    private fun setupEffect() {
        if (effectView == null) {
            val shader =
                SpectrumShader(OpenGLUtils.readShaderFromRaw(shaderRawResId)).apply { setIntensity(1f) }
            val context = effectContainer.context
            CustomLightEffectView4Texture(context).apply {
                effectContainer.addView(this)
                effectView = this
                setEffectShader(shader)
            }
        }
        effectView?.start()
    }

    private fun onPlayStateChanged(integer: Int) {
        // Only the transition into playing resumes, so repeated playing states don't restart the
        // view. Every non-playing state pauses it again.
        if (PlayStateProxyHelper.isPlayingState(integer)) {
            if (!isPlaying) {
                isPlaying = true
                resumeEffect()
            }
        } else {
            isPlaying = false
            pauseEffect()
        }
    }

    private fun releaseEffect() {
        effectView?.also {
            it.release()
            effectContainer.removeView(it)
        }
        // Cleared so a later setupEffect builds a fresh view instead of reusing a released one.
        effectView = null
    }

    private fun resumeEffect() {
        // Checking isPlaying keeps onVisible from restarting the effect while playback is paused.
        if (isBound() && isPlaying) {
            effectView?.start()
        }
    }

    private fun pauseEffect() {
        effectView?.stop(false)
    }

    override fun onBind() {
        effectContainer.visibility = View.VISIBLE
        // The same highlight color fills both slots of the pair. Until setupEffect has run,
        // effectView is null and the color is dropped.
        viewModel.magicColorData.observe(this) { magicColor ->
            effectView?.loadMagicColor(
                Pair(
                    magicColor.highlightColor,
                    magicColor.highlightColor
                )
            )
        }
        viewModel.playStateLiveData.observe(this) { playState ->
            onPlayStateChanged(playState)
        }
        setupEffect()
    }

    override fun onInvisible() {
        super.onInvisible()
        pauseEffect()
    }

    override fun onUnbind() {
        super.onUnbind()
        effectContainer.visibility = View.GONE
        releaseEffect()
    }

    override fun onVisible() {
        super.onVisible()
        resumeEffect()
    }
}
