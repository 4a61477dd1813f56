/*
 * Hosts one CustomLightEffectTextureView that fills this FrameLayout, and forwards control calls
 * to it. The shader, the magic-color generator and the color pair are passed straight through,
 * start and stop drive its animation, and release tells it to free resources and then detaches
 * this view from its parent. Every method first checks a bit of SwordSwitches.switches5. When that
 * bit is set and SwordProxy.proxyOneArg reports the call as supported, the method returns without
 * doing its own work. The texture view is created only in init, so each forwarding call uses a
 * null-safe call and does nothing if that early return skipped creation.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader.BaseShader
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class CustomLightEffectView4Texture @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Stays null when initTextureView returns early, which is why every call below reaches it
     * through a safe call.
     */
    private var textureView: CustomLightEffectTextureView? = null

    init {
        initTextureView()
    }

    private fun initTextureView() {
        val switches5 = SwordSwitches.switches5
        // Only when bit 2 of switches5[89] is set is SwordProxy consulted; a supported result
        // skips creating and adding the texture view entirely.
        if (switches5 != null && ((switches5[89].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 45515).isSupported
        ) {
            return
        }
        textureView = CustomLightEffectTextureView(context)
        // MATCH_PARENT in both directions makes the texture view cover the whole area of this
        // layout.
        val layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
            )
        addView(textureView, layoutParams)
    }

    fun loadMagicColor(magicColorPair: Pair<Int, Int>) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[94].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(magicColorPair, this, 45553).isSupported
        ) {
            return
        }
        MLog.i(TAG, "[loadMagicColor] color pair: $magicColorPair")
        // Nothing is stored here, so a pair sent before the texture view exists is simply dropped.
        textureView?.updateMagicColor(magicColorPair)
    }

    fun release() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[100].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 45608).isSupported
        ) {
            return
        }
        // releaseOnGlThread is called before this view removes itself from its parent; if the
        // parent is absent or not a ViewGroup, the view stays attached.
        textureView?.releaseOnGlThread()
        parent?.let {
            (it as? ViewGroup)?.removeView(this)
        }
    }

    fun start() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[98].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 45588).isSupported
        ) {
            return
        }
        MLog.i(TAG, "[start]")
        textureView?.restartAnimation()
    }

    fun stop(destroySurface: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[99].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(destroySurface, this, 45596).isSupported
        ) {
            return
        }
        MLog.i(TAG, "[stop]")
        // The flag is handed on unchanged as the argument of setPaused, so the texture view
        // decides what destroying the surface means.
        textureView?.setPaused(destroySurface)
    }

    /**
     * Shader 设置。更新光效 Shader。
     */
    fun setEffectShader(shaderFilter: BaseShader) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[89].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(shaderFilter, this, 45520).isSupported
        ) {
            return
        }
        textureView?.setEffectShader(shaderFilter)
    }

    /**
     * 设置魔法色规则类
     */
    fun setMagicColorGenerator(block: ((Bitmap) -> Pair<Int, Int>)?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[90].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(block, this, 45522).isSupported
        ) {
            return
        }
        // A null block is forwarded as null rather than ignored.
        textureView?.setMagicColorGenerator(block)
    }

    companion object {
        private const val TAG = "CustomLightEffectView"
    }
}
