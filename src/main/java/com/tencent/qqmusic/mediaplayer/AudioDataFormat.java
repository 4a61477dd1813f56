/*
 * A mutable pair with public fields, compared field by field in isDifferentFrom.
 */
package com.tencent.qqmusic.mediaplayer;

/** Sample rate and channel count of a PCM stream; 0 means not set. */
public class AudioDataFormat {

    public int sampleRate;

    public int channels;

    /**
     * Leaves both fields 0.
     */
    public AudioDataFormat() {
    }

    public AudioDataFormat(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    /**
     * Null counts as different; for example (44100, 2) against (48000, 2) gives true, and against
     * (44100, 2) gives false.
     */
    public boolean isDifferentFrom(AudioDataFormat other) {
        return other == null || other.sampleRate != sampleRate || other.channels != channels;
    }

    @Override
    public String toString() {
        return "AudioDataFormat{sampleRate=" + sampleRate + ", channels=" + channels + "}";
    }
}
