// Stand-in for the BES Wi-Fi audio (QPlay) SDK's entry class (com.bes.wifi.audio.api.BesQPlaySdk): with no QPlay device SDK here, an instance only stands for the SDK and its play controls reach no device.
package com.bes.wifi.audio.api;

public class BesQPlaySdk {

    /** Told of the playback on the device; every event is optional. */
    public interface PlayEventListener {
    }

    public void doOnPlayerReady(MediaInfo mediaInfo) {
    }

    public void play(PlayEventListener listener) {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void flush() {
    }

    /** Milliseconds of audio the device still holds; none without a device. */
    public long getAudioStatusDelayMs() {
        return 0;
    }
}
