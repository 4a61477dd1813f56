package com.tencent.qqmusic.mediaplayer.util;

import android.os.Build;

/**
 * What the device's audio output supports.
 */
public class PhoneUtil {

    /**
     * Whether an AudioTrack can play float PCM with this many channels: float PCM came with
     * API 21, and more than 8 output channels with API 32.
     */
    public static boolean supportsFloatOutput(int channelCount) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        return channelCount <= 8 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2;
    }
}
