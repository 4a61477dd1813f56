/*
 * Feeds a background color into the bgColor shader uniform as four floats in the range 0 to 1.
 * setBgColor either applies a color at once or starts a fade. During a fade, a main-looper handler
 * advances fadeProgress by frameStep every frameInterval and blends from mBgColor toward
 * pendingColor until it commits the target. mBgColor, pendingColor, fading and fadeProgress are
 * shared between setBgColor and that handler, and release removes any queued fade step.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.ColorInt
import com.tencent.aekit.openrender.UniformParam
import com.tencent.filter.BaseFilter
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.math.min

class FillBgColorFilter(fragmentShader: String) : BaseFilter(fragmentShader) {
    /**
     * Holds the last committed color; during a fade it stays at the start color and changes only
     * when the fade completes.
     */
    var mBgColor = DEFAULT_COLOR

    var pendingColor: Int? = null
    var fading = false
    var fadeProgress = 0f

    companion object {
        fun getDefaultColor(): Int {
            return DEFAULT_COLOR
        }

        private val DEFAULT_COLOR: Int = 0

        /**
         * Returns the channels in RGBA order, unlike the ARGB int; for example, 0x80FF0000 gives
         * [1, 0, 0, ≈0.502].
         */
        fun colorToRgbaFloats(@ColorInt color: Int): FloatArray {
            return arrayOf(
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f,
                Color.alpha(color) / 255f
            ).toFloatArray()
        }
    }

    // Steps the fade from mBgColor toward pendingColor on each message.
    private val mColorChangeHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A cancelled fade leaves pendingColor null, so a stray message stops here without
            // rescheduling.
            val target = pendingColor ?: return
            // Clamping to 1 makes the last step land exactly in the commit branch.
            fadeProgress = min(fadeProgress + LightEffectFilter.frameStep, 1f)
            if (fadeProgress < 1f) {
                val blended = blendColor(mBgColor, target, fadeProgress)
                val params = HashMap<String, Any>()
                params["bgColor"] = blended
                setParameterDic(params)
            } else {
                mBgColor = target
                fading = false
                pendingColor = null
                val params = HashMap<String, Any>()
                params["bgColor"] = mBgColor
                setParameterDic(params)
            }
            if (fading) {
                sendEmptyMessageDelayed(1, LightEffectFilter.frameInterval.toLong())
            }
        }
    }

    /**
     * Interpolates each channel linearly and truncates the result. From 0xFF000000 to 0xFFFFFFFF
     * at 0.5, each RGB channel is 127.5, which becomes 127.
     */
    private fun blendColor(from: Int, to: Int, ratio: Float): Int {
        val fa = Color.alpha(from)
        val fr = Color.red(from)
        val fg = Color.green(from)
        val fb2 = Color.blue(from)
        val ta = Color.alpha(to)
        val tr = Color.red(to)
        val tg = Color.green(to)
        val tb2 = Color.blue(to)
        val a = (fa + (ta - fa) * ratio).toInt()
        val r = (fr + (tr - fr) * ratio).toInt()
        val g = (fg + (tg - fg) * ratio).toInt()
        val b = (fb2 + (tb2 - fb2) * ratio).toInt()
        return Color.argb(a, r, g, b)
    }

    fun release() {
        MLog.i("FillBgColorFilter", "[release]")
        mColorChangeHandler.removeMessages(1)
    }

    fun setBgColor(@ColorInt color: Int, animate: Boolean = true) {
        MLog.i("FillBgColorFilter", "[setBgColor] mBgColor=$mBgColor, bgColor=$color")

        // A new color set during a fade first jumps to the pending target, so any new fade starts
        // from that target.
        if (fading && pendingColor != null) {
            mBgColor = pendingColor!!
            fadeProgress = 1f
            mColorChangeHandler.removeMessages(1)
            fading = false
            pendingColor = null
        }

        if (mBgColor == color) {
            val params = HashMap<String, Any>()
            params["bgColor"] = mBgColor
            setParameterDic(params)
        } else if (mBgColor == DEFAULT_COLOR || !animate) {
            mBgColor = color
            val params = HashMap<String, Any>()
            params["bgColor"] = mBgColor
            setParameterDic(params)
        } else {
            pendingColor = color
            fading = true
            fadeProgress = 0f
            // Removing queued steps before sending the first one keeps a single fade chain
            // running.
            mColorChangeHandler.removeMessages(1)
            mColorChangeHandler.sendEmptyMessage(1)
        }
    }

    override fun setParameterDic(optionParamMap: Map<String, Any>?) {
        if (optionParamMap == null) {
            // A null map resets the uniform to the default color.
            val params = colorToRgbaFloats(DEFAULT_COLOR)
            addParam(UniformParam.FloatsParam("bgColor", params))
            return
        }
        // Only the bgColor key is read, and its value must be an Int color or the cast throws.
        if (optionParamMap.containsKey("bgColor")) {
            val params = colorToRgbaFloats(optionParamMap["bgColor"] as Int)
            addParam(UniformParam.FloatsParam("bgColor", params ?: colorToRgbaFloats(DEFAULT_COLOR)))
        }
    }
}
