package com.tencent.qqmusic.mediaplayer;

/**
 * Fade curve that is the mirror of InvertQuadraticCrossFadeModulator: the gain changes fast near
 * the start time and slowly near the end time. fadeDuration is the end time of the fade.
 */
class QuadraticCrossFadeModulator extends CrossFadeModulatorBase {
    QuadraticCrossFadeModulator(long fadeStartValue, long fadeDurationValue) {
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
        // Example: start 0, end 100, t 50 gives 1 - (0.5)^2 = 0.75.
        double rest = (double) (end - timeUs) / (double) (end - start);
        return (float) (1.0d - rest * rest);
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
        return (float) (1.0d - ratio * ratio);
    }
}
