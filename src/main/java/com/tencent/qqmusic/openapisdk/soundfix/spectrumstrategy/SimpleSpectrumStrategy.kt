/*
 * Reduces a spectrum to 16 bands by reading one bin per band at evenly spaced frequencies from 20
 * Hz to 700 Hz and normalising it against a -90 floor. onFeatureRate must fill bandIndexes before
 * isReady reads them, and isReady replaces the feature's arrays with the 16 results.
 */
package com.tencent.qqmusic.openapisdk.soundfix.spectrumstrategy

import com.tencent.qqmusic.openapisdk.core.player.visualizer.AudioFeature
import com.tencent.qqmusic.openapisdk.core.player.visualizer.IAudioFeatureListener

class SimpleSpectrumStrategy(listener: IAudioFeatureListener) : SpectrumStrategy(listener) {
    init {
        bandCount = 16
        minFrequency = 20.0f
        maxFrequency = 700.0f
        startIndex = 0
        dbFloor = -90
    }

    override fun isReady(feature: AudioFeature?): Boolean {
        if (feature == null) return false

        val newLeftSpectrums = FloatArray(bandCount)
        val newRightSpectrums = FloatArray(bandCount)
        for (i in 0 until bandCount) {
            // Only the single bin at the band's start frequency is read; bins between those points
            // are ignored.
            newLeftSpectrums[i] = AudioFeature.normalize(feature.leftSpectrumValues[bandIndexes[i]], startIndex, dbFloor)
            newRightSpectrums[i] = AudioFeature.normalize(feature.rightSpectrumValue[bandIndexes[i]], startIndex, dbFloor)
        }
        feature.leftSpectrumValues = newLeftSpectrums
        feature.rightSpectrumValue = newRightSpectrums
        feature.channelCount = bandCount

        return true
    }

    override fun onFeatureRate(fftSize: Float) {
        val step = (maxFrequency - minFrequency) / bandCount
        for (i in 0 until bandCount) {
            // step is 680 / 16 = 42.5 Hz, so band 3 starts at 147.5 Hz; the index is capped at
            // AudioFeature.fftSize - 1.
            val index = minOf(AudioFeature.fftSize - 1.0, Math.floor(((minFrequency + i * step) / fftSize).toDouble())).toInt()
            bandIndexes[i] = index
        }
    }

    companion object
}
