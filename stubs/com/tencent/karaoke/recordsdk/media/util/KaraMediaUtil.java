// Stand-in for the recording SDK's media helper (not available): conversions between play time and
// PCM byte counts.
package com.tencent.karaoke.recordsdk.media.util;

public final class KaraMediaUtil {

    private KaraMediaUtil() {
    }

    /** Bytes of PCM (sampleRate Hz, channels, bitDepth bits a sample) that last timeMillis ms. */
    public static long timeMillisToByteSize(long timeMillis, int sampleRate, int channels, int bitDepth) {
        long frameSize = (long) channels * (bitDepth / 8);
        return timeMillis * sampleRate / 1000L * frameSize;
    }

    /** Play time (ms) of byteSize bytes of PCM (sampleRate Hz, channels, bitDepth bits a sample). */
    public static int byteSizeToTimeMillis(int byteSize, int sampleRate, int channels, int bitDepth) {
        long bytesPerSecond = (long) sampleRate * channels * (bitDepth / 8);
        if (bytesPerSecond <= 0) {
            return 0;
        }
        return (int) (byteSize * 1000L / bytesPerSecond);
    }
}
