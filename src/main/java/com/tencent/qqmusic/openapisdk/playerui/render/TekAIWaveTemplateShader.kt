/*
 * Turns per-frame state into the parameter map for a wave shader. Audio features pushed through
 * onAudioFeature set a target energy. Each getParamMap call then advances a clock, smooths that
 * energy, walks the song's timed curve items against the player's audio timestamp and emits wave,
 * ripple and lyric color values. Passing a curve item spawns a ripple in a five-slot ring whose
 * time grows by its velocity every call. start registers with EffectAudioFeatureManager and sets
 * playing, which switches the curve and side-circle values from fixed defaults to animated ones;
 * stop undoes both.
 */
package com.tencent.qqmusic.openapisdk.playerui.render

import DorvaNor.Interface.ITekEffectInterface
import DorvaNor.Render.TekBaseShader
import com.tencent.qqmusic.openapisdk.playerui.EffectUIConfig
import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.data.EffectMagicColor
import com.tencent.qqmusic.openapisdk.playerui.data.MHCurveItem
import com.tencent.qqmusic.openapisdk.playerui.data.MHSongInfo
import com.tencent.qqmusic.openapisdk.playerui.utils.MHUtils
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeature
import com.tencent.qqmusic.openapisdk.playerui.visualizer.EffectAudioFeatureManager
import com.tencent.qqmusic.openapisdk.playerui.visualizer.IEffectAudioFeatureListener
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

class TekAIWaveTemplateShader(tekEffect: ITekEffectInterface) : TekBaseShader(), IEffectAudioFeatureListener {
    /**
     * Queried each frame for the audio timestamp, which getParamMap divides by 1000 before
     * comparing it with curve item times.
     */
    private val effectInterface: ITekEffectInterface = tekEffect
    /**
     * Held in an AtomicReference and read each frame to fill the lyric color keys; while it is
     * null those keys are left out of the map.
     */
    private val magicColor: AtomicReference<EffectMagicColor?> = AtomicReference(null)
    // 当前波浪高度
    private var waveHeight = 0.3f
    // 获取当前主色调
    fun getMagicColor(): EffectMagicColor? {
        return magicColor.get()
    }

    // 设置当前主色调
    fun setMagicColor(data: EffectMagicColor) {
        magicColor.set(data)
    }
    
    // 是否处于激活状态
    private var active: AtomicBoolean = AtomicBoolean(false)
    // 数据平滑系数
    private val smoothFactor = 0.6f
    // 底部圆半径
    private var bottomCircleRadius = 0.061576355f
    
    // 画布尺寸
    private var canvasWidth: Float = max(EffectUIConfig.getScreenWidth().toFloat(), EffectUIConfig.getScreenHeight().toFloat())
    /**
     * Width takes the larger screen side and height the smaller, so the default aspect ratio is at
     * least 1 until updateCanvasSize replaces both.
     */
    private var canvasHeight: Float = min(EffectUIConfig.getScreenWidth().toFloat(), EffectUIConfig.getScreenHeight().toFloat())
    
    private var topOffset = 0.275f
    private var defaultColor = 0xFFFFFFFF.toInt() // 默认调色板颜色 (白色)
    private var baseHeight = 0.6f // 基础波浪高度
    private var speed = 1.0f   // 波浪速度
    private var radiusScale = 0.45f
    /**
     * Sent unchanged as WaveSpeed each frame; setWaveSpeed is its only writer.
     */
    private var waveSpeed = 5.0f // 基础波浪速度
    /**
     * Ripple slots reused in turn; a slot never spawned has velocity 0, so its time stays 0.
     */
    private var circleInfos = arrayOf(
        QMWaterCicleInfo(),
        QMWaterCicleInfo(),
        QMWaterCicleInfo(),
        QMWaterCicleInfo(),
        QMWaterCicleInfo()
    )

    /**
     * Uniform names paired by index with circleInfos, so this array must be at least as long as
     * circleInfos or the per-frame loop indexes past its end.
     */
    private var circleNames = arrayOf(
        "WaveCircle1",
        "WaveCircle2",
        "WaveCircle3",
        "WaveCircle4",
        "WaveCircle5"
    )

