package com.tencent.qqmusic.mediaplayer.codec.aicodec;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the NAC (neural audio codec) format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class NACRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        // The NAC header layout is known only to its native library, which this build lacks,
        // so no file is taken for NAC.
        return AudioFormat.AudioType.UNSUPPORT;
    }
}
