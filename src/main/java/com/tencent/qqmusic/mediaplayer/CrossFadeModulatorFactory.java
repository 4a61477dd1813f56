/*
 * Builds the cross-fade gain curve for a CrossFadeModulatorType, passing the start point and fade
 * length through unchanged.
 */
package com.tencent.qqmusic.mediaplayer;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CrossFadeModulatorFactory {

    @Nullable
    static CrossFadeModulatorBase createModulator(CrossFadeModulatorType type, final long startValue, final long fadeDuration) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[102] >> 6 & 1) > 0) {
            // The method is static, so the proxy gets null as its target.
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{type, startValue, fadeDuration}, null, 79223);
            if (result.isSupported) {
                return (CrossFadeModulatorBase) result.result;
            }
        }
        switch (type) {
            case MODULATOR_TYPE_LINEAR:
                return new LinearCrossFadeModulator(startValue, fadeDuration);
            case MODULATOR_TYPE_QUADRATIC:
                return new QuadraticCrossFadeModulator(startValue, fadeDuration);
            case MODULATOR_TYPE_INVERT_QUADRATIC:
                return new InvertQuadraticCrossFadeModulator(startValue, fadeDuration);
            case MODULATOR_TYPE_HAN_NING:
                return new HanNingCrossFadeModulator(startValue, fadeDuration);
            // A type with no case here yields null, as the @Nullable return warns; a null type
            // throws NullPointerException at the switch instead.
            default:
                break;
        }
        return null;
    }
}
