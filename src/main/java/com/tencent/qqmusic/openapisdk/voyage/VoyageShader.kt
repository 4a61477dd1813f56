/*
 * Builds the per-frame parameter map for a TekBaseShader effect, driving a rhythm value either
 * from live audio loudness or from a song's intensity curve. While started, the shader is
 * registered with EffectAudioFeatureManager, so onAudioFeature keeps audioLevel current. The
 * setters store inputs that getParamMap reads on every call. getParamMap is stateful: each call
 * advances time, accumRhythm and lastFrameTime, so calling it more often speeds up Time. Most
 * methods first check a bit in SwordSwitches.switches5 and return early when SwordProxy reports
 * the call as supported.
 */
package com.tencent.qqmusic.openapisdk.voyage

import DorvaNor.Interface.ITekEffectInterface
import DorvaNor.Render.TekBaseShader
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.EffectUIConfig
import com.tencent.qqmusic.openapisdk.playerui.data.MHCurveItem
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.utils.MHUtils
import com.tencent.qqmusic.openapisdk.playerui.visualizer.AbstractEffectExtraDataProvider
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeature
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeatureManager
import com.tencent.qqmusic.openapisdk.playerui.visualizer.IEffectAudioFeatureListener
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.base.graphics.ColorUtils

/**
 * tekEffect supplies the playback timestamp used to pick the current curve item.
 */
class VoyageShader(private val tekEffect: ITekEffectInterface) : TekBaseShader(), IEffectAudioFeatureListener {
    /**
     * Last value from the audio-level path, fed back into the next lerp.
     */
    private var smoothedRhythm = 0f
    /**
     * Running sum of the per-frame increments, sent as AccumRhythm; only ever added to.
     */
    private var accumRhythm = 0f
    /**
     * Loudness intensity from toIntensity, or 0 initially and right after setSongInfo.
     */
    private var audioLevel = 0f

    private var songInfo: MHSongInfo? = null
    /**
     * Playback time in seconds at the last curve match; a larger value than the current time means
     * playback moved backwards.
     */
    private var lastLyricTime = 0f
    private var lyricIndex = 0

    private var running = false

    /**
     * Shader clock, advanced a fixed 1/30 per getParamMap call and wrapped at 3600.
     */
    private var time = 0f
    /**
     * Curve of the current song; null or empty selects the audio-level path.
     */
    private var curveItems: List<MHCurveItem>? = emptyList()
    /**
     * Wall-clock ms of the previous getParamMap, 0 until the first frame.
     */
    private var lastFrameTime = 0L

    /**
     * The longer screen side becomes the width, so the initial aspect ratio is at least 1.
     */
    private var canvasWidth = Math.max(EffectUIConfig.getScreenWidth().toFloat(), EffectUIConfig.getScreenHeight().toFloat())
    private var canvasHeight = Math.min(EffectUIConfig.getScreenWidth().toFloat(), EffectUIConfig.getScreenHeight().toFloat())

    private var extraDataProvider: AbstractEffectExtraDataProvider? = null

    private var lyricColor: Int? = null
    private var lyricColorAlt: Int? = null

