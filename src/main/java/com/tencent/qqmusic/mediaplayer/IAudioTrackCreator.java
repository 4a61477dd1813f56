package com.tencent.qqmusic.mediaplayer;

import android.media.AudioTrack;

/** Lets the host build the AudioTrack; a null result means the player builds its own. */
public interface IAudioTrackCreator {
    AudioTrack createAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
                                int bufferSizeInBytes, int mode, int sessionId);
}
