package com.tencent.qqmusic.mediaplayer.codec.ogg;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the Ogg Vorbis format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class VorbisRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        if (length >= 4 && header[0] == 'O' && header[1] == 'g' && header[2] == 'g' && header[3] == 'S') {
            return AudioFormat.AudioType.OGG;
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }
}
