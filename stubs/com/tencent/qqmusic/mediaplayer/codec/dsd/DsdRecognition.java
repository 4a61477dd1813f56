package com.tencent.qqmusic.mediaplayer.codec.dsd;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the DSD format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class DsdRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        // DSF files start with "DSD ", DSDIFF files with "FRM8".
        if (length >= 4 && ((header[0] == 'D' && header[1] == 'S' && header[2] == 'D' && header[3] == ' ')
                || (header[0] == 'F' && header[1] == 'R' && header[2] == 'M' && header[3] == '8'))) {
            return AudioFormat.AudioType.DSD;
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }
}
