package com.tencent.qqmusic.mediaplayer;

/**
 * Float PCM buffer handed through the audio listeners. dataLength counts float values, not bytes.
 */
public class FloatBufferInfo {

    public float[] data;

    public int dataLength;

    public int sampleRate = 44100;

    public int channels = 2;

    public void ensureDataCapacity(int length) {
        if (data == null || data.length < length) {
            data = new float[length];
        }
    }

    public void setFormat(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /** Shallow copy: the target shares this buffer's array. */
    public FloatBufferInfo copyTo(FloatBufferInfo info) {
        info.data = data;
        info.dataLength = dataLength;
        info.sampleRate = sampleRate;
        info.channels = channels;
        return info;
    }

    /** Copies the valid samples into the target's own array. */
    public FloatBufferInfo deepCopyTo(FloatBufferInfo info) {
        info.ensureDataCapacity(dataLength);
        if (dataLength > 0) {
            System.arraycopy(data, 0, info.data, 0, dataLength);
        }
        info.dataLength = dataLength;
        info.sampleRate = sampleRate;
        info.channels = channels;
        return info;
    }
}
