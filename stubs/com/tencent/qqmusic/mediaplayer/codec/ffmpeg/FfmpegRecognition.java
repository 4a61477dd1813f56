package com.tencent.qqmusic.mediaplayer.codec.ffmpeg;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;

/**
 * Stands in for the M4A/MP4/AAC (FFmpeg) format recognizer that ships with the native decoder library. Recognizes
 * the format from the file header in plain Java; no decoding is done here.
 */
public class FfmpegRecognition implements IAudioRecognition {

    @Override
    public AudioFormat.AudioType guessAudioType(byte[] header, int length) {
        // ISO base media file: "ftyp" box at offset 4; audio-only brands are M4A, others MP4.
        if (length >= 12 && header[4] == 'f' && header[5] == 't' && header[6] == 'y' && header[7] == 'p') {
            String brand = new String(header, 8, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (brand.startsWith("M4A") || brand.startsWith("M4B")) {
                return AudioFormat.AudioType.M4A;
            }
            return AudioFormat.AudioType.MP4;
        }
        // ADTS AAC: 12 sync bits and layer 00.
        if (length >= 2 && (header[0] & 0xff) == 0xff && (header[1] & 0xf6) == 0xf0) {
            return AudioFormat.AudioType.AAC;
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }
}
