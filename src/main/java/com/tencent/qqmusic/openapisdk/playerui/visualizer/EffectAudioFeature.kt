/*
 * Holds one frame of audio analysis and gives it value semantics: a timestamp, sample rate, band
 * count, frequency and left/right spectrum arrays, and left/right loudness. equals, hashCode and
 * toString cover every field and read arrays by content. Two features built from separate arrays
 * holding the same numbers are therefore equal and hash alike. EffectAudioFeatureManager relies on
 * this to skip repeated frames.
 */
package com.tencent.qqmusic.openapisdk.playerui.visualizer

import java.io.Serializable

class EffectAudioFeature(
    private val time: Long,
    private val sampleRate: Int,
    val spectrumBands: Int,
    private val spectrumFreqs: FloatArray,
    val leftSpectrumValues: FloatArray,
    private val rightSpectrumValue: FloatArray,
    val leftLoudness: Float,
    val rightLoudness: Float
) : Serializable {

    companion object {
        private var bufferSize = 1024
    }

    override fun equals(other: Any?): Boolean {
        // Identity is checked first as a shortcut, and any object that is not an
        // EffectAudioFeature, null included, is unequal.
        return if (this === other) true else when (other) {
            !is EffectAudioFeature -> false
            else -> {
                // Cheap scalar fields are compared before the arrays, so most unequal frames are
                // rejected without walking a spectrum.
                when {
                    this.time != other.time -> {
                        false
                    }
                    this.sampleRate != other.sampleRate -> {
                        false
                    }
                    this.spectrumBands != other.spectrumBands -> {
                        false
                    }
                    // Loudness is compared by toBits, as hashCode and the array comparisons do,
                    // so NaN equals NaN while positive and negative zero differ.
                    this.leftLoudness.toBits() != other.leftLoudness.toBits() -> {
                        false
                    }
                    this.rightLoudness.toBits() != other.rightLoudness.toBits() -> {
                        false
                    }
                    !this.spectrumFreqs.contentEquals(other.spectrumFreqs) -> {
                        false
                    }
                    !this.leftSpectrumValues.contentEquals(other.leftSpectrumValues) -> {
                        false
                    }
                    !this.rightSpectrumValue.contentEquals(other.rightSpectrumValue) -> {
                        false
                    }
                    else -> {
                        true
                    }
                }
            }
        }
    }

    override fun hashCode(): Int {
        // Combines fields in the same order as equals with the usual 31 multiplier, and loudness
        // enters as raw bits to match the toBits comparison. For example, time 0 and sampleRate
        // 44100 give 0*31+44100 = 44100 after the second step.
        var result = this.time.hashCode()
        result = result * 31 + this.sampleRate
        result = result * 31 + this.spectrumBands
        result = result * 31 + this.leftLoudness.toBits()
        result = result * 31 + this.rightLoudness.toBits()
        result = result * 31 + this.spectrumFreqs.contentHashCode()
        result = result * 31 + this.leftSpectrumValues.contentHashCode()
        result = result * 31 + this.rightSpectrumValue.contentHashCode()
        return result
    }

    /**
     * Arrays are printed with contentToString, so their values appear rather than an array
     * identity.
     */
    override fun toString(): String {
        return "EffectAudioFeature(" +
            "time=${this.time}, " +
            "sampleRate=${this.sampleRate}, " +
            "spectrumBands=${this.spectrumBands}, " +
            "spectrumFreqs=${this.spectrumFreqs.contentToString()}, " +
            "leftSpectrumValues=${this.leftSpectrumValues.contentToString()}, " +
            "rightSpectrumValue=${this.rightSpectrumValue.contentToString()}, " +
            "leftLoundess=${this.leftLoudness}, " +
            "rightLoudness=${this.rightLoudness})"
    }

}
