// Stand-in for the TME codec SDK's AI audio decoder (native MNN/QNN models in the original), which
// is not available: without the engine nothing can be decoded, so init reports failure, reads
// give no PCM and the format stays empty.
package com.tencent.tmecodec.dataSource;

import com.tencent.tmecodec.TMECodecListener;

public class AICodecAudioSource {

    /** init's answer: the decoding engine is not available. */
    public static final int ERROR_ENGINE_UNAVAILABLE = -1;

    /** Decoding statistics, reported as JSON. */
    public static class Statistics {
        public String toJSon() {
            return "{}";
        }
    }

    private CodecConfig codecConfig;
    private TMECodecListener listener;

    /** Opens the model at modelPath for the input of codecConfig; 0 on success. */
    public int init(String modelPath, CodecConfig codecConfig) {
        this.codecConfig = codecConfig;
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public void setTMECodecListener(TMECodecListener listener) {
        this.listener = listener;
    }

    /** Decodes up to length bytes of PCM into buffer; returns the count, 0 when nothing is decoded. */
    public int read(int length, byte[] buffer) {
        return 0;
    }

    public int getSampleRate() {
        return 0;
    }

    public int getChannels() {
        return 0;
    }

    /** Bits a sample. */
    public int getBit() {
        return 0;
    }

    public long durationInMs() {
        return 0L;
    }

    public long currentPositionInBytes() {
        return 0L;
    }

    /** Null until something was decoded. */
    public Statistics getStatistics() {
        return null;
    }

    /** Moves to timeMs; returns the new position, negative on failure. */
    public long seekTo(int timeMs) {
        return ERROR_ENGINE_UNAVAILABLE;
    }

    public void close() {
        codecConfig = null;
        listener = null;
    }
}
