/*
 * Carries the format of one decoded stream as a mutable bean: decoders and players fill it through
 * setters, and readers use the sample rate, channel count and bytes per sample to size PCM through
 * getBytesPerMs. clone gives an independent copy because every field is a primitive, an enum or a
 * String.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.util.AudioDataType;

/**
 * Format description of a decoded stream. bitDepth is in bytes per sample (2 for 16 bit), as the
 * decoders and AndroidMediaPlayer store it.
 */
public class AudioInformation implements Cloneable {

    private long sampleRate;
    private int channels;
    private int bitDepth;
    private long duration;
    private int bitrate;
    private boolean isFloat;
    /**
     * audioType, enumDataType and extraKeyQuality start non-null, so their getters return null
     * only after null is set explicitly.
     */
    private AudioFormat.AudioType audioType = AudioFormat.AudioType.UNSUPPORT;
    private AudioDataType enumDataType = AudioDataType.TYPE_PCM;
    private String extraKeyQuality = "";

    public long getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(long sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /** Bytes per sample. */
    public int getBitDepth() {
        return bitDepth;
    }

    /** Sets the bytes per sample. */
    public void setBitDept(int bitDepth) {
        this.bitDepth = bitDepth;
    }

    /**
     * Reads the same field as getBitDepth, so the two getters can never disagree.
     */
    public int getBitDept() {
        return bitDepth;
    }

    /** Duration in milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Bitrate in kbps. */
    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public boolean getIsFloat() {
        return isFloat;
    }

    public void setIsFloat(boolean isFloat) {
        this.isFloat = isFloat;
    }

    public AudioFormat.AudioType getAudioType() {
        return audioType;
    }

    public void setAudioType(AudioFormat.AudioType audioType) {
        this.audioType = audioType;
    }

    public AudioDataType getEnumDataType() {
        return enumDataType;
    }

    public void setEnumDataType(AudioDataType enumDataType) {
        this.enumDataType = enumDataType;
    }

    public String getExtraKeyQuality() {
        return extraKeyQuality;
    }

    public void setExtraKeyQuality(String extraKeyQuality) {
        this.extraKeyQuality = extraKeyQuality;
    }

    /** Number of PCM bytes that one millisecond of this stream takes. */
    public long getBytesPerMs() {
        // The multiplication is done in long before the division, and the division truncates. For
        // example, 44100 Hz, 2 channels and 2 bytes give 176400 / 1000 = 176, dropping the 0.4. A
        // zero in any factor gives 0.
        return sampleRate * channels * bitDepth / 1000;
    }

    @Override
    public AudioInformation clone() {
        try {
            // Object.clone copies every field as it is. This class implements Cloneable, so
            // CloneNotSupportedException is not thrown here.
            return (AudioInformation) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Lists every field except extraKeyQuality.
        return "AudioInformation{sampleRate=" + sampleRate + ", channels=" + channels
                + ", bitDepth=" + bitDepth + ", duration=" + duration + ", bitrate=" + bitrate
                + ", isFloat=" + isFloat + ", audioType=" + audioType
                + ", dataType=" + enumDataType + "}";
    }
}
