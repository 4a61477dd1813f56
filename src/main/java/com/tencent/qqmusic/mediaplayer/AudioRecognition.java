package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.mediaplayer.codec.BaseDecoder;
import com.tencent.qqmusic.mediaplayer.codec.IAudioRecognition;
import com.tencent.qqmusic.mediaplayer.util.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds the audio format of a file from its content, asking the recognizer of each format
 * registered in MediaCodecFactory in turn.
 */
public class AudioRecognition {

    private static final String TAG = "AudioRecognition";

    /** Bytes read from the start of the file; enough for every recognizer's header. */
    private static final int HEADER_SIZE = 64;

    /** Bytes per 16-bit sample, the default when the bit depth cannot be worked out. */
    private static final int DEFAULT_BIT_DEPTH = 2;

    public static AudioFormat.AudioType recognizeAudioType(String path) {
        if (path == null || path.isEmpty()) {
            return AudioFormat.AudioType.UNSUPPORT;
        }
        byte[] header = new byte[HEADER_SIZE];
        int length;
        try (InputStream in = new FileInputStream(path)) {
            length = readHeader(in, header);
        } catch (IOException e) {
            Logger.error(TAG, "recognizeAudioType read failed: " + path, e);
            return AudioFormat.AudioType.UNSUPPORT;
        }
        return recognizeAudioType(header, length);
    }

    /** The format the header shows, trying registered formats in registration order. */
    public static AudioFormat.AudioType recognizeAudioType(byte[] header, int length) {
        if (hasId3v2(header, length)) {
            // An ID3v2 tag only tells the header is somewhere after it; MP3 is what carries it.
            return AudioFormat.AudioType.MP3;
        }
        for (AudioFormat.AudioType type : MediaCodecFactory.getSupportedTypes()) {
            IAudioRecognition recognition = MediaCodecFactory.createRecognition(type);
            if (recognition == null) {
                continue;
            }
            AudioFormat.AudioType found = recognition.guessAudioType(header, length);
            if (AudioFormat.isAudioType(found)) {
                return found;
            }
        }
        return AudioFormat.AudioType.UNSUPPORT;
    }

    public static AudioFormat.AudioType getAudioType(String path) {
        return recognizeAudioType(path);
    }

    public static AudioFormat.AudioType recognizeAudioFormat(String path) {
        return recognizeAudioType(path);
    }

    /**
     * Bytes per sample from how much PCM was decoded for a stretch of play time; 2 when the
     * figures are not usable.
     */
    public static int calculateBitDepth(long decodedSize, long positionMs, int channels, long sampleRate) {
        if (decodedSize <= 0 || positionMs <= 0 || channels <= 0 || sampleRate <= 0) {
            return DEFAULT_BIT_DEPTH;
        }
        double samples = sampleRate * (positionMs / 1000.0) * channels;
        int depth = (int) Math.round(decodedSize / samples);
        if (depth == 1 || depth == 2 || depth == 3 || depth == 4) {
            return depth;
        }
        return DEFAULT_BIT_DEPTH;
    }

    /**
     * Bytes per sample of what the decoder gives: the information's own value when set, else
     * worked out from one decoded block and the play time it advanced.
     */
    public static int detectBitDepth(BaseDecoder decoder, AudioInformation information) {
        if (information != null && information.getBitDepth() > 0) {
            return information.getBitDepth();
        }
        if (decoder == null || information == null) {
            return DEFAULT_BIT_DEPTH;
        }
        long before = decoder.getCurrentTime();
        int size = (int) Math.max(decoder.getMinBufferSize(), 4096);
        byte[] buffer = new byte[size];
        int decoded = decoder.decodeData(size, buffer);
        long after = decoder.getCurrentTime();
        decoder.seekTo((int) before);
        return calculateBitDepth(decoded, after - before, information.getChannels(), information.getSampleRate());
    }

    private static int readHeader(InputStream in, byte[] header) throws IOException {
        int read = 0;
        while (read < header.length) {
            int n = in.read(header, read, header.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return read;
    }

    /** Whether the data starts with an ID3v2 tag. */
    private static boolean hasId3v2(byte[] header, int length) {
        return length >= 3 && header[0] == 'I' && header[1] == 'D' && header[2] == '3';
    }
}
