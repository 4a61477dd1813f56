package com.tencent.qqmusic.mediaplayer.codec.ape;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the Monkey's Audio (APE) format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class ApeRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        if (length >= 4 && header[0] == 'M' && header[1] == 'A' && header[2] == 'C' && header[3] == ' ') {
            return AudioFormat.AudioType.APE;
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }
}
