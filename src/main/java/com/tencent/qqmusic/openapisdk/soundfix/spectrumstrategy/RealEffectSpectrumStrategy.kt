/*
 * Turns a raw per-bin spectrum in decibels into 80 smoothed, normalised bands spaced
 * logarithmically from 150 Hz to 15000 Hz. onFeatureRate must run first, because it fills
 * bandIndexes with the band edges that isReady reads. isReady converts the bins to linear
 * amplitude, weights them by frequency, keeps the loudest bin in each band, blurs across
 * neighbouring bands, averages with the previous frame and converts back to normalised decibels.
 * The feature is rewritten in place, and the per-channel history carries over between calls.
 */
package com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy

import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.supersound.SSAudioFeature
import kotlin.math.floor
import kotlin.math.ln
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class RealEffectSpectrumStrategy(listener: IAudioFeatureListener) : SpectrumStrategy(listener) {
    /**
     * Five taps cover the current band and two neighbours on each side; kernelSum is kept so that
     * dividing by it makes the weights total one.
     */
    private val kernelSize = 5
    private val kernel = FloatArray(kernelSize)
    private var kernelSum = 0.0f
    /**
     * This is the weight given to the previous frame: 0.5 makes each output the mean of the new
     * and last value, e.g. new 0.2 and last 0.6 give 0.4.
     */
    private val smoothing = 0.5f
    /**
     * Holds the previous frame's smoothed linear values, sized to the 80 bands set in init and
     * rewritten on every isReady.
     */
    private val leftLastSpectrums: FloatArray by lazy {
        FloatArray(80)
    }
    private val rightLastSpectrums: FloatArray by lazy {
        FloatArray(80)
    }

    /**
     * These values must be set before onFeatureRate builds bandIndexes from them.
     */
    init {
        bandCount = 80
        minFrequency = 150.0f
        maxFrequency = 15000.0f
        startIndex = -25
        dbFloor = -70
        initKernel()
    }

    // Gaussian smoothing kernel over neighbouring bands
    private fun initKernel() {
        kernelSum = 0.0f
        for (i in 1..kernelSize) {
            val sigma = 2.0
            // i - 3 gives offsets -2..2, so the weights are symmetric and largest at the middle
            // tap.
            kernel[i - 1] = (Math.exp(-((i - 3).toDouble().pow(2.0)) / (2.0.pow(2.0) * sigma)) / (sigma * sqrt(2.0 * Math.PI))).toFloat()
            kernelSum += kernel[i - 1]
        }
    }

    // A-weighting gain for the given frequency
    private fun aWeighting(f: Float): Float {
        val f2 = f * f
        val d = f2.toDouble()
        return (1.8737416994399998E08 * d * d / ((424.36 + d) * Math.sqrt((11599.29 + d) * (d + 544496.41)) * (f2 + 148840000))).toFloat()
    }

    override fun isReady(feature: AudioFeature?): Boolean {
        if (feature == null) return false

        // Each bin goes from decibels to linear amplitude (-20 dB becomes 0.1) and is then scaled
        // by the weighting at its frequency, in place.
        for (i in 0 until SSAudioFeature.ORG_SPECTRUM_BANDS) {
            feature.leftSpectrumValues[i] = 10.0.pow((feature.leftSpectrumValues[i] / 20).toDouble()).toFloat()
            feature.leftSpectrumValues[i] *= aWeighting(feature.spectrumFreqs[i])
            feature.rightSpectrumValue[i] = 10.0.pow((feature.rightSpectrumValue[i] / 20).toDouble()).toFloat()
            feature.rightSpectrumValue[i] *= aWeighting(feature.spectrumFreqs[i])
        }

        val newLeftSpectrums = FloatArray(bandCount)
        val newRightSpectrums = FloatArray(bandCount)
        for (i in 0 until bandCount) {
            var max = 0f
            // Each band takes the loudest bin between its two edges; the range is inclusive, so a
            // bin on an edge counts for both neighbouring bands.
            for (j in bandIndexes[i]..bandIndexes[i + 1]) {
                max = max(max, feature.leftSpectrumValues[j])
            }
            newLeftSpectrums[i] = max
            max = 0f
            for (j in bandIndexes[i]..bandIndexes[i + 1]) {
                max = max(max, feature.rightSpectrumValue[j])
            }
            newRightSpectrums[i] = max
        }
        feature.leftSpectrumValues = newLeftSpectrums.copyOf()
        feature.rightSpectrumValue = newRightSpectrums.copyOf()

        // Bands 0, 1, 78 and 79 lack two neighbours on each side, so they keep their unsmoothed
        // maximum.
        for (i in 2 until bandCount - 2) {
            var leftSum = 0.0f
            var rightSum = 0.0f
            for (j in 0 until kernelSize) {
                leftSum += newLeftSpectrums[i + j - kernelSize / 2] * kernel[j]
                rightSum += newRightSpectrums[i + j - kernelSize / 2] * kernel[j]
            }
            feature.leftSpectrumValues[i] = leftSum / kernelSum
            feature.rightSpectrumValue[i] = rightSum / kernelSum
        }

        for (i in 0 until bandCount) {
            feature.leftSpectrumValues[i] += (leftLastSpectrums[i] - feature.leftSpectrumValues[i]) * smoothing
            feature.rightSpectrumValue[i] += (rightLastSpectrums[i] - feature.rightSpectrumValue[i]) * smoothing
        }

        // The history keeps linear values, so it is saved before the conversion back to decibels
        // and normalisation.
        for (i in 0 until bandCount) {
            leftLastSpectrums[i] = feature.leftSpectrumValues[i]
            rightLastSpectrums[i] = feature.rightSpectrumValue[i]
            feature.leftSpectrumValues[i] =
                AudioFeatureManager.normalize(20 * log10(feature.leftSpectrumValues[i]), startIndex, dbFloor)
            feature.rightSpectrumValue[i] =
                AudioFeatureManager.normalize(20 * log10(feature.rightSpectrumValue[i]), startIndex, dbFloor)
        }

        feature.channelCount = bandCount

        return true
    }

    override fun onFeatureRate(fftSize: Float) {
        // This is the ratio between consecutive band edges,
        // (maxFrequency/minFrequency)^(1/bandCount); here it is 100^(1/80), about 1.059, so 80
        // steps climb from 150 Hz to 15000 Hz.
        val factor = 2.0f.pow((ln((maxFrequency / minFrequency).toDouble()) / ln(2.0) / bandCount).toFloat())
        var frequency = minFrequency
        // Dividing by the argument turns a frequency into a bin index; bandIndexes gets bandCount
        // + 1 edges, each later edge capped at the last bin.
        bandIndexes[0] = floor(frequency / fftSize).toInt()
        for (i in 0 until bandCount) {
            frequency = kotlin.math.min(frequency * factor, maxFrequency)
            bandIndexes[i + 1] = kotlin.math.min(floor((frequency / fftSize).toDouble()), (SSAudioFeature.ORG_SPECTRUM_BANDS - 1).toDouble()).toInt()
        }
    }

    companion object
}
