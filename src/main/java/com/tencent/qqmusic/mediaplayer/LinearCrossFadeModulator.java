/*
 * Computes linear cross-fade gains over the window from startValue to fadeDuration, where
 * fadeDuration is compared directly with timeUs as an end time. Fade-in ramps from 0 to 1 and
 * fade-out ramps from 1 to 0. Outside the window each gain is clamped to its end value. Both
 * methods can be overridden by SwordProxy when bit 3 or bit 2 of switches8[109] is set.
 */
package com.tencent.qqmusic.mediaplayer;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

class LinearCrossFadeModulator extends CrossFadeModulatorBase {
    LinearCrossFadeModulator(long fadeStartValue, long fadeDurationValue) {
        super(fadeStartValue, fadeDurationValue);
    }

    @Override
    public float getFadeInGain(long timeUs) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && ((switches[109] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(timeUs), this, 79276);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        long start = this.startValue;
        long times = this.fadeDuration;
        // An empty or inverted window gives full gain for both directions, which also avoids
        // dividing by zero below.
        if (start >= times) {
            return 1.0f;
        }
        if (timeUs < start) {
            return 0.0f;
        }
        if (timeUs > times) {
            return 1.0f;
        }
        // With start 200, end 1200 and timeUs 450, the gain is 250 / 1000 = 0.25.
        return (1.0f * ((float) (timeUs - start))) / ((float) (times - start));
    }

    @Override
    public float getFadeOutGain(long timeUs) {
        byte[] switches = SwordSwitches.switches8;
        if (switches != null && ((switches[109] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(timeUs), this, 79275);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        long start = this.startValue;
        long times = this.fadeDuration;
        if (start >= times) {
            return 1.0f;
        }
        if (timeUs < start) {
            return 1.0f;
        }
        if (timeUs > times) {
            return 0.0f;
        }
        // Mirrors the fade-in ramp, so at any time within the window the two gains sum to 1. For
        // example, timeUs 450 gives 0.75 against a fade-in gain of 0.25.
        return 1.0f - ((1.0f * ((float) (timeUs - start))) / ((float) (times - start)));
    }
}
