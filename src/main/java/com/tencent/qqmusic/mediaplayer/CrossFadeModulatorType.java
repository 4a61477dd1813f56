package com.tencent.qqmusic.mediaplayer;

/**
 * Curves of the cross-fade gain (see CrossFadeModulatorFactory).
 */
public enum CrossFadeModulatorType {
    /** Gain changes at a constant rate. */
    MODULATOR_TYPE_LINEAR,
    /** Fast change near the start of the fade, slow near its end. */
    MODULATOR_TYPE_QUADRATIC,
    /** Slow change near the start of the fade, fast near its end. */
    MODULATOR_TYPE_INVERT_QUADRATIC,
    /** Raised-cosine (Hann) curve: slow at both ends, fastest in the middle. */
    MODULATOR_TYPE_HAN_NING
}
