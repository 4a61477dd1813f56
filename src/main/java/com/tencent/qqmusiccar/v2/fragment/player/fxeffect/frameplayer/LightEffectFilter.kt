/*
 * Recolors a texture on the GPU. The fragment shader samples the texture at a scaled coordinate
 * and multiplies it by alphaFactor. It then maps each RGB channel linearly between a from color
 * and a to color, and multiplies the result by wholeAlphaFactor. On the Kotlin side, buildParams
 * packs scale, alpha and the (from, to) color pair into a map, and setParameterDic turns that map
 * into shader uniforms. applyMagicColor changes the pair in one of two ways: at once, or through a
 * main-looper handler that steps progress from 0 to 1 and pushes an interpolated pair each frame
 * until the pending pair is committed. Each method first checks a bit in SwordSwitches.switches1;
 * when SwordProxy reports the call as supported, its result replaces the body.
 */
package com.tencent.qqmusiccar.v2.fragment.player.fxeffect.frameplayer

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.annotation.ColorInt
import com.tencent.aekit.openrender.UniformParam
import com.tencent.filter.BaseFilter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * The shader maps each channel as from + (to - from) * texel, computed on the texel after it has
 * been multiplied by alphaFactor. With the default black-to-white pair this is the identity, since
 * r = 0 + (1 - 0) * r. When isScaleFromCenter is 1, coordinates are scaled about (0.5, 0.5), so a
 * scaleFactor of 0.5 samples only the middle half and enlarges it. Otherwise they are scaled about
 * the origin. Texels whose alpha is 0 keep their color and are only multiplied by
 * wholeAlphaFactor.
 */
open class LightEffectFilter(index: Int = 1) : BaseFilter("precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec4 fromColor;\nuniform vec4 toColor;uniform float scaleFactor;\nuniform float alphaFactor;\nuniform int isScaleFromCenter;\nuniform float wholeAlphaFactor;\nuniform int isApplyTexAlpha;\nvec2 anchorPoint = vec2(0.5, 0.5);\n\nvec4 putMagicColor(vec4 textureColor, vec4 fromColor, vec4 toColor) {\n    if (textureColor.a > 0.0) {\n         float r = fromColor.r + (toColor.r - fromColor.r) * textureColor.r;\n        float g = fromColor.g + (toColor.g - fromColor.g) * textureColor.g;\n        float b = fromColor.b + (toColor.b - fromColor.b) * textureColor.b;\n        return vec4(r, g, b, textureColor.a);\n    } else {\n                return textureColor;    \n    }\n}\n\nvoid main(){\n    mediump vec4 whiteColor = vec4(1.0);\n    if (isScaleFromCenter == 1) {\n        vec4 textureColor = texture2D(inputImageTexture, vec2((anchorPoint.x + (textureCoordinate.x - anchorPoint.x) * scaleFactor),(anchorPoint.y + (textureCoordinate.y - anchorPoint.y) * scaleFactor)));\n        vec4 textureColor2 = textureColor * alphaFactor;\n        gl_FragColor = putMagicColor(textureColor2, fromColor, toColor) * wholeAlphaFactor;\n    } else {\n        vec4 textureColor = texture2D(inputImageTexture, vec2((textureCoordinate.x * scaleFactor),(textureCoordinate.y * scaleFactor)));\n        vec4 textureColor2 = textureColor * alphaFactor;\n        gl_FragColor = putMagicColor(textureColor2, fromColor, toColor) * wholeAlphaFactor;\n    }\n}") {

    // Set from the constructor argument in init and by setIndex. It is not put into the uniform
    // map, so changing it only causes the parameters to be rebuilt.
    private var index: Int = 0

    private var scale: Float = 0f

    private var alpha: Float = 0f

    // The committed (fromColor, toColor) pair as ARGB ints. During a fade it keeps the start pair,
    // and the handler reads it as the origin on every frame.
    internal var magicColor: Pair<Int, Int> = DEFAULT_MAGIC_COLOR

