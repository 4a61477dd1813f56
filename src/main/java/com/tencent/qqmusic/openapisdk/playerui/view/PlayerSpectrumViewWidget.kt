/*
 * Places a shader-driven spectrum effect view at the bottom of a container and runs it only while
 * the widget is visible and the player is playing. onBind first observes play state, then builds
 * the view for the chosen type with a shader read from raw resources and an aspect ratio that sets
 * its height from the screen width. Colors come either from the fixed constructor pair or from the
 * view model's magic color. Visibility callbacks and play-state changes feed startLightEffect and
 * hideLightEffect through the shared playing flag; with trackLayout, a global layout listener
 * keeps the height in step with the container width, and onUnbind removes and releases the view.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.CustomLightEffectView4Texture
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.DefinedPlayerSpectrumShader
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.SpectrumShader
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.utils.OpenGLUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUIConfig
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.qplayer.playerui.R
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.design.DensityProxy
import kotlin.math.max

/**
 * spectrumType selects the shader, pair gives fixed colors instead of the view model's magic
 * color, and trackLayout turns on width-driven resizing.
 */
class PlayerSpectrumViewWidget(
    private val viewModel: PlayerViewModel,
    private val spectrumType: String = "spectrum_line",
    private val container: ViewGroup,
    private val trackLayout: Boolean = false,
    private val pair: Pair<Int, Int>? = null
) : ViewWidget() {

    companion object {
        /**
         * Width-to-height ratio used only by the "spectrum_bar_v2" type.
         */
        private const val defaultRatio = 2.70833333333333333f
    }

    /**
     * Mirrors viewModel.isPlaying() as of the last play-state change; startLightEffect needs it
     * true.
     */
    private var playing = false

    /**
     * Width divided by height of the effect view; 0 means the height stays MATCH_PARENT. Set
     * during init and read again by the layout listener.
     */
    private var ratio = 0f

    private var lightEffectView: CustomLightEffectView4Texture? = null

    private var shaderKey = ""

    private fun initLightEffectView(type: String) {
        val switches5 = SwordSwitches.switches5
        // Each method opens with this pattern: when the given SwordSwitches bit is set and
        // SwordProxy reports the call as supported, the method returns without running its body.
        if (switches5 != null && (switches5[911].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(type, this, 52095).isSupported) {
            return
        }
        MLog.i("PlayerSpectrumViewWidget", "[initLightEffectView] type=$type")
        // An existing view is reused, so a repeated call only re-shows it, rebinds colors and
        // refreshes.
        if (lightEffectView == null) {
            val context = container.context
            val lightEffectView = CustomLightEffectView4Texture(context)
            // An unknown type yields null and the elvis return exits before addView, so no view is
            // created, no colors are bound and nothing starts.
            val shader = when (type) {
                "spectrum_bar_v2" -> {
                    ratio = defaultRatio
                    DefinedPlayerSpectrumShader(OpenGLUtils.readShaderFromRaw(R.raw.player_spectrum_bar)).also {
                        it.setAspectRatio(ratio)
                    }
                }
                "spectrum_line" -> {
                    DefinedPlayerSpectrumShader(OpenGLUtils.readShaderFromRaw(R.raw.player_spectrum_line))
                }
                "spectrum_bar" -> {
                    SpectrumShader(OpenGLUtils.readShaderFromRaw(R.raw.default_player_spectrum_bar_gradient)).also {
                        ratio = 4.33333333f
                        it.setAspectRatio(4.33333333f)
                    }
                }
                "spectrum_peak" -> {
                    SpectrumShader(OpenGLUtils.readShaderFromRaw(R.raw.default_player_spectrum_peak)).also {
                        ratio = 4.33333333f
                        it.setAspectRatio(4.33333333f)
                    }
                }
                else -> {
                    MLog.i("PlayerSpectrumViewWidget", "unknown spectrum type")
                    null
                }
            } ?: return

            lightEffectView.setEffectShader(shader)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // Example: screen width 1080 and ratio 4.33333333 give 1080 × 0.2308 ≈ 249.2, stored
            // as 249 px. "spectrum_line" never sets ratio, so it keeps the full container height.
            if (ratio > 0f) {
                val width = PlayerUIConfig.getScreenWidth()
                val height = width * (1 / ratio)
                params.height = height.toInt()
                MLog.i(
                    "PlayerSpectrumViewWidget",
                    "initLightEffectView ,width=$width , height=$height,$ratio"
                )
            }
            // Bottom gravity keeps a shortened view anchored to the container's lower edge.
            params.gravity = Gravity.BOTTOM
            container.addView(lightEffectView, params)
            this.lightEffectView = lightEffectView
        }
        lightEffectView?.visibility = View.VISIBLE
        // Fixed colors when given, otherwise follow the magic color of the view model
        pair?.let { lightEffectView?.loadMagicColor(it) } ?: run {
            // Observed with this widget as owner; each emission pushes the model's two background
            // colors into the view.
            viewModel.magicColorData.observe(this) { updateLightEffectView(it) }
        }
        // Starts only when visible and playing, so on first bind the effect may wait for a later
        // play-state change.
        refreshLightEffect()
    }

    private fun updateLightEffectView(color: MagicColor) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[917].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(this, color),
                null,
                52142
            ).isSupported
        ) {
            return
        }
        MLog.i("PlayerSpectrumViewWidget", "magicColorLiveData;$color")
        // Same (first, second) color shape as the constructor pair.
        val magicColor =
            Pair<Int, Int>(color.backgroundColor, color.backgroundColor2)
        lightEffectView?.loadMagicColor(magicColor)
        MLog.i("PlayerSpectrumViewWidget", "[updateLightEffectView] magicColor=$magicColor")
    }

    private fun removeAllLightEffectView() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[911].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52089
            ).isSupported
        ) {
            return
        }
        MLog.i("PlayerSpectrumViewWidget", "removeAllLightEffectView")
        // After release, the view is nulled so later start and hide calls become no-ops through
        // the safe calls, and the next init builds a fresh view.
        container.removeView(lightEffectView)
        if (lightEffectView != null) {
            lightEffectView?.release()
            lightEffectView?.apply { viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener) }
            lightEffectView = null
            shaderKey = ""
        } else {
            MLog.i("PlayerSpectrumViewWidget", "removeAllLightEffectView , mLightEffectView is null")
        }
    }

    private fun startLightEffect() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[909].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52079
            ).isSupported
        ) {
            return
        }
        // Both triggers, visibility and play state, call this, so the effect starts only when the
        // later of the two conditions becomes true.
        if (isVisible() && playing) {
            lightEffectView?.visibility = View.VISIBLE
            lightEffectView?.start()
        }
    }

    private fun refreshLightEffect() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[917].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52137
            ).isSupported
        ) {
            return
        }
        startLightEffect()
    }

    private fun hideLightEffect(force: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[910].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(
                force,
                this,
                52082
            ).isSupported
        ) {
            return
        }
        // GONE frees the view's layout space as well as hiding it; force is passed straight to
        // stop, and every caller here passes false.
        lightEffectView?.visibility = View.GONE
        lightEffectView?.stop(force)
    }

    // Keeps the effect view's height in step with the container's width
    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        // Starts at 0, so the first layout with an attached view always applies a height.
        var lastWidth = 0

        override fun onGlobalLayout() {
            val switches5 = SwordSwitches.switches5
            if (switches5 != null && (switches5[907].toInt() and 1) > 0 && SwordProxy.proxyOneArg(
                    null,
                    this,
                    52057
                ).isSupported
            ) {
                return
            }
            lightEffectView?.takeIf { it.isAttachedToWindow }?.apply {
                // The width never drops below 170 dp in pixels, which covers a container not yet
                // measured (width 0). With ratio 4.33333333, a 1300 px width gives a 300 px
                // height.
                val newWidth = max(DensityProxy.dpToPx(170f), container.measuredWidth)
                // Changing layout params requests another layout pass that calls this listener
                // again; the unchanged width ends that loop here.
                if (newWidth == lastWidth) {
                    return
                }
                lastWidth = newWidth
                if (this@PlayerSpectrumViewWidget.ratio > 0) {
                    val height = newWidth * (1 / this@PlayerSpectrumViewWidget.ratio)
                    MLog.d("PlayerSpectrumViewWidget", "lightEffectView height changed, height:$height")
                    this.updateLayoutParams {
                        this.height = height.toInt()
                    }
                }
            }
        }
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[908].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52069
            ).isSupported
        ) {
            return
        }
        // Registered before the view exists; until a value arrives, playing stays false.
        viewModel.getPlayStateLiveData().observe(this) { onPlayingChanged(it) }
        initLightEffectView(spectrumType)

        // Removing before adding keeps repeated binds from registering the listener twice. Nothing
        // is registered when init produced no view.
        if (trackLayout) {
            lightEffectView?.apply {
                viewTreeObserver?.removeOnGlobalLayoutListener(
                    layoutListener
                )
            }
            lightEffectView?.apply {
                viewTreeObserver?.addOnGlobalLayoutListener(
                    layoutListener
                )
            }
        }
    }

    override fun onInvisible() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[910].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52084
            ).isSupported
        ) {
            return
        }
        super.onInvisible()
        // force false is passed through to stop on the effect view.
        hideLightEffect(false)
    }

    override fun onVisible() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[910].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52083
            ).isSupported
        ) {
            return
        }
        super.onVisible()
        startLightEffect()
    }

    override fun onUnbind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[910].toInt() shr 5 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52086
            ).isSupported
        ) {
            return
        }
        super.onUnbind()
        // Tears the view down fully; the next onBind rebuilds it from spectrumType.
        removeAllLightEffectView()
    }


    private fun onPlayingChanged(it: Int?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[917].toInt() shr 2 and 1) > 0 && SwordProxy.proxyMoreArgs(
                arrayOf(this, it),
                null,
                52139
            ).isSupported
        ) {
            return
        }
        // The observed value is ignored; state is re-read from the view model.
        if (viewModel.isPlaying()) {
            playing = true
            startLightEffect()
        } else {
            playing = false
            hideLightEffect(false)
        }
    }
}
