package com.tencent.qqmusic.mediaplayer.utils;

import android.media.AudioTrack;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Helpers for sizing AudioTrack buffers and reading how much audio an AudioTrack still holds.
 */
public class AudioUtil {

    private static Method getLatencyMethod;

    static {
        try {
            // Hidden AudioTrack.getLatency(): the track's buffer plus the mixer's latency, in ms.
            getLatencyMethod = AudioTrack.class.getMethod("getLatency");
        } catch (Throwable ignored) {
            getLatencyMethod = null;
        }
    }

    /**
     * Frames written to the track and not yet played, from the track's latency at its sample
     * rate and at most its buffer size; 0 when the track is null or tells nothing.
     */
    public static int getPendingFrameCount(AudioTrack track) {
        if (track == null || getLatencyMethod == null) {
            return 0;
        }
        try {
            int latencyMs = (Integer) getLatencyMethod.invoke(track);
            int frames = (int) ((long) latencyMs * track.getSampleRate() / 1000);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                frames = Math.min(frames, track.getBufferSizeInFrames());
            }
            return Math.max(frames, 0);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * value rounded up to a whole multiple of multiple (e.g. 14144 to a multiple of 6 is 14148);
     * a multiple below 1 leaves value as it is.
     */
    public static int alignToMultiple(int multiple, int value) {
        if (multiple < 1) {
            return value;
        }
        return (value + multiple - 1) / multiple * multiple;
    }
}
