package com.tencent.qqmusic.mediaplayer;

/**
 * Raised-cosine (Hann window) fade curve: the gain moves slowly at both ends of the fade and
 * fastest in the middle, with no audible corner. fadeDuration is the end time of the fade.
 */
class HanNingCrossFadeModulator extends CrossFadeModulatorBase {
    HanNingCrossFadeModulator(long fadeStartValue, long fadeDurationValue) {
        super(fadeStartValue, fadeDurationValue);
    }

    @Override
    public float getFadeInGain(long timeUs) {
        long start = this.startValue;
        long end = this.fadeDuration;
        if (start >= end || timeUs > end) {
            return 1.0f;
        }
        if (timeUs < start) {
            return 0.0f;
        }
        double ratio = (double) (timeUs - start) / (double) (end - start);
        return (float) (0.5d - 0.5d * Math.cos(Math.PI * ratio));
    }

    @Override
    public float getFadeOutGain(long timeUs) {
        long start = this.startValue;
        long end = this.fadeDuration;
        if (start >= end || timeUs < start) {
            return 1.0f;
        }
        if (timeUs > end) {
            return 0.0f;
        }
        double ratio = (double) (timeUs - start) / (double) (end - start);
        return (float) (0.5d + 0.5d * Math.cos(Math.PI * ratio));
    }
}
