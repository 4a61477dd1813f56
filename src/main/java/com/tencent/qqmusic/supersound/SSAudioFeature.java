package com.tencent.qqmusic.supersound;

import java.io.Serializable;

/**
 * Features of the audio around one playback position, as given by the sound engine's feature
 * analyzer: a spectrum per channel and the loudness per channel.
 */
public class SSAudioFeature implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Request flag: compute the spectrum. */
    public static final int TYPE_SPECTRUM = 1;
    /** Request flag: compute the loudness. */
    public static final int TYPE_LOUDNESS = 1 << 1;

    /** Number of spectrum bands the analyzer produces. */
    public static final int ORG_SPECTRUM_BANDS = 64;

    /** Playback position (ms) the feature belongs to. */
    public long time;
    public int sampleRate;
    public int spectrumBands;
    /** Centre frequency (Hz) of each band. */
    public float[] spectrumFreqs;
    /** Level (dB) of each band of the left channel. */
    public float[] leftSpectrumValues;
    /** Level (dB) of each band of the right channel. */
    public float[] rightSpectrumValues;
    public float leftLoudness;
    public float rightLoudness;

    public SSAudioFeature(long time, int sampleRate, int spectrumBands, float[] spectrumFreqs,
                          float[] leftSpectrumValues, float[] rightSpectrumValues,
                          float leftLoudness, float rightLoudness) {
        this.time = time;
        this.sampleRate = sampleRate;
        this.spectrumBands = spectrumBands;
        this.spectrumFreqs = spectrumFreqs;
        this.leftSpectrumValues = leftSpectrumValues;
        this.rightSpectrumValues = rightSpectrumValues;
        this.leftLoudness = leftLoudness;
        this.rightLoudness = rightLoudness;
    }
}
