package com.tencent.mediaplayer;

/**
 * Format helpers for the players of this package, built on the player module's recognizer.
 */
public class AudioRecognition {

    /**
     * Bytes per sample from how much PCM was decoded over a stretch of play time.
     *
     * @param dataSize     PCM bytes decoded
     * @param duration     play time they cover, in ms
     * @param num_channels channel count
     * @param sample_rate  sample rate in Hz
     */
    public static int calcBitDept(long dataSize, long duration, int num_channels, long sample_rate) {
        return com.tencent.qqmusic.mediaplayer.AudioRecognition.calculateBitDepth(dataSize, duration, num_channels, sample_rate);
    }

    /**
     * Name of the file's format read from its content (for example "FLAC"), or an empty string
     * when it is not a known audio format.
     */
    public static String recognitionAudioFormatExactly(String filepath) {
        com.tencent.qqmusic.mediaplayer.AudioFormat.AudioType type =
                com.tencent.qqmusic.mediaplayer.AudioRecognition.recognizeAudioType(filepath);
        return com.tencent.qqmusic.mediaplayer.AudioFormat.isAudioType(type) ? type.name() : "";
    }
}
