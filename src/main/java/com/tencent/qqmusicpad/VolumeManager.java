package com.tencent.qqmusicpad;

import android.content.Context;
import android.media.AudioManager;

/**
 * The device's media volume for the player screen's volume bar, through AudioManager. init must
 * run before the other calls; until then the volumes read 0 and setVolume does nothing.
 */
public class VolumeManager {

    private static final VolumeManager INSTANCE = new VolumeManager();

    private AudioManager audioManager;

    public static VolumeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
    }

    public int getMaxVolume(int streamType) {
        return audioManager == null ? 0 : audioManager.getStreamMaxVolume(streamType);
    }

    public int getVolume(int streamType) {
        return audioManager == null ? 0 : audioManager.getStreamVolume(streamType);
    }

    /** Sets the music stream's volume, without showing the system volume panel. */
    public void setVolume(int volume) {
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }
}
