package com.tencent.qqmusic.component.id3parser;

/**
 * Container formats the tag parsers know; UNKNOWN when the format could not be told.
 */
public enum Format {
    UNKNOWN,
    MP3,
    FLAC,
    APE,
    WAV,
    OGG,
    WMA,
    M4A
}
