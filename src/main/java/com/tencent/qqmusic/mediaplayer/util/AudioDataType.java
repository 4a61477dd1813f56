package com.tencent.qqmusic.mediaplayer.util;

/** What the output handler is fed: decoded PCM, or a compressed stream passed through. */
public enum AudioDataType {
    TYPE_PCM,
    TYPE_PASSTHROUGH
}
