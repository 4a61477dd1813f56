/*
 * Parses space-separated value pairs into MHPair lists and offers numeric helpers that shape the
 * second value. parsePairs reads each pair, floors a negative second value at 0, then optionally
 * passes it through applyBoost (a normalized sigmoid curve) and dampenDelta (which eases jumps
 * away from a fixed 0.7). clamp and lerp are standalone float helpers. Each method first checks a
 * bit in SwordSwitches.switches7 and returns the SwordProxy result when the proxy reports the call
 * supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.utils

import com.tencent.qqmusic.openapisdk.playerui.PlayerEffectLog
import com.tencent.qqmusic.openapisdk.playerui.data.MHPair
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object MHUtils {
    // Centered sigmoid scaled so that x = 1.0 maps to 1.0.
    private fun normalizedSigmoid(x: Double, k: Double): Double {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[18].toInt() shr 1 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(x, k), this, 67346)
            if (swordProxy.isSupported) return (swordProxy.result as Double);
        }
        // With k = 5, x = 0.5 gives 0.4241 / 0.4933 ≈ 0.86, while x = 0 stays 0.
        return sigmoidCentered(x, k) / sigmoidCentered(1.0, k);
    }

    private fun sigmoidCentered(x: Double, k: Double): Double {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[18].toInt() and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(x, k), this, 67345)
            if (swordProxy.isSupported) return (swordProxy.result as Double);
        }
        // This is the logistic curve shifted down by 0.5, so the result lies in (-0.5, 0.5) and is
        // 0 at x = 0.
        return 1.0 / (1 + Math.exp((-k) * x)) - 0.5;
    }

    fun clamp(value: Float, min: Float, max: Float): Float {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[18].toInt() shr 2 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(value, min, max), this, 67347)
            if (swordProxy.isSupported) return (swordProxy.result as Float);
        }
        return if (value < min) min else if (value > max) max else value;
    }

    fun applyBoost(vh: Double, k: Double = 4.0): Double {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[17].toInt() shr 7 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(vh, k), this, 67344)
            if (swordProxy.isSupported) return (swordProxy.result as Double);
        }
        // 0.1 is added after the curve and the sum is capped at 1.0: with k = 5, vh = 0 becomes
        // 0.1 and vh = 0.5 becomes about 0.96.
        return kotlin.math.min(1.0, normalizedSigmoid(vh, k) + 0.1);
    }

    // Softens changes that move more than 0.2 away from prev.
    fun dampenDelta(curr: Double, prev: Double): Double {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[17].toInt() shr 6 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(curr, prev), this, 67343)
            if (swordProxy.isSupported) return (swordProxy.result as Double);
        }
        val diff = curr - prev;
        // Upward moves keep half of the excess beyond prev + 0.2: curr 1.0 with prev 0.7 gives 0.9
        // + 0.1 × 0.5 = 0.95.
        if (diff > 0.2) {
            val upper = prev + 0.2;
            return (curr - upper) * 0.5 + upper;
        };
        // Downward moves keep only 30% of the excess below prev - 0.2: curr 0.3 with prev 0.7
        // gives 0.5 - 0.2 × 0.3 = 0.44.
        if (diff < -0.2) {
            val lower = prev - 0.2;
            return (curr - lower) * 0.3 + lower;
        };
        return curr;
    }

    fun lerp(t: Float, a: Float, b: Float): Float {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[18].toInt() shr 3 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(t, a, b), this, 67348)
            if (swordProxy.isSupported) return (swordProxy.result as Float);
        }
        // t is not clamped, so values outside 0..1 extrapolate; t 0.25 between 10 and 20 gives
        // 12.5.
        return a + t * (b - a);
    }

    fun parsePairs(str: String, boost: Boolean = false, dampen: Boolean = false): List<MHPair> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[17].toInt() shr 4 and 1) > 0) {
            val swordProxy = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, boost, dampen), this, 67341)
            if (swordProxy.isSupported) return (swordProxy.result as List<MHPair>);
        }
        val result = ArrayList<MHPair>();
        // The try wraps the whole loop, so the first number that fails to parse ends the parse and
        // the pairs read so far are returned. Empty input splits into one empty token, which
        // throws and yields an empty list.
        try {
            val it = str.split(" ").iterator();
            while (it.hasNext()) {
                val splits = it.next().split(",");
                // A lone token counts only if it parses to 0, and it becomes (0, 0); other lone
                // values and tokens with three or more parts are skipped. E.g. "0 1.5,0.8 2,-0.3"
                // gives (0,0), (1.5,0.8), (2,0) with both flags off.
                if (splits.size == 1 && splits[0].toFloat() == 0.0f) {
                    result.add(MHPair(0.0f, 0.0f));
                } else if (splits.size == 2) {
                    var vh = splits[1].toDouble();
                    if (vh < 0.0) vh = 0.0;
                    if (boost) vh = applyBoost(vh, 5.0);
                    // Dampening always compares against a fixed 0.7 and runs after boosting, so a
                    // boosted value above 0.9 is pulled back toward 0.9.
                    if (dampen) vh = dampenDelta(vh, 0.7);
                    result.add(MHPair(splits[0].toFloat(), vh.toFloat()));
                };
            };
        } catch (ex: Exception) {
            PlayerEffectLog.info("MHUtils", ex.toString());
        };
        return result;
    }

}
