package com.tencent.qqmusic.mediaplayer.audiofx;

import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;

/**
 * Loudness normalisation for one song: scales the decoded PCM by the song's replay gain, held
 * down so that the song's peak does not pass full scale. Set up through LoudnessInsurerManager;
 * until then (or while the manager is off) the PCM passes through unchanged.
 */
public class LoudnessInsurer implements IAudioListener {

    private static final String KEY = "LoudnessInsurer";

    /** Linear factor applied to each sample; 1 leaves the audio as it is. */
    private volatile float scale = 1f;

    private volatile boolean configured = false;

    /** Bytes per sample of the integer PCM; 2 until the player tells the format. */
    private int bytesPerSample = 2;

    public static String getAudioEffectKey() {
        return KEY;
    }

    /**
     * Sets the gain from the song's loudness data.
     *
     * @param gainDb replay gain in dB
     * @param peak   the song's sample peak, full scale being 1; 0 when not known
     * @return the linear factor now applied
     */
    public float setGain(double gainDb, double peak) {
        double factor = Math.pow(10.0, gainDb / 20.0);
        if (peak > 0 && factor * peak > 1.0) {
            factor = 1.0 / peak;
        }
        scale = (float) factor;
        configured = true;
        return scale;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public long onPlayerReady(AudioInformation information, long currentPosition) {
        if (information != null && information.getBitDepth() > 0) {
            bytesPerSample = information.getBitDepth();
        }
        return currentPosition;
    }

    @Override
    public boolean onPcm(BufferInfo src, BufferInfo dest, long currentPosition) {
        if (src == null || dest == null || src.data == null) {
            return false;
        }
        float factor = scale;
        int length = src.dataLength;
        dest.ensureDataCapacity(length);
        if (dest.data != src.data) {
            System.arraycopy(src.data, 0, dest.data, 0, length);
        }
        dest.dataLength = length;
        dest.setFormat(src.sampleRate, src.channelCount);
        if (!isEnabled() || factor == 1f) {
            return true;
        }
        byte[] data = dest.data;
        int size = bytesPerSample;
        if (size < 1 || size > 4) {
            return true;
        }
        long max = (1L << (size * 8 - 1)) - 1;
        long min = -max - 1;
        for (int i = 0; i + size <= length; i += size) {
            long sample = 0;
            for (int b = size - 1; b >= 0; b--) {
                sample = (sample << 8) | (data[i + b] & 0xff);
            }
            if (size == 1) {
                // 8-bit PCM is unsigned, centred on 128.
                sample -= 128;
            } else {
                sample = (sample << (64 - size * 8)) >> (64 - size * 8);
            }
            long scaled = Math.round(sample * (double) factor);
            if (scaled > max) {
                scaled = max;
            } else if (scaled < min) {
                scaled = min;
            }
            if (size == 1) {
                scaled += 128;
            }
            for (int b = 0; b < size; b++) {
                data[i + b] = (byte) (scaled >> (8 * b));
            }
        }
        return true;
    }

    @Override
    public boolean onPcm(FloatBufferInfo src, FloatBufferInfo dest, long currentPosition) {
        if (src == null || dest == null || src.data == null) {
            return false;
        }
        float factor = isEnabled() ? scale : 1f;
        int length = src.dataLength;
        dest.ensureDataCapacity(length);
        for (int i = 0; i < length; i++) {
            float value = src.data[i] * factor;
            dest.data[i] = Math.max(-1f, Math.min(1f, value));
        }
        dest.dataLength = length;
        dest.setFormat(src.sampleRate, src.channels);
        return true;
    }

    @Override
    public void onPlayerStopped() {
    }

    @Override
    public void onPlayerSeekComplete(long seekPosition) {
    }

    @Override
    public boolean isEnabled() {
        return configured && LoudnessInsurerManager.INSTANCE.isEnabled();
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public long getActualTime(long time) {
        return time;
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
