package com.tencent.qqmusiccommon.util.music;

/**
 * Holds no members.
 */
public final class AudioConfig {
    public AudioConfig() {
    }
}
