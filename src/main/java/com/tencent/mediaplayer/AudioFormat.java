/*
 * Lists audio MIME type strings and an enum of audio types, with UNSUPPORT for unrecognised
 * formats.
 */
package com.tencent.mediaplayer;

public interface AudioFormat {
    public static final String[] AudioMimeType = {"audio/x-ms-wma", "audio/ogg", "audio/mp4", "audio/ape", "audio/flac", "audio/mpeg", "audio/wav"};

    public enum AudioType {
        UNSUPPORT,
        MP3,
        OGG,
        M4A,
        FLAC,
        APE,
        WAV
    }
}
