/*
 * Shows an OpenGL light effect inside a container and starts or stops it from playback state and
 * page visibility. onBind makes the container visible, observes play state and builds the gradient
 * effect. initLightEffectView creates the effect view once, sizes it after the container is laid
 * out and keeps its colours in step with magicColorData. The fields isPlaying and
 * currentEffectType together decide when start runs: the gradient runs whenever the page is
 * visible, and the spectrum types run only while playing. Unbind releases the view and clears the
 * type, so a later bind builds a new one.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.CustomLightEffectView4Texture
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.LightEffectShader
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.SpectrumShader
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.OpenGLUtils
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.qplayer.core.player.proxy.PlayStateProxyHelper
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

class PlayerNormalShaderBackgroundViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val lightEffectContainer: ViewGroup
) : PlayerViewWidget() {
    /**
     * 标记是否播放中
     */
    private var isPlaying = false
    private var lightEffectView: CustomLightEffectView4Texture? = null

    /**
     * 当前动效类型
     */
    private var currentEffectType: String = ""

    override fun onUnbind() {
        super.onUnbind()
        removeAllLightEffectView()
    }

    private fun removeAllLightEffectView() {
        MLog.i(TAG, "removeAllLightEffectView")
        // Releases the view and clears both fields, so the next initLightEffectView call creates a
        // new view and shader.
        lightEffectView?.run {
            release()
            lightEffectView = null
            currentEffectType = ""
        } ?: run {
            MLog.i(TAG, "removeAllLightEffectView , mLightEffectView is null")
        }
    }

    override fun onVisible() {
        super.onVisible()
        // 页面显示时，如果之前是播放的，那么继续播放
        resumeLightEffectIfPlaying()
    }

    override fun onInvisible() {
        super.onInvisible()
        // 页面隐藏，暂停播放
        if (currentEffectType == LIGHT_EFFECT_GRADIENT) {
            setLightEffectPaused(true)
        } else {
            setLightEffectPaused(false)
        }
    }

    /**
     * 刷新动态背景效果
     */
    private fun refreshLightEffect() {
        resumeLightEffectIfPlaying()
    }

    private fun updateLightEffectColor(magicColor: MagicColor) {
        val pair = Pair(magicColor.backgroundColor, magicColor.backgroundColor2)
        lightEffectView?.loadMagicColor(pair)
        MLog.i(TAG, "[updateLightEffectView] magicColor=$pair")
    }

    private fun onPlayStateChanged(playState: Int) {
        // This local shadows the field; the branches below write the field through this.isPlaying.
        val isPlaying = PlayStateProxyHelper.isPlaying(
            playState
        )
        if (isPlaying) {
            this.isPlaying = true
            resumeLightEffectIfPlaying()
        } else {
            this.isPlaying = false
            // 渐变动效不需要手动暂停
            val isGradientEffect = currentEffectType == LIGHT_EFFECT_GRADIENT
            if (!isGradientEffect) {
                setLightEffectPaused(false)
            }
        }
    }

    private fun initLightEffectView(effectType: String) {
        MLog.i(TAG, "[initLightEffectView] type=$effectType")

        // The shader is chosen only when no view exists. A later call with another type keeps the
        // existing shader and currentEffectType, but the layout still follows the new type.
        if (lightEffectView == null) {
            val context = lightEffectContainer.context
            val lightEffectView = CustomLightEffectView4Texture(context)
            lightEffectView.setEffectShader(
                when (effectType) {
                    // 频谱条动效
                    LIGHT_EFFECT_SPECTRUM_BAR -> SpectrumShader(
                        OpenGLUtils.readShaderFromRaw(
                            R.raw.default_player_spectrum_bar_gradient
                        )
                    ).apply {
                        setIntensity(4.3333335f)
                    }

                    // 频谱尖动效
                    LIGHT_EFFECT_SPECTRUM_PEAK -> SpectrumShader(
                        OpenGLUtils.readShaderFromRaw(
                            R.raw.default_player_spectrum_peak
                        )
                    ).apply {
                        setIntensity(4.3333335f)
                    }

                    // 默认渐变光效
                    else -> LightEffectShader(
                        OpenGLUtils.readShaderFromRaw(
                            R.raw.default_player_light_effect_gradient
                        )
                    ).apply {
                        // Evaluates to a scale of 4.0.
                        setScale(2.0f * 2)
                        setOffset(0.0f)
                        setIntensity(1.0f)
                        setLeft(0.0f)
                        setRight(1.0f)
                        setTop(0.0f)
                        setBottom(1.0f)
                    }
                }
            )

            // Added without layout params; the real size is set later by adjustLightEffectLayout
            // once the container has a height.
            lightEffectContainer.addView(lightEffectView)
            this.lightEffectView = lightEffectView
            currentEffectType = effectType
        }

        adjustLightEffectLayout(effectType)
        lightEffectView?.visibility = View.VISIBLE

        // Pushes both background colours to the view on each change. LiveData also delivers the
        // latest value to a newly added observer once the owner is active, so a new view gets
        // colours straight away.
        viewModel.magicColorData.observe(this) { magicColor -> updateLightEffectColor(magicColor) }
        refreshLightEffect()
    }

    private fun setLightEffectPaused(paused: Boolean) {
        lightEffectView?.stop(paused)
    }

    private fun adjustLightEffectLayout(type: String) {
        // 容器完成测量后动态调整动效高度
        lightEffectContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes before measurement are skipped and the listener stays registered
                // until a positive height arrives.
                if (lightEffectContainer.measuredHeight <= 0) {
                    return
                }
                // Unregistered on the first measured pass, so the size is computed once per call.
                lightEffectContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val standardValue = lightEffectContainer.measuredHeight
                // Example with a 390 px tall container: a spectrum type gets 390 × 90 / 390 = 90
                // px, and the gradient gets 312 px in landscape or the content width in portrait.
                val height = if (type == LIGHT_EFFECT_SPECTRUM_BAR || type == LIGHT_EFFECT_SPECTRUM_PEAK) {
                    standardValue * 90f / 390f
                } else {
                    if (PlayerUIResolutionHandle.isPortrait()) {
                        QQMusicUIConfig.getContentWidth()
                    } else {
                        standardValue * 0.8f
                    }
                }.toInt()
                MLog.i(
                    TAG,
                    "lightEffectContainer standardValue:$standardValue height:$height"
                )
                // Full width and bottom-aligned, so a shorter effect sits on the container's lower
                // edge.
                lightEffectView?.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    height
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            }
        })
    }

    private fun resumeLightEffectIfPlaying() {
        // Nothing starts while hidden; onVisible calls this again when the page returns.
        if (isVisible()) {
            // 渐变效果始终播放
            if (currentEffectType == LIGHT_EFFECT_GRADIENT) {
                lightEffectView?.start()
            } else {
                if (isPlaying) {
                    lightEffectView?.start()
                }
            }
        }
    }

    override fun onBind() {
        lightEffectContainer.visibility = View.VISIBLE
        // Throws if the play-state LiveData ever emits null.
        viewModel.getPlayStateLiveData().observe(this) { playState -> onPlayStateChanged(playState!!) }
        initLightEffectView(LIGHT_EFFECT_GRADIENT)
    }

    companion object {
        private const val TAG = "PlayerNormalShaderBackgroundViewWidget"
        private const val LIGHT_EFFECT_GRADIENT = "gradient_light_effect"
        private const val LIGHT_EFFECT_SPECTRUM_BAR = "spectrum_bar"
        private const val LIGHT_EFFECT_SPECTRUM_PEAK = "spectrum_peak"
    }
}
