package com.tencent.qqmusic.mediaplayer.upstream;

import com.tencent.qqmusic.mediaplayer.AudioFormat;

/** A data source that lives in native code; decoders read from it directly. */
public interface INativeDataSource {

    /** Address of the native data source object. */
    long a();

    AudioFormat.AudioType getAudioType();
}
