/*
 * Spectrum shader that supplies a fixed SimpleSpectrumStrategy and remaps RMS levels onto a
 * squared curve. The strategy is built once per instance with this shader passed in as its
 * listener, and getStrategy hands back that same object each time. normalizeLevel clamps, shifts,
 * scales and squares the incoming level. Both overrides first check a bit of
 * SwordSwitches.switches5 and return SwordProxy's result instead when the proxy reports the call
 * as supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.fxeffect.custom.shader

import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SimpleSpectrumStrategy
import com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy.SpectrumStrategy
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

open class DefinedPlayerSpectrumShader(fragmentShader: String) : SpectrumShader(fragmentShader), IAudioFeatureListener {
    companion object {
        private const val DEFINED_FREQ_NUM=16
        private const val DEFINED_SAMPLE_FREQ=20.0f
        private const val DEFINED_FREQ_SHIFT_FACTOR=0.05f
        private const val DEFINED_BASE_DB=-90
    }
    /**
     * Built during construction, with `this`, an IAudioFeatureListener, given to the strategy; it
     * is configured for 16 points sampled between 20 and 700 Hz against a -90 base level.
     */
    private val strategy: SpectrumStrategy = run {
        val newSimpleStrategy = SimpleSpectrumStrategy(this)
        newSimpleStrategy.configure(
            DEFINED_FREQ_NUM,//频点数量
            DEFINED_SAMPLE_FREQ,//最小取样频率,单位:HZ
            700f,//最大取样频率,单位:HZ
            0,//偏移
            DEFINED_BASE_DB,//基准电平
            DEFINED_FREQ_SHIFT_FACTOR
        )
        newSimpleStrategy
    }

    override fun normalizeLevel(
        levelRMS: Float,
    ): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[117].toInt() shr 7) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(levelRMS, this, 45744)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        // Clamps to [0.5688889, 0.8888889], shifts to [0, 0.32] and divides by 0.32 to reach [0,
        // 1], then maps d to 0.995·d²+0.005, so results lie in [0.005, 1]. For example, 0.7288889
        // becomes 0.16, then 0.5, then 0.25375.
        var data =
            when {
                levelRMS < 0.5688889f -> {
                    0.5688889f
                }

                levelRMS > 0.8888889f -> {
                    0.8888889f
                }

                else -> {
                    levelRMS
                }
            }
        data -= 0.5688889f//基准零点
        val rate = 0.32f
        data /= rate
        // The 0.005 offset keeps the output above zero even for levels at or below the floor,
        // while 0.995 + 0.005 keeps the top end at exactly 1.
        data = 0.995f * data * data + 0.005f

        return data
    }

    override fun getStrategy(): SpectrumStrategy {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[117].toInt() shr 5) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 45742)
            if (result.isSupported) {
                return result.result as SpectrumStrategy
            }
        }
        return strategy
    }

}
