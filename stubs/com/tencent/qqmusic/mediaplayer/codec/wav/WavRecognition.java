package com.tencent.qqmusic.mediaplayer.codec.wav;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the WAV format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class WavRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        if (length >= 12 && header[0] == 'R' && header[1] == 'I' && header[2] == 'F' && header[3] == 'F'
                && header[8] == 'W' && header[9] == 'A' && header[10] == 'V' && header[11] == 'E') {
            return AudioFormat.AudioType.WAV;
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }
}