    // 将响度映射为能量值(0.005 ~ 1)
    private fun toEnergyCurve(x: Float): Float {
        // Maps loudness x to (x + 90) / 90 and clamps it to [0.5778, 0.9667], so loudness at or
        // below -38 gives 0.005 and at or above -3 gives 1.
        val min = -90f
        val max = 90f
        val y1 = 0.005f
        val low = 0.5777778f
        val high = 0.96666664f
        var normal = (x - min) / max
        if (normal < low) {
            normal = low
        } else if (normal > high) {
            normal = high
        }
        // 0.38888884 is high minus low, so t runs from 0 at low to 1 at high.
        val t = (normal - low) / 0.38888884f

        // The square keeps quiet levels small: x = -20.5 gives normal 0.7722, t 0.5 and energy
        // 0.995 * 0.25 + 0.005 = 0.254.
        return 0.995f * t * t + y1
    }

    /**
     * Scaled audio time of the last frame that passed a curve item; a smaller current timestamp
     * rewinds the cursors.
     */
    private var lastTimestamp = 0f
    /**
     * Index of the last curve item passed; it supplies the item on frames where none is passed.
     */
    private var lastIndex = 0
    /**
     * Next curve item to test; it only moves forward until reset or a rewind.
     */
    private var lyricIndex = 0
    private var songInfo: MHSongInfo? = null

    /**
     * Sets targetEnergy from the mean of left and right loudness and peakLevel from the largest of
     * the first spectrumBands left values; a null feature changes nothing, and a null or empty
     * spectrum leaves peakLevel as it was.
     */
    override fun onAudioFeature(feature: EffectAudioFeature?) {
        if (feature != null) {
            this.targetEnergy = toEnergyCurve((feature.leftLoudness + feature.rightLoudness) / 2)
            val spectrumValues = feature.leftSpectrumValues
            if (spectrumValues != null && spectrumValues.isNotEmpty()) {
                var maxValue = Float.MIN_VALUE
                for (i in 0 until feature.spectrumBands) {
                    val value = spectrumValues[i]
                    if (value > maxValue) {
                        maxValue = value
                    }
                }
                this.peakLevel = maxValue
            }
        }
    }

    /**
     * True between start and stop; it gates the animated curve and side-circle parameters.
     */
    private var playing = false
    private var time = 0f
    private var decayLevel = 0f
    private var targetEnergy = 0f     // 目标能量值
    private var smoothedEnergy = 0f   // 平滑后的能量值
    private var curveIntensity = 0f
    private var curveSharpness = 0f
    private var peakLevel = 0f
    /**
     * Slot of the newest ripple; it is advanced before use, so the first spawn fills slot 1, not
     * 0.
     */
    private var circleIndex = 0

    // 设置当前歌曲信息
    fun setSongInfo(info: MHSongInfo?) {
        songInfo = info
    }

    // 设置速度
    fun setSpeed(value: Float) {
        speed = value
    }

    // 设置波浪速度
    fun setWaveSpeed(value: Float) {
        waveSpeed = value
    }

