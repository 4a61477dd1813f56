package com.tencent.qqmusic.mediaplayer.codec.wma;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the WMA format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class WmaRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        // ASF header object GUID 75B22630-668E-11CF-A6D9-00AA0062CE6C.
        int[] guid = {0x30, 0x26, 0xB2, 0x75, 0x8E, 0x66, 0xCF, 0x11, 0xA6, 0xD9, 0x00, 0xAA, 0x00, 0x62, 0xCE, 0x6C};
        if (length < guid.length) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        for (int i = 0; i < guid.length; i++) {
            if ((header[i] & 0xff) != guid[i]) {
                return AudioFormat.AudioType.UNSUPPORT;
            }
        }
        return AudioFormat.AudioType.WMA;
    }
}
