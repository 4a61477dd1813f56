package com.tencent.qqmusic.openapisdk.core.player.visualizer

import java.io.Serializable

/**
 * A class that contains data components from the music.
 * @param timestamp Current playing position in ms time.
 * @param sampleRate Sample rate of the playing music, Hz
 * @param channelCount Channel count of the playing music.
 * @param spectrumFreqs Discrete fourier transform frequency for x-axis.
 * @param leftSpectrumValues Normalization value of left spectrum for y-axis.
 * @param rightSpectrumValue Normalization value of right spectrum for y-axis.
 * @param peak Peak sample of entire fft result.
 * @param rms Root mean square of entire fft result.
 *
 * 数据分类：
 * 从 Visualizer 获取的音频分量集合，用于音乐可视化
 */
class AudioFeature(
    var timestamp: Long,
    var sampleRate: Int,
    var channelCount: Int,
    var spectrumFreqs: FloatArray,
    var leftSpectrumValues: FloatArray,
    var rightSpectrumValue: FloatArray,
    var peak: Float,
    var rms: Float
) : Serializable {

    /**
     * Width of one FFT bin in Hz (sample rate / fft size); the spectrum strategies divide a
     * frequency by rates[0] to find its bin.
     */
    val rates: FloatArray
        get() = floatArrayOf(sampleRate.toFloat() / fftSize)

    companion object {

        internal var fftSize = 1024

        /**
         * Normalization function, decibel -> percent [0, 1]
         *
         * 数据分类：
         * 将音乐音量（db） 标准化到 [0,1] 区间内
         */
        fun normalize(decibel: Float, min: Int, max: Int): Float {
            // The bounds are inverted: decibel is clamped into [max, min], so min is the loud end.
            // For example, with min=0 and max=-90, -90 maps to 0, -45 to 0.5 and 0 to 1.
            @Suppress("RemoveRedundantQualifierName")
            val clampValue = kotlin.math.min(kotlin.math.max(decibel, max.toFloat()), min.toFloat())
            // Equal min and max make the divisor zero.
            return (clampValue - min) / (min - max) + 1
        }

        /**
         * 获取 fft 取样数
         */
        fun getFftSize(): Int {
            return fftSize
        }
    }
}
