package com.tencent.qqmusic.mediaplayer;

/** Native libraries the decoders need, by library name (without "lib" and ".so"). */
public enum NativeLibs {
    audioCommon("audio_common"),
    extraMp4Parser("extra_mp4_parser"),
    extraDecoderJni("extra_decoder_jni");

    private final String libName;

    NativeLibs(String libName) {
        this.libName = libName;
    }

    public String getName() {
        return libName;
    }
}
