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

    /**
     * The format the file name's extension names, lower case (for example "mp3" for
     * "/sdcard/a.MP3"); an empty string when the name has no extension.
     */
    public static String recognitionAudioFormatByExtensions(String filepath) {
        String name = filepath.substring(filepath.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }
}
