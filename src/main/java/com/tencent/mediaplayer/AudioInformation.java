package com.tencent.mediaplayer;

/**
 * Format of a decoded stream as the decoders of this package report it. bitDept is in bytes per
 * sample (2 for 16 bit).
 */
public class AudioInformation {

    private long sampleRate;
    private int channels;
    private int bitDept;
    private long duration;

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

    public int getBitDept() {
        return bitDept;
    }

    public void setBitDept(int bitDept) {
        this.bitDept = bitDept;
    }

    /** Duration in ms. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{sampleRate=" + sampleRate + ", channels=" + channels
                + ", bitDept=" + bitDept + ", duration=" + duration + "}";
    }
}
