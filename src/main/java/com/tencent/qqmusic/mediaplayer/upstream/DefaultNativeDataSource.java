package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

/**
 * A data source opened on the native side, known by its native handle and the audio type told
 * when it was made (UNSUPPORT when the decoder is to find it out).
 */
public class DefaultNativeDataSource implements INativeDataSource {

    private final long nativeHandle;

    private final AudioFormat.AudioType audioType;

    public DefaultNativeDataSource(long nativeHandle, AudioFormat.AudioType audioType) {
        this.nativeHandle = nativeHandle;
        this.audioType = audioType;
    }

    /** The native handle. */
    @Override
    public long a() {
        return nativeHandle;
    }

    @Override
    public AudioFormat.AudioType getAudioType() {
        return audioType;
    }
}