    // Target pair of a running fade, or null when no fade is running; the handler does nothing
    // while this is null.
    private var pendingMagicColor: Pair<Int, Int>? = null

    private var transitioning: Boolean = false

    // Fraction of the running fade, from 0 to 1. It is reset to 0 when a fade starts, and the
    // handler clamps it at 1.
    private var progress: Float = 0f

    // Starts at 0, and buildParams sends it unchanged, so until setWholeAlpha is called every
    // pushed map multiplies the shader output by 0.
    private var wholeAlpha: Float = 0f

    // Advances the pending color transition by one frame per message
    private val mColorChangeHandler = object : Handler(Looper.getMainLooper()) {
        // Each message adds frameStep, about 0.06, to progress and caps the result at 1. Below 1,
        // the pushed pair is interpolated between magicColor and the pending pair. At 1, the
        // pending pair is committed and the fade state is cleared before the push. Example:
        // progress runs 0.06, 0.12, …, 0.96, then 1.02 is capped to 1, so a fade takes 17
        // messages.
        override fun handleMessage(msg: Message) {
            val switches1 = SwordSwitches.switches1
            // When the proxy handles the message, the step is skipped entirely and no further
            // message is scheduled.
            if (switches1 != null && (switches1[1167].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(msg, this, 9338).isSupported) {
                return
            }
            val pending = getPendingMagicColor()
            if (pending != null) {
                setProgress(Math.min(getProgress() + frameStep, 1.0f))

                val interpolatedColor: Pair<Int, Int> = if (getProgress() < 1.0f) {
                    interpolateMagicColor(getMagicColor(), pending, getProgress())
                } else {
                    setMagicColor(pending)
                    setTransitioning(false)
                    setPendingMagicColor(null)
                    getMagicColor()
                }

                // Resends every uniform, not only the colors, so scale and alpha are refreshed
                // from the getters on each frame.
                setParameterDic(buildParams(getScale(), getAlpha(), interpolatedColor))

                if (isTransitioning()) {
                    // Requeued only while the fade is running. frameInterval is about 16.67 ms,
                    // which truncates to 16 ms here, so after the first, immediate message the
                    // remaining 16 frames arrive 16 ms apart.
                    sendEmptyMessageDelayed(1, frameInterval.toLong())
                }
            }
        }
    }

    // Scale and alpha start at 1, so the texture is neither scaled nor faded. This class has no
    // setter for them; subclasses change them by overriding getScale and getAlpha.
    init {
        this@LightEffectFilter.index = index
        scale = 1.0f
        alpha = 1.0f
        magicColor = DEFAULT_MAGIC_COLOR
    }

    // Sends the uniform immediately and also stores the value, so later buildParams maps carry it
    // instead of the initial 0.
    fun setWholeAlpha(alpha: Float) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() and 1) > 0 && SwordProxy.proxyOneArg(alpha, this, 9289).isSupported) {
            return
        }
        this.wholeAlpha = alpha
        addParam(UniformParam.FloatParam("wholeAlphaFactor", alpha))
    }

    open fun getAlpha(): Float {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1159].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9276)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Float).toFloat()
            }
        }
        return alpha
    }

    // Rebuilds and resends every uniform with the committed pair. During a fade this briefly shows
    // the start pair again, until the next handler frame.
    fun setIndex(index: Int) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(index, this, 9296).isSupported) {
            return
        }
        this@LightEffectFilter.index = index
        setParameterDic(buildParams(getScale(), getAlpha(), magicColor))
    }

    // Interpolates each ARGB channel linearly and truncates toward zero. Example: red 0 to 255 at
    // fraction 0.5 gives 127.5, stored as 127. A fraction above 1 can push a channel outside
    // 0..255.
    fun interpolateColor(color1: Int, color2: Int, fraction: Float): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(color1, color2, fraction), this, 9294)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Int).toInt()
            }
        }
        val r: Int = (Color.red(color1) + (Color.red(color2) - Color.red(color1)) * fraction).toInt()
        val g: Int = (Color.green(color1) + (Color.green(color2) - Color.green(color1)) * fraction).toInt()
        val b: Int = (Color.blue(color1) + (Color.blue(color2) - Color.blue(color1)) * fraction).toInt()
        val a: Int = (Color.alpha(color1) + (Color.alpha(color2) - Color.alpha(color1)) * fraction).toInt()
        return Color.argb(a, r, g, b)
    }

    // Blends both ends of the pair independently with the same fraction. Example: from (black,
    // white) to (red, blue) at 0.5 gives from = ARGB(255, 127, 0, 0) and to = ARGB(255, 127, 127,
    // 255).
    fun interpolateMagicColor(originMagicColor: Pair<Int, Int>, targetMagicColor: Pair<Int, Int>, fraction: Float): Pair<Int, Int> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(originMagicColor, targetMagicColor, fraction), this, 9295)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, Int>
            }
        }
        val fromColor: Int = interpolateColor(originMagicColor.first, targetMagicColor.first, fraction)
        val toColor: Int = interpolateColor(originMagicColor.second, targetMagicColor.second, fraction)
        return Pair<Int, Int>(fromColor, toColor)
    }

    fun getProgress(): Float {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1160].toInt() shr 5 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9286)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Float).toFloat()
            }
        }
        return progress
    }

    fun getMagicColor(): Pair<Int, Int> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1159].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9280)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, Int>
            }
        }
        return magicColor
    }

    fun getIndex(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1158].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9272)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Int).toInt()
            }
        }
        return index
    }

    // Builds the full map that setParameterDic expects: Float factors, RGBA FloatArrays for the
    // colors, Booleans for the two flags, and the stored wholeAlpha. The keys must match both
    // setParameterDic's checks and the shader's uniform names.
    fun buildParams(scale: Float, alpha: Float, magicColorPair: Pair<Int, Int>): Map<String, Any> {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1162].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(scale, alpha, magicColorPair), this, 9297)
            if (proxyResult.isSupported) {
                return proxyResult.result as Map<String, Any>
            }
        }
        val dic = HashMap<String, Any>()
        dic["scaleFactor"] = scale
        dic["alphaFactor"] = alpha
        dic["fromColor"] = colorToFloats(magicColorPair.first)
        dic["toColor"] = colorToFloats(magicColorPair.second)
        dic["isScaleFromCenter"] = isScaleFromCenter()
        dic["isApplyTexAlpha"] = isApplyTexAlpha()
        dic["wholeAlphaFactor"] = wholeAlpha
        return dic
    }

    open fun getScale(): Float {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1159].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9274)
            if (proxyResult.isSupported) {
                return (proxyResult.result as Float).toFloat()
            }
        }
        return scale
    }

    fun getPendingMagicColor(): Pair<Int, Int>? {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1160].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9282)
            if (proxyResult.isSupported) {
                return proxyResult.result as Pair<Int, Int>?
            }
        }
        return pendingMagicColor
    }

    // Defaults to true. Subclasses may override it, and buildParams sends the value as an int
    // uniform.
    open fun isApplyTexAlpha(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9291)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return true
    }

    fun isTransitioning(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1160].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9284)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return transitioning
    }

    // A null map resets every uniform to its default: unit factors, the black-to-white pair, both
    // flags set to 1 and full whole alpha. Otherwise only the keys present are sent, so missing
    // keys keep their last uniform value. A present key with a null value falls back to the same
    // default, and a value of another type throws ClassCastException at its cast.
    override fun setParameterDic(dic: Map<String, Any>?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1162].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(dic, this, 9298).isSupported) {
            return
        }
        if (dic == null) {
            addParam(UniformParam.FloatParam("scaleFactor", 1.0f))
            addParam(UniformParam.FloatParam("alphaFactor", 1.0f))
            addParam(UniformParam.FloatsParam("fromColor", colorToFloats(DEFAULT_MAGIC_COLOR.first)))
            addParam(UniformParam.FloatsParam("toColor", colorToFloats(DEFAULT_MAGIC_COLOR.second)))
            addParam(UniformParam.IntParam("isScaleFromCenter", 1))
            addParam(UniformParam.IntParam("isApplyTexAlpha", 1))
            addParam(UniformParam.FloatParam("wholeAlphaFactor", 1.0f))
            return
        }

        if (dic.containsKey("scaleFactor")) {
            val scale: Float? = dic["scaleFactor"] as Float?
            addParam(UniformParam.FloatParam("scaleFactor", scale ?: 1.0f))
        }

        if (dic.containsKey("alphaFactor")) {
            val alpha: Float? = dic["alphaFactor"] as Float?
            addParam(UniformParam.FloatParam("alphaFactor", alpha ?: 1.0f))
        }

        if (dic.containsKey("fromColor")) {
            val fromColor: FloatArray? = dic["fromColor"] as FloatArray?
            addParam(UniformParam.FloatsParam("fromColor", fromColor ?: colorToFloats(DEFAULT_MAGIC_COLOR.first)))
        }

        if (dic.containsKey("toColor")) {
            val toColor: FloatArray? = dic["toColor"] as FloatArray?
            addParam(UniformParam.FloatsParam("toColor", toColor ?: colorToFloats(DEFAULT_MAGIC_COLOR.second)))
        }

        // The shader declares these flags as int, so the Booleans become 1 or 0. Here a null value
        // counts as 0, unlike the null-map path, which sets 1.
        if (dic.containsKey("isScaleFromCenter")) {
            val isScale: Boolean? = dic["isScaleFromCenter"] as Boolean?
            addParam(UniformParam.IntParam("isScaleFromCenter", if (isScale == true) 1 else 0))
        }

        if (dic.containsKey("isApplyTexAlpha")) {
            val isApply: Boolean? = dic["isApplyTexAlpha"] as Boolean?
            addParam(UniformParam.IntParam("isApplyTexAlpha", if (isApply == true) 1 else 0))
        }

        if (dic.containsKey("wholeAlphaFactor")) {
            val wholeAlpha: Float? = dic["wholeAlphaFactor"] as Float?
            addParam(UniformParam.FloatParam("wholeAlphaFactor", wholeAlpha ?: 1.0f))
        }
    }

    // Defaults to true, which makes the shader scale about the texture center. Subclasses can
    // override it to scale from the origin.
    open fun isScaleFromCenter(): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 9290)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        return true
    }

    // Cancels queued frames and drops any pending target, so a running fade stops at its last
    // pushed colors. The committed pair becomes the default, but no uniforms are sent, so the
    // shader keeps its previous colors until the next push. A following applyMagicColor then takes
    // the direct, non-fading branch.
    fun resetMagicColor() {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 9293).isSupported) {
            return
        }
        mColorChangeHandler.removeMessages(1)
        transitioning = false
        pendingMagicColor = null
        magicColor = DEFAULT_MAGIC_COLOR
    }

    fun setTransitioning(transitioning: Boolean) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1160].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(transitioning, this, 9285).isSupported) {
            return
        }
        this.transitioning = transitioning
    }

    fun setProgress(progress: Float) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1160].toInt() shr 6 and 1) > 0 && SwordProxy.proxyOneArg(progress, this, 9287).isSupported) {
            return
        }
        this.progress = progress
    }

    // A running fade is first finished at once by committing its pending pair, so each new request
    // starts from a settled pair. After that, an equal pair is simply resent, and a change away
    // from the default pair is applied without a fade. Any other change starts a fade at progress
    // 0, and its first frame is handled on a later main-looper turn, not inside this call.
    open fun applyMagicColor(magicColorPair: Pair<Int, Int>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1161].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(magicColorPair, this, 9292).isSupported) {
            return
        }

        if (transitioning) {
            pendingMagicColor?.let { pending ->
                magicColor = pending
                progress = 1.0f
                mColorChangeHandler.removeMessages(1)
                transitioning = false
            }
            pendingMagicColor = null
        }

        // Pair equality compares both ints, so an equal pair built elsewhere still takes the
        // resend branch.
        if (magicColor == magicColorPair) {
            setParameterDic(buildParams(getScale(), getAlpha(), magicColorPair))
        } else if (magicColor == DEFAULT_MAGIC_COLOR) {
            magicColor = magicColorPair
            setParameterDic(buildParams(getScale(), getAlpha(), magicColorPair))
        } else {
            pendingMagicColor = magicColorPair
            transitioning = true
            progress = 0.0f
            // Clearing the queue before sending keeps a single frame chain running, so fades never
            // advance twice per interval.
            mColorChangeHandler.removeMessages(1)
            mColorChangeHandler.sendEmptyMessage(1)
        }
    }

    // Commits the pair without sending uniforms; the handler pushes them itself right after
    // calling this.
    fun setMagicColor(color: Pair<Int, Int>) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1160].toInt() and 1) > 0 && SwordProxy.proxyOneArg(color, this, 9281).isSupported) {
            return
        }
        magicColor = color
    }

    fun setPendingMagicColor(color: Pair<Int, Int>?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[1160].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(color, this, 9283).isSupported) {
            return
        }
        pendingMagicColor = color
    }

    companion object {
        /**
         * Black-to-white maps every texel to itself in the shader, so this pair means no tint.
         */
        private val DEFAULT_MAGIC_COLOR: Pair<Int, Int> = Pair<Int, Int>(Color.BLACK, Color.WHITE)

        private const val MAX_SIZE = 768

        private const val TARGET_FPS = 60f

        /**
         * 1000 / 60f, about 16.67 ms.
         */
        private val FRAME_INTERVAL_MS = 1000 / TARGET_FPS

        /**
         * The reciprocal of the interval, 1 / 16.67 = 0.06, used as the progress added per frame.
         */
        private val FRAME_STEP_RATIO = 1 / FRAME_INTERVAL_MS

        /**
         * The handler's delay between fade frames, in milliseconds, returned as a Float.
         */
        val frameInterval: Float
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[1166].toInt() shr 5 and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 9334)
                    if (proxyResult.isSupported) {
                        return (proxyResult.result as Float).toFloat()
                    }
                }
                return FRAME_INTERVAL_MS
            }

        /**
         * The progress increment per handler frame.
         */
        val frameStep: Float
            get() {
                val switches1 = SwordSwitches.switches1
                if (switches1 != null && (switches1[1166].toInt() shr 6 and 1) > 0) {
                    val proxyResult = SwordProxy.proxyOneArg(null, this, 9335)
                    if (proxyResult.isSupported) {
                        return (proxyResult.result as Float).toFloat()
                    }
                }
                return FRAME_STEP_RATIO
            }

        /**
         * Scales each channel from 0..255 to 0..1 in red, green, blue, alpha order, matching the
         * vec4 uniforms. Example: Color.WHITE gives [1, 1, 1, 1], and Color.BLACK gives [0, 0, 0,
         * 1].
         */
        fun colorToFloats(@ColorInt color: Int): FloatArray {
            val switches1 = SwordSwitches.switches1
            if (switches1 != null && (switches1[1167].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(color, this, 9337)
                if (proxyResult.isSupported) {
                    return proxyResult.result as FloatArray
                }
            }
            return floatArrayOf(
                Color.red(color).toFloat() / 255f,
                Color.green(color).toFloat() / 255f,
                Color.blue(color).toFloat() / 255f,
                Color.alpha(color).toFloat() / 255f
            )
        }
    }
}
