package com.tencent.qqmusicplayerprocess.audio.effect;

/**
 * A client of the audio filter effects, told when the effect in use changes.
 */
public interface AudioFilterEffectCallback {
    void onEffectChanged(boolean active);
}
