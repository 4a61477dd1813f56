/*
 * Describes a sample-rate-aware processor that copies 16-bit samples between buffers under a
 * channel mask.
 */
package com.tencent.qqmusicplayerprocess.audio.dts;

public interface AudioDts {
    void setSampleRates(int inputSampleRate, int outputSampleRate);

    int process(short[] inBuffer, int inOffset, short[] outBuffer, int outOffset, int length);

    int setInputChannelMask(int channelMask);
}
