package com.tencent.qqmusic.mediaplayer.audiofx;

import com.tencent.qqmusic.mediaplayer.AudioDataFormat;
import com.tencent.qqmusic.mediaplayer.AudioInformation;
import com.tencent.qqmusic.mediaplayer.BufferInfo;
import com.tencent.qqmusic.mediaplayer.FloatBufferInfo;

/**
 * A PCM processor the player runs between decoding and output.
 */
public interface IAudioListener {

    /** Called once the stream format is known; returns the play position to go on from. */
    long onPlayerReady(AudioInformation information, long currentPosition);

    /** Processes src into dest; false when dest was not written. */
    boolean onPcm(BufferInfo src, BufferInfo dest, long currentPosition);

    boolean onPcm(FloatBufferInfo src, FloatBufferInfo dest, long currentPosition);

    void onPlayerStopped();

    void onPlayerSeekComplete(long seekPosition);

    boolean isEnabled();

    /** True when this listener's output goes to the device and nothing may follow it. */
    boolean isTerminal();

    /** The play time of the given decode time after this listener's processing. */
    long getActualTime(long time);

    String getKey();

    /** Format of the PCM this listener writes; null leaves the input format unchanged. */
    default AudioDataFormat getOutputAudioDataFormat() {
        return null;
    }
}
