package com.tencent.qqmusic.mediaplayer.codec.mp3;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the MP3 format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class MP3Recognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        // MPEG audio frame sync: 11 set bits, layer not 00, bitrate index not 1111.
        for (int i = 0; i + 3 < length; i++) {
            if ((header[i] & 0xff) == 0xff && (header[i + 1] & 0xe0) == 0xe0
                    && (header[i + 1] & 0x06) != 0 && (header[i + 2] & 0xf0) != 0xf0
                    && (header[i + 2] & 0x0c) != 0x0c) {
                return AudioFormat.AudioType.MP3;
            }
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }
}