    /**
     * 获取所有参数值
     */
    override fun getParamMap(): Map<String, Any> {
        // Each call is one animation step that mutates the clock, energy, cursors and ripples, so
        // calling it more than once per frame speeds everything up.
        val paramMap = mutableMapOf<String, Any>()

        // The step is 1/30, so the clock counts seconds only at 30 calls per second; it wraps to 0
        // at 3600.
        time += 0.03333333f
        if (time >= 3600.0f) {
            time = 0f
        }

        // The song's timed curve items; a null or empty list takes the energy-only branch below.
        val currentMagicColor = songInfo?.curves
        var isStart = false
        var curveItem: MHCurveItem? = null

        // 平滑处理能量值变化
        smoothedEnergy = MHUtils.lerp(smoothFactor, smoothedEnergy, targetEnergy)

        var ratioTouchSpeed = 0f
        var hairBait = 0f
        if (currentMagicColor != null && currentMagicColor.isNotEmpty()) {
            // 处理曲谱信息
            val audioTimeStamp = effectInterface.getAudioTimestamp().toFloat() / 1000
            // 重置检查
            if (lastTimestamp > audioTimeStamp) {
                lastTimestamp = 0f
                lastIndex = 0
                lyricIndex = 0
            }
            var isFind = false
            // Consumes every item whose time has passed since the last frame, bumping lyricIndex
            // once per item; several items passed in one frame still spawn a single ripple.
            for (i in lyricIndex until currentMagicColor.size) {
                curveItem = currentMagicColor[i]
                if (curveItem.time < audioTimeStamp) {
                    isFind = true
                    lastTimestamp = audioTimeStamp
                    lastIndex = i
                    lyricIndex++
                    isStart = true
                } else {
                    break
                }
            }
            // When nothing new passed, the item at lastIndex (index 0 before any pass) is used for
            // the peak values below.
            if (!isFind) {
                curveItem = currentMagicColor[lastIndex]
            }

            // With curves present the level is fixed at 0.3, giving waveHeight 0.51 and
            // bottomCircleRadius about 0.120.
            decayLevel = 0.3f
            hairBait = decayLevel
            ratioTouchSpeed = max(hairBait, 0.1f)
        } else {
            // 回退到基于能量的判断（添加平滑衰减）
            val rawDecay = max(0.1f, (decayLevel - 0f) / 1f)
            decayLevel = MHUtils.lerp(0.7f, decayLevel, rawDecay)
            ratioTouchSpeed = max(rawDecay, 0.1f)
        }

        // 创建新的圆形瞬时能量
        if (isStart) {
            // Pre-increment with wraparound reuses the slots in turn, overwriting the oldest of
            // the five ripples.
            circleIndex++
            if (circleIndex >= circleInfos.size) {
                circleIndex = 0
            }
            val newCircle = circleInfos[circleIndex]
            val intensity = curveItem?.intensityList?.get(0)?.value ?: 0f
            // Intensity clamped to 0.1..1 maps the radius into 0.37..1.0, so 0.5 gives 0.65; a
            // null item or list yields 0, which clamps to 0.1.
            newCircle.setRadius(MHUtils.clamp(intensity, 0.1f, 1.0f) * 0.7f + 0.3f)
            val sharpness: Float = curveItem?.sharpnessList?.get(0)?.value ?: 0f
            // Clamped sharpness becomes this ripple's per-call time step, and setTime(0) restarts
            // it.
            newCircle.setVelocity(MHUtils.clamp(sharpness, 0.1f, 1.0f))
            newCircle.setTime(0f)
        }

        bottomCircleRadius = ratioTouchSpeed * 0.092364535f + 0.092364535f

        // 计算波形高度
        waveHeight = ratioTouchSpeed * 0.7f + 0.3f

        // 设置画布宽高比
        aspectRatio = canvasWidth / canvasHeight

        paramMap["Time"] = time
        paramMap["AspectRatio"] = aspectRatio
        paramMap["CanvasSize"] = arrayOf(
            canvasWidth,  // 使用画布宽度
            canvasHeight, // 使用画布高度
            0.0f,         // 如果需要其他通道，这里预留
            0.0f
        ).toList()

        // 魔术色调色板的特征color值
        paramMap["MagicColor"] = TekBaseShader.toColorFloats(magicColorPair.first)
        // 波形
        paramMap["LeftWaveHeight"] = 0.2f
        // The side-wave values are constants sent unchanged every frame.
        paramMap["LeftWaveWidth"] = 0.4f
        paramMap["LeftWaveSpeed"] = 4f
        paramMap["LeftWaveRadius"] = 0.4f
        paramMap["RightWaveHeight"] = 1.0f
        paramMap["RightWaveWidth"] = 0.4f
        paramMap["RightWaveSpeed"] = 2f
        paramMap["RightWaveRadius"] = 0.4f
        //颜色
        val lyricColor = getMagicColor()
        if (lyricColor != null) {
            val firstColor = TekBaseShader.toColorFloats(lyricColor.textFirstColor)
            paramMap["&magiclyric1"] = firstColor
            paramMap["LyricsColor"] = firstColor
            paramMap["&magiclyric2"] = firstColor
            val secondColor = TekBaseShader.toColorFloats(lyricColor.textSecondColor)
            paramMap["&magiclyric3"] = secondColor
            paramMap["LyricsColorDeep"] = secondColor
            paramMap["&magiclyric4"] = secondColor
        }
        paramMap["FullBlackMask"] = 0.0f
        // 底部原生水波圈
        paramMap["BottomCircleR"] = bottomCircleRadius
        // 歌词字幕
        paramMap["ShowLyric"] = 1.0f
        // 歌名字幕
        paramMap["TopOfSongName"] = 0.65f
        // WaveHeight packs waveHeight with a fixed 0.2 and two zero slots.
        paramMap["WaveHeight"] = arrayOf(waveHeight, 0.2f, 0.0f, 0.0f).toList()
        paramMap["WaveSpeed"] = waveSpeed
        // Every slot's time grows by its velocity on each call and is never wrapped here, so a
        // ripple with velocity 0.5 reaches 15 after 30 calls.
        circleInfos.forEachIndexed { index, qmWaterCicleInfo ->
            val paramName = circleNames[index]
            val newT = qmWaterCicleInfo.getTime() + qmWaterCicleInfo.getVelocity()
            qmWaterCicleInfo.setTime(newT)
            paramMap[paramName] = arrayOf(
                qmWaterCicleInfo.getTime(),
                qmWaterCicleInfo.getVelocity(),
                qmWaterCicleInfo.getRadius(),
                0.0f
            ).toList()
        }

        // 播放中根据曲谱峰值平滑曲线参数
        if ( playing) {
            // Moves both values toward 0.3 + 0.7 times the current item's peak, so a peak of 1
            // targets 1.0 and a missing item targets 0.3.
            curveIntensity = MHUtils.lerp(0.3f, curveIntensity, 0.3f + 0.7f * (curveItem?.peakIntensity ?: 0f))
            curveSharpness = MHUtils.lerp(0.3f, curveSharpness, 0.3f + 0.7f * (curveItem?.peakSharpness ?: 0f))
            paramMap["CurveIntensity"] = curveIntensity
            paramMap["CurveSharpness"] = curveSharpness
            // 使用平滑后的能量值
            val leftCircleR = (smoothedEnergy - 0f) / (1f - 0f) * 0.4f + 0.15f
            paramMap["LeftCircleR"] = leftCircleR
            val rightCircleR = (smoothedEnergy - 0f) / (1f - 0f) * 0.4f + 0.15f
            paramMap["RightCircleR"] = rightCircleR
        } else {
            // These fixed values equal the playing formulas at zero peak and zero energy.
            paramMap["CurveIntensity"] = 0.3f
            paramMap["CurveSharpness"] = 0.3f
            paramMap["LeftCircleR"] = 0.15f
            paramMap["RightCircleR"] = 0.15f
        }
        return paramMap
    }

