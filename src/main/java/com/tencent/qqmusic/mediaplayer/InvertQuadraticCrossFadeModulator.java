/*
 * Computes quadratic cross-fade gains from the base class's startValue and fadeDuration, where
 * fadeDuration acts as the end time and not as a length. Fade-in rises as the square of progress
 * through the window, and fade-out falls as the square of the remaining fraction. Each method
 * first checks a bit of SwordSwitches.switches8[109]; when that bit is set and SwordProxy reports
 * support, the proxy's result replaces the computed gain.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class InvertQuadraticCrossFadeModulator extends CrossFadeModulatorBase {
    InvertQuadraticCrossFadeModulator(long fadeStartValue, long fadeDurationValue) {
        super(fadeStartValue, fadeDurationValue);
    }

    @Override
    public float getFadeInGain(long timeUs) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && ((switches[109] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(timeUs), this, 79274);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        long start = this.startValue;
        long end = this.fadeDuration;
        // If the window is empty or inverted, the gain is full (1.0) for any time, so nothing
        // divides by zero.
        if (start >= end) {
            return 1.0f;
        }
        if (timeUs < start) {
            return 0.0f;
        }
        if (timeUs > end) {
            return 1.0f;
        }
        // The fraction goes from 0 to 1 across the window and is then squared, so with start 0,
        // end 1000 and timeUs 500 the gain is 0.5² = 0.25.
        return (float) Math.pow((1.0f * ((float) (timeUs - start))) / ((float) (end - start)), 2.0d);
    }

    @Override
    public float getFadeOutGain(long timeUs) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && (switches[109] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(timeUs), this, 79273);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        long start = this.startValue;
        long end = this.fadeDuration;
        if (start >= end) {
            return 1.0f;
        }
        if (timeUs < start) {
            return 1.0f;
        }
        if (timeUs > end) {
            return 0.0f;
        }
        // timeUs - end is zero or negative, but squaring removes the sign, so this equals (1 -
        // progress)². With start 0, end 1000 and timeUs 500 it gives (-0.5)² = 0.25, and at timeUs
        // 1000 it gives 0.
        return (float) Math.pow((1.0f * ((float) (timeUs - end))) / ((float) (end - start)), 2.0d);
    }
}