    // Maps a decibel level in [-90, 0] onto a squared intensity curve in [0.005, 1]
    private fun toIntensity(value: Float): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[948].toInt() and 1) > 0) {
            val switchResult = SwordProxy.proxyOneArg(value, this, 52385)
            if (switchResult.isSupported)
                return switchResult.result as Float
        }

        // Clamping means only -38 dB to -3 dB change the output. For -20.5 dB, level 0.7722
        // normalizes to 0.5 and gives 0.995 * 0.25 + 0.005 = 0.25375.
        val level = ((value - -90f) / 90f).coerceIn(0.5777778f, 0.96666664f)
        val normalized = (level - 0.5777778f) / 0.38888884f
        return 0.995f * normalized * normalized + 0.005f
    }

    private fun registerFeatureListener() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[942].toInt() shr 2 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 52339).isSupported
        )
            return

        EffectAudioFeatureManager.addListener(this)
    }

    private fun unregisterFeatureListener() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[942].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 52340).isSupported
        )
            return

        EffectAudioFeatureManager.removeListener(this)
    }

    override fun onAudioFeature(feature: EffectAudioFeature?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[947].toInt() shr 3 and 1) > 0 &&
            SwordProxy.proxyOneArg(feature, this, 52380).isSupported
        )
            return

        feature?.let {
            // Left and right loudness are averaged; a null feature leaves audioLevel unchanged.
            audioLevel = toIntensity((it.rightLoudness + it.leftLoudness) / 2)
        }
    }

    fun setExtraDataProvider(provider: AbstractEffectExtraDataProvider?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[938].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(provider, this, 52305).isSupported
        )
            return

        extraDataProvider = provider
    }

    fun setSongInfo(info: MHSongInfo?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[942].toInt() and 1) > 0 &&
            SwordProxy.proxyOneArg(info, this, 52337).isSupported
        )
            return

        songInfo = info

        // A null info or one without curves moves getParamMap to the audio-level path, which then
        // starts from a zero audioLevel.
        curveItems = info?.curves

        audioLevel = 0f
    }

    fun setColor(color: Int) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[947].toInt() shr 5 and 1) > 0 &&
            SwordProxy.proxyOneArg(color, this, 52382).isSupported
        )
            return

        lyricColor = color
        lyricColorAlt = ColorUtils.withAlpha(color, 51)
    }

    override fun getParamMap(): MutableMap<String, Any> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[944].toInt() and 1) > 0) {
            val switchResult = SwordProxy.proxyOneArg(null, this, 52353)
            if (switchResult.isSupported)
                return switchResult.result as MutableMap<String, Any>
        }

        val map = mutableMapOf<String, Any>()
        // When disabled, no state advances. The first frame after re-enabling sees a long gap
        // since lastFrameTime, which the cap at 1 limits.
        if (!VoyageImpl.enabledState.value) return map

        val currentCurveItems = curveItems
        val targetValue: Float
        if (currentCurveItems.isNullOrEmpty()) {
            // MHUtils.lerp combines 0.6, the previous smoothed value and the current audioLevel;
            // the result is kept for the next frame.
            targetValue = MHUtils.lerp(
                0.6f,
                smoothedRhythm,
                audioLevel
            )
            smoothedRhythm = targetValue
        } else {
            val timestamp = tekEffect.audioTimestamp.toFloat() / 1000
            // A timestamp earlier than the last match, as after a backwards seek, resets the
            // tracked position.
            if (lastLyricTime > timestamp) {
                lastLyricTime = 0f
                lyricIndex = 0
            }
            // The search starts from the first item on every frame, so the target is the peak of
            // the next upcoming item. Past the last item it drops to 0.
            val curveItemResult = currentCurveItems.firstOrNull { it.time > timestamp }
            if (curveItemResult != null) {
                lastLyricTime = timestamp
                lyricIndex = currentCurveItems.indexOf(curveItemResult)
            }
            targetValue = curveItemResult?.peakIntensity ?: 0f
        }
        // The increment is target × elapsed seconds × 2, so target 0.5 with 33 ms elapsed adds
        // 0.033. The very first frame adds the whole target.
        val delta = if (lastFrameTime > 0) {
            val deltaTime = (System.currentTimeMillis() - lastFrameTime) / 1000f
            targetValue * (deltaTime * 2f)
        } else {
            targetValue
        }

        lastFrameTime = System.currentTimeMillis()

        // The cap of 1 per frame keeps a long pause between frames from causing a jump.
        accumRhythm += minOf(delta, 1f)

        // Time counts calls, not wall time: it reaches 3600 after 108000 calls and restarts at 0.
        time += 0.03333333f
        if (time >= 3600f) {
            time = 0f
        }

        // aspectRatio and magicColorPair are inherited from TekBaseShader; CanvasSize is padded
        // with two zeros to four floats.
        aspectRatio = canvasWidth / canvasHeight
        map["Time"] = time
        map["AspectRatio"] = aspectRatio

        map["CanvasSize"] = arrayOf(canvasWidth, canvasHeight, 0f, 0f).toList()
        map["MagicColor"] = TekBaseShader.toColorFloats(magicColorPair.first)

        map["AccumRhythm"] = accumRhythm

        // color
        map["ShowLyric"] = 1.0f
        // Slots 1 and 2 take the color and slots 3 and 4 the faded copy; before setColor none of
        // these keys is set.
        lyricColor?.run {
            TekBaseShader.toColorFloats(this).let {
                map["&magiclyric1"] = it
                map["&magiclyric2"] = it
            }
        }
        lyricColorAlt?.run {
            TekBaseShader.toColorFloats(this).let {
                map["&magiclyric3"] = it
                map["&magiclyric4"] = it
            }
        }

        // Extra data is merged last, so it overrides any key above with the same name.
        extraDataProvider?.getExtraData()?.run {
            map.putAll(this)
        }

        return map
    }

    fun setCanvasSize(width: Float, height: Float) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[938].toInt() shr 1 and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(width, height), this, 52306).isSupported
        )
            return

        canvasWidth = width
        canvasHeight = height
        // hashCode in the log tells shader instances apart.
        MLog.i("VoyageShader", "[${hashCode()}]updateCanvasSize: $width, $height")
    }

    override fun start() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[942].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 52343).isSupported
        )
            return

        super.start()
        // From here until stop, onAudioFeature keeps updating audioLevel.
        registerFeatureListener()
        running = true
    }

    override fun stop(immediate: Boolean) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[943].toInt() shr 7 and 1) > 0 &&
            SwordProxy.proxyOneArg(immediate, this, 52352).isSupported
        )
            return

        super.stop(immediate)
        unregisterFeatureListener()
        running = false
    }

    companion object
}
