package com.tencent.qqmusic.mediaplayer;

import android.media.AudioTrack;

/**
 * Base of the parts that hand decoded data to the output: builds the AudioTrack the output
 * plays on.
 */
public class BaseDecodeDataComponent {

    /**
     * An AudioTrack from the host's creator (AudioPlayerConfigure) when one is set and gives a
     * track, else a new one; a bufferSizeLimit above 0 caps the buffer size, and a negative
     * session id lets the track take a new session.
     */
    public static AudioTrack createAudioTrack(int streamType, int sampleRate, int channelConfig, int pcmEncoding,
                                              int bufferSizeInBytes, int mode, int audioSessionId, int bufferSizeLimit) {
        int bufferSize = bufferSizeLimit > 0 ? Math.min(bufferSizeInBytes, bufferSizeLimit) : bufferSizeInBytes;
        IAudioTrackCreator creator = AudioPlayerConfigure.getAudioTrackCreator();
        if (creator != null) {
            AudioTrack track = creator.createAudioTrack(streamType, sampleRate, channelConfig, pcmEncoding,
                    bufferSize, mode, Math.max(audioSessionId, 0));
            if (track != null) {
                return track;
            }
        }
        if (audioSessionId < 0) {
            return new AudioTrack(streamType, sampleRate, channelConfig, pcmEncoding, bufferSize, mode);
        }
        return new AudioTrack(streamType, sampleRate, channelConfig, pcmEncoding, bufferSize, mode, audioSessionId);
    }
}
