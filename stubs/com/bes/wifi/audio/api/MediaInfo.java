// Stand-in for the BES Wi-Fi audio (QPlay) SDK's stream format (com.bes.wifi.audio.api.MediaInfo): the PCM format handed to the device.
package com.bes.wifi.audio.api;

public class MediaInfo {
    public final int sampleRate;
    public final int channelCount;
    public final int bitDepth;

    public MediaInfo(int sampleRate, int channelCount, int bitDepth) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bitDepth = bitDepth;
    }
}