    /**
     * Takes effect on the next getParamMap call through AspectRatio and CanvasSize; a zero height
     * gives an infinite ratio instead of throwing.
     */
    fun updateCanvasSize(width: Float, height: Float) {
        canvasWidth = width
        canvasHeight = height
        PlayerEffectLog.info("TekAIWaveTemplateShader", "[${hashCode()}]updateCanvasSize: $width, $height")
    }

    private fun registerListener() {
        EffectAudioFeatureManager.addListener(this)
    }

    private fun unregisterListener() {
        EffectAudioFeatureManager.removeListener(this)
    }

    // 重置效果
    fun reset() {
        // Clears the song and rewinds the curve cursors and decay level; ripples, energy and the
        // clock keep their state.
        songInfo = null
        lastTimestamp = 0f
        lastIndex = 0
        lyricIndex = 0
        decayLevel = 0f
    }

    override fun start() {
        super.start()
        registerListener()
        playing = true
    }

    /**
     * After unregistering, targetEnergy keeps its last value, but with playing false the side
     * circles use fixed radii anyway.
     */
    override fun stop(force: Boolean) {
        super.stop(force)
        unregisterListener()
        playing = false
    }

    /**
     * State of one ripple: time since spawn, per-call time step and radius, sent to the shader as
     * one four-float entry.
     */
    class QMWaterCicleInfo (
        private var time: Float = 0f,
        private var velocity: Float = 0f,
        private var radius: Float = 0f
    ) {
        fun getTime(): Float = time
        fun getVelocity(): Float = velocity
        fun getRadius(): Float = radius

        fun setTime(newTime: Float) {
            time = newTime
        }

        fun setVelocity(newVelocity: Float) {
            velocity = newVelocity
        }

        fun setRadius(newRadius: Float) {
            radius = newRadius
        }

        /**
         * Combines the three Float hashes with the usual multiplier of 31, consistent with equals
         * below.
         */
        override fun hashCode(): Int {
            var result = time.hashCode()
            result = 31 * result + velocity.hashCode()
            result = 31 * result + radius.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QMWaterCicleInfo) return false

            // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, matching
            // the Float hash codes.
            return time.compareTo(other.time) == 0 &&
                   velocity.compareTo(other.velocity) == 0 &&
                   radius.compareTo(other.radius) == 0
        }

        override fun toString(): String {
            return "QMWaterCicleInfo(t=$time, v=$velocity, r=$radius)"
        }
    }

    companion object {
    }
}
