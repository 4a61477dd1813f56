/*
 * Holds the parameter objects for several SuperSound audio effects and pushes each one into a
 * native SSContext through its setParamDenorm override. The reverb unit sends every field by name
 * through context.setParam. The equalizer and headphone units instead remove native effects by
 * numeric id and then select a preset through SuperSoundManager; the custom equalizer first writes
 * one gain per band, keyed by the friendlyDisplay label of each EQ_BANDS entry. Each static helper
 * and each overridden method starts with the same guard: when a bit in SwordSwitches.switches5 is
 * set and SwordProxy reports the call as supported, the proxy's result is returned and the body is
 * skipped. The units that define equals and hashCode compare their settings fields plus the
 * superclass state.
 */
package com.tencent.qqmusic.supersound.effects;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.supersound.SSContext;
import com.tencent.qqmusic.supersound.SSEffectType;
import com.tencent.qqmusic.supersound.SSEffectUnit;
import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.supersound.exception.EffectParamNotFoundException;
import com.tencent.qqmusic.supersound.exception.FailedToCreateNativeRefException;
import com.tencent.qqmusic.supersound.exception.NativeRetErrorException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Only a namespace: it holds two static display helpers, the band table and the nested effect unit
 * classes.
 */
public final class EffectUnits {

    /**
     * Shared log tag for the equalizer units; HeadphoneMatch_Param declares its own tag, which
     * hides this one inside that class.
     */
    private static final String TAG = "EffectUnits";

    /**
     * Band centre frequencies in Hz. CustomEq_Param maps gain_buf index i to EQ_BANDS[i], so the
     * order here fixes which gain goes to which band.
     */
    public static final int[] EQ_BANDS = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};

    /**
     * Formats an equalizer gain with an explicit plus sign for positive values: 3 gives "+3", 0
     * gives "0", and -2 gives "-2", since the minus sign comes from String.valueOf.
     */
    public static String eqValueDisplay(int value) {
        // The guard needs both a non-null switch array and bit 5 of entry 801; otherwise the local
        // formatting below runs.
        if (SwordSwitches.switches5 != null && ((1 << 5) & SwordSwitches.switches5[801]) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(value, null, 51214);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return value > 0 ? "+" + value : String.valueOf(value);
    }

    /**
     * Shortens a frequency for display and for use as a native key. 500 gives "500" and 16000
     * gives "16k", and integer division truncates, so 1500 also gives "1k".
     */
    public static String friendlyDisplay(int hz) {
        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[801] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(hz, null, 51209);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // CustomEq_Param uses these strings as native parameter keys, so changing the format
        // changes which keys the native side receives.
        return hz >= 1000 ? hz / 1000 + "k" : String.valueOf(hz);
    }

    /**
     * Reverb settings. Each public field is sent to the native context under its own field name,
     * so renaming a field changes the key that is sent.
     */
    public static class AlReverb_Param extends SSEffectUnit implements Serializable, Cloneable {

        /**
         * Any field added here also has to be added to equals, hashCode, toString and
         * setParamDenorm, or it will be ignored by comparisons or never reach the native side.
         */
        public float density = 1.0f;
        /**
         * 音景厚度
         */
        public float diffusion = 1.0f;
        /**
         * 混响音量
         */
        public float reverbGain = 1.0f * 0.3162f;
        /**
         * Several defaults are written as 1.0f times a factor, so the stored value is just that
         * factor, for example 0.5623f here.
         */
        public float lowpass_gain = 1.0f * 0.5623f;
        public float highpass_gain = 1.0f;
        /**
         * 混响时长
         */
        public float decay_time = 2.0f * 1.96f;
        /**
         * 比例
         */
        public float lowpass_ratio = 1.0f * 0.7f;
        /**
         * Initialised to 0.2427f; late_gain below uses a literal 0.9977f.
         */
        public float early_gain = 1.0f * 0.2427f;
        public float late_gain = 0.9977f;
        /**
         * The two reference values sit at 5000 and 250, on the same scale as the EQ_BANDS values
         * in Hz.
         */
        public float lowpass_reference = 5000f;
        public float highpass_reference = 250f;
        /**
         * 重复时间
         */
        public float echo_time = 0.25f;
        /**
         * 重复深度
         */
        public float echo_depth = 0f;
        /**
         * 调制时间
         */
        public float modulation_time = 0.25f;
        /**
         * 调制深度
         */
        public float modulation_depth = 0f;
        /**
         * Both delays are given as milliseconds divided by 1000: 20 / 1000f is 0.02f and 29 /
         * 1000f is 0.029f.
         */
        public float early_delay = 20 / 1000f;
        public float late_delay = 29 / 1000f;
        /**
         * 高频衰减
         */
        public float lowpass_air_absorption_gain = 0.9934f;
        /**
         * The only int field; equals compares it with == and hashCode adds it directly.
         */
        public int b_decay_lowpass_limit = 1;

        /**
         * Tags the unit with the reverb effect type through the SSEffectUnit constructor.
         */
        public AlReverb_Param() {
            super(SSEffectType.SUPERSOUND_ALREVERB_TYPE);
        }

        /**
         * Compares field by field after the superclass check, so two reverb units are equal only
         * when every setting matches.
         */
        @Override
        public boolean equals(Object o) {
            if (SwordSwitches.switches5 != null && ((1 << 2) & SwordSwitches.switches5[786]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 51091);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (this == o) return true;
            // The exact class check means a subclass instance never equals an AlReverb_Param, even
            // when every field matches.
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            AlReverb_Param that = (AlReverb_Param) o;

            // Float.compare treats 0.0f and -0.0f as different and NaN as equal to NaN, unlike the
            // == operator.
            if (Float.compare(that.density, density) != 0) return false;
            if (Float.compare(that.diffusion, diffusion) != 0) return false;
            if (Float.compare(that.reverbGain, reverbGain) != 0) return false;
            if (Float.compare(that.lowpass_gain, lowpass_gain) != 0) return false;
            if (Float.compare(that.highpass_gain, highpass_gain) != 0) return false;
            if (Float.compare(that.decay_time, decay_time) != 0) return false;
            if (Float.compare(that.lowpass_ratio, lowpass_ratio) != 0) return false;
            if (Float.compare(that.early_gain, early_gain) != 0) return false;
            if (Float.compare(that.late_gain, late_gain) != 0) return false;
            if (Float.compare(that.lowpass_reference, lowpass_reference) != 0) return false;
            if (Float.compare(that.highpass_reference, highpass_reference) != 0) return false;
            if (Float.compare(that.echo_time, echo_time) != 0) return false;
            if (Float.compare(that.echo_depth, echo_depth) != 0) return false;
            if (Float.compare(that.modulation_time, modulation_time) != 0) return false;
            if (Float.compare(that.modulation_depth, modulation_depth) != 0) return false;
            if (Float.compare(that.early_delay, early_delay) != 0) return false;
            if (Float.compare(that.late_delay, late_delay) != 0) return false;
            if (Float.compare(that.lowpass_air_absorption_gain, lowpass_air_absorption_gain) != 0)
                return false;
            // Reached only after all 18 float fields have matched.
            return b_decay_lowpass_limit == that.b_decay_lowpass_limit;
        }

        /**
         * Folds the superclass hash and each field into a 31-based polynomial, in the same field
         * order that equals uses.
         */
        @Override
        public int hashCode() {
            if (SwordSwitches.switches5 != null && ((1 << 4) & SwordSwitches.switches5[787]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51101);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            int result = super.hashCode();
            // Both 0.0f and -0.0f hash to 0. Because equals can only report equality when the bits
            // agree, equal objects still get equal hashes.
            result = 31 * result + (density != +0.0f ? Float.floatToIntBits(density) : 0);
            result = 31 * result + (diffusion != +0.0f ? Float.floatToIntBits(diffusion) : 0);
            result = 31 * result + (reverbGain != +0.0f ? Float.floatToIntBits(reverbGain) : 0);
            result = 31 * result + (lowpass_gain != +0.0f ? Float.floatToIntBits(lowpass_gain) : 0);
            result =
                31 * result +
                    (highpass_gain != +0.0f ? Float.floatToIntBits(highpass_gain) : 0);
            result =
                31 * result +
                    (decay_time != +0.0f ? Float.floatToIntBits(decay_time) : 0);
            result =
                31 * result +
                    (lowpass_ratio != +0.0f ? Float.floatToIntBits(lowpass_ratio) : 0);
            result =
                31 * result +
                    (early_gain != +0.0f ? Float.floatToIntBits(early_gain) : 0);
            result =
                31 * result +
                    (late_gain != +0.0f ? Float.floatToIntBits(late_gain) : 0);
            result =
                31 * result +
                    (lowpass_reference != +0.0f ? Float.floatToIntBits(lowpass_reference) : 0);
            result =
                31 * result +
                    (highpass_reference != +0.0f ? Float.floatToIntBits(highpass_reference) : 0);
            result =
                31 * result + (echo_time != +0.0f ? Float.floatToIntBits(echo_time) : 0);
            result = 31 * result + (echo_depth != +0.0f ? Float.floatToIntBits(echo_depth) : 0);
            result =
                31 * result +
                    (modulation_time != +0.0f ? Float.floatToIntBits(modulation_time) : 0);
            result =
                31 * result +
                    (modulation_depth != +0.0f ? Float.floatToIntBits(modulation_depth) : 0);
            result = 31 * result + (early_delay != +0.0f ? Float.floatToIntBits(early_delay) : 0);
            result = 31 * result + (late_delay != +0.0f ? Float.floatToIntBits(late_delay) : 0);
            result =
                31 * result +
                    (lowpass_air_absorption_gain != +0.0f ? Float.floatToIntBits(
                        lowpass_air_absorption_gain
                    ) : 0);
            result = 31 * result + b_decay_lowpass_limit;
            return result;
        }

        /**
         * Builds a debug string listing every field in declaration order.
         */
        @Override
        public String toString() {
            if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[783] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51065);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "AlReverb_Param{" +
                "density=" + density +
                ", diffusion=" + diffusion +
                ", reverbGain=" + reverbGain +
                ", lowpass_gain=" + lowpass_gain +
                ", highpass_gain=" + highpass_gain +
                ", decay_time=" + decay_time +
                ", lowpass_ratio=" + lowpass_ratio +
                ", early_gain=" + early_gain +
                ", late_gain=" + late_gain +
                ", lowpass_reference=" + lowpass_reference +
                ", highpass_reference=" + highpass_reference +
                ", echo_time=" + echo_time +
                ", echo_depth=" + echo_depth +
                ", modulation_time=" + modulation_time +
                ", modulation_depth=" + modulation_depth +
                ", early_delay=" + early_delay +
                ", late_delay=" + late_delay +
                ", lowpass_air_absorption_gain=" + lowpass_air_absorption_gain +
                ", b_decay_lowpass_limit=" + b_decay_lowpass_limit +
                '}';
        }

        /**
         * Pushes all 19 fields into the native context one call at a time, in declaration order.
         * Exceptions from context.setParam propagate out of this method.
         */
        @Override
        public Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context)
            throws EffectParamNotFoundException, FailedToCreateNativeRefException, NativeRetErrorException {
            if (SwordSwitches.switches5 != null && ((1 << 4) & SwordSwitches.switches5[788]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 51109);
                if (result.isSupported) {
                    return (Pair<Boolean, Boolean>) result.result;
                }
            }
            // The calls run in sequence, so an exception part-way through leaves the earlier
            // parameters already applied.
            context.setParam(this, true, "density", 0, null, density);
            context.setParam(this, true, "diffusion", 0, null, diffusion);
            context.setParam(this, true, "reverbGain", 0, null, reverbGain);
            context.setParam(this, true, "lowpass_gain", 0, null, lowpass_gain);
            context.setParam(this, true, "highpass_gain", 0, null, highpass_gain);
            context.setParam(this, true, "decay_time", 0, null, decay_time);
            context.setParam(this, true, "lowpass_ratio", 0, null, lowpass_ratio);
            context.setParam(this, true, "early_gain", 0, null, early_gain);
            context.setParam(this, true, "late_gain", 0, null, late_gain);
            context.setParam(this, true, "lowpass_reference", 0, null, lowpass_reference);
            context.setParam(this, true, "highpass_reference", 0, null, highpass_reference);
            context.setParam(this, true, "echo_time", 0, null, echo_time);
            context.setParam(this, true, "echo_depth", 0, null, echo_depth);
            context.setParam(this, true, "modulation_time", 0, null, modulation_time);
            context.setParam(this, true, "modulation_depth", 0, null, modulation_depth);
            context.setParam(this, true, "early_delay", 0, null, early_delay);
            context.setParam(this, true, "late_delay", 0, null, late_delay);
            context.setParam(this, true, "lowpass_air_absorption_gain", 0, null, lowpass_air_absorption_gain);
            // The int field goes through the same setParam call as the floats.
            context.setParam(this, true, "b_decay_lowpass_limit", 0, null, b_decay_lowpass_limit);
            // Returns (false, false), unlike the equalizer and headphone units, which return
            // (true, true).
            return new Pair<>(false, false);
        }
    }

    /**
     * Equalizer settings plus a preset id. setParamDenorm sends only ssId to the native side; the
     * band fields here are read by CustomEq_Param.
     */
    public static class SuperEq_Param extends SSEffectUnit implements Serializable, Cloneable {

        /**
         * window_bits, octave and start_f take part in equals, hashCode and toString, but no
         * setParamDenorm shown here sends them.
         */
        public int window_bits = 12;
        public float octave = 1f;
        /**
         * 起始频率
         */
        public float start_f = 31.f;

        /**
         * One gain per band. CustomEq_Param indexes EQ_BANDS with the same index, so the array
         * must not be longer than EQ_BANDS.
         */
        public float[] gain_buf = new float[10];
        /**
         * Kept separately from gain_buf.length. It is compared and hashed but not used when
         * setting parameters.
         */
        public int gain_len = 10;

        /**
         * Fixed at construction. A value of 0 makes setParamDenorm remove the equalizer instead of
         * applying a preset.
         */
        public final int ssId;

        public SuperEq_Param(int ssId) {
            super(SSEffectType.SUPERSOUND_SUPEREQ_TYPE);
            this.ssId = ssId;
        }

        /**
         * Compares the band settings and the superclass state; ssId is not compared, so units with
         * different ids but the same settings are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (SwordSwitches.switches5 != null && ((1 << 6) & SwordSwitches.switches5[799]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 51199);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            SuperEq_Param that = (SuperEq_Param) o;

            if (window_bits != that.window_bits) return false;
            if (Float.compare(that.octave, octave) != 0) return false;
            if (Float.compare(that.start_f, start_f) != 0) return false;
            // gain_len is compared before the array contents, which Arrays.equals checks element
            // by element.
            if (gain_len != that.gain_len) return false;
            return Arrays.equals(gain_buf, that.gain_buf);
        }

        /**
         * Matches equals: ssId is left out, and the gain array contributes through
         * Arrays.hashCode.
         */
        @Override
        public int hashCode() {
            if (SwordSwitches.switches5 != null && ((1 << 1) & SwordSwitches.switches5[800]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51202);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            int result = super.hashCode();
            result = 31 * result + window_bits;
            result = 31 * result + (octave != +0.0f ? Float.floatToIntBits(octave) : 0);
            result = 31 * result + (start_f != +0.0f ? Float.floatToIntBits(start_f) : 0);
            result = 31 * result + Arrays.hashCode(gain_buf);
            result = 31 * result + gain_len;
            return result;
        }

        /**
         * ssId is not part of this string either; setParamDenorm logs it separately.
         */
        @Override
        public String toString() {
            if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[798] & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51185);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "SuperEq_Param{" +
                "window_bits=" + window_bits +
                ", octave=" + octave +
                ", start_f=" + start_f +
                ", gain_buf=" + Arrays.toString(gain_buf) +
                ", gain_len=" + gain_len +
                '}';
        }

        /**
         * Applies the preset selected by ssId rather than the individual band values. It always
         * returns (true, true), whatever the native calls return.
         */
        @Override
        public Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context) {
            if (SwordSwitches.switches5 != null && ((1 << 3) & SwordSwitches.switches5[800]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 51204);
                if (result.isSupported) {
                    return (Pair<Boolean, Boolean>) result.result;
                }
            }
            int result;
            // With ssId 0 the only native call is removing effect 16, and that call's return code
            // is what gets logged.
            if (ssId == 0) {
                result =
                    SuperSoundJni.supersound_remove_effect(
                        context.nativeContextRef,
                        16
                    );
            } else {
                // For a non-zero id, effect 1 is removed first and its return code is discarded;
                // the logged result comes from the next call.
                SuperSoundJni.supersound_remove_effect(
                    context.nativeContextRef,
                    1
                );
                // Applies preset ssId as effect 16 through the shared SuperSoundManager instance.
                result = SuperSoundManager.sharedInstance().setSuperSoundEffectParam(
                    context.nativeContextRef,
                    16,
                    ssId
                );
            }
            // The result is only logged, so a failing native call does not change the return
            // value.
            MLog.i(TAG, "supersound_set_effect eq id:" + ssId + " result:" + result);
            return new Pair<>(true, true);
        }
    }

    /**
     * A user-defined equalizer. It sends each band gain to the native side and then applies a
     * fixed preset id in place of ssId.
     */
    public static class CustomEq_Param extends SuperEq_Param {

        public CustomEq_Param(int ssId) {
            super(ssId);
        }

        /**
         * Runs in three steps: write each band gain, remove effect 1, then apply effect 16 with id
         * 10000. The gains are written before the preset is applied.
         */
        @Override
        public Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context) {
            if (SwordSwitches.switches5 != null && ((1 << 4) & SwordSwitches.switches5[790]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 51125);
                if (result.isSupported) {
                    return (Pair<Boolean, Boolean>) result.result;
                }
            }
            // Loops over gain_buf.length, not gain_len. A gain_buf longer than the 10 EQ_BANDS
            // entries throws ArrayIndexOutOfBoundsException at the next line.
            for (int i = 0; i < gain_buf.length; i++) {
                // Keys come out as "31", "62", "125", "250", "500", "1k", "2k", "4k", "8k" and
                // "16k" for the ten bands, unless the friendlyDisplay guard returns something
                // else.
                String key = friendlyDisplay(EQ_BANDS[i]);
                // Each band's native return code is only logged; a failure on one band does not
                // stop the loop.
                int result =
                    SuperSoundJni.supersound_set_custom_eq_item_param(key, gain_buf[i]);
                MLog.i(TAG, "supersound_set_custom_eq_item_param key:" + key +
                    " value:" + gain_buf[i] + " result:" + result);
            }

            // The return code of this removal is discarded, as in SuperEq_Param.
            SuperSoundJni.supersound_remove_effect(
                context.nativeContextRef,
                1
            );
            // Uses the fixed id 10000, so the ssId passed to the constructor plays no part in
            // applying a custom equalizer.
            int result = SuperSoundManager.sharedInstance().setSuperSoundEffectParam(
                context.nativeContextRef,
                16,
                10000
            );
            MLog.i(TAG, "supersound_set_effect custom eq result:" + result);
            // Always reports (true, true), whatever the native calls return.
            return new Pair<>(true, true);
        }
    }

    /**
     * Only the effect type and the key string "headphone" set this unit apart; everything else is
     * inherited from SingleKeyEffect.
     */
    public static class DfxHeadphone_Param extends SingleKeyEffect {

        public DfxHeadphone_Param() {
            super(SSEffectType.SUPERSOUND_DFX_HEADPHONE_TYPE, "headphone");
        }
    }

    /**
     * Same pattern as above, with the hyper-bass effect type and key "bass".
     */
    public static class DfxHyperBass_Param extends SingleKeyEffect {

        public DfxHyperBass_Param() {
            super(SSEffectType.SUPERSOUND_DFX_HYPERBASS_TYPE, "bass");
        }
    }

    /**
     * Same pattern, with the 3D surround effect type and key "surround".
     */
    public static class Dfx3DSurround_Param extends SingleKeyEffect {

        public Dfx3DSurround_Param() {
            super(SSEffectType.SUPERSOUND_DFX_3DSURROUND_TYPE, "surround");
        }
    }

    /**
     * Same pattern, with the ambience effect type and key "ambience".
     */
    public static class Ambience_Param extends SingleKeyEffect {

        public Ambience_Param() {
            super(SSEffectType.SUPERSOUND_AMBIENCE_TYPE, "ambience");
        }
    }

    /**
     * Same pattern, with the fidelity effect type and key "fidelity".
     */
    public static class Fidelity_Param extends SingleKeyEffect {

        public Fidelity_Param() {
            super(SSEffectType.SUPERSOUND_FIDELITY_TYPE, "fidelity");
        }
    }

    /**
     * Same pattern, with the dynamic boost effect type and key "dynamic".
     */
    public static class DynamicBoost_Param extends SingleKeyEffect {

        public DynamicBoost_Param() {
            super(SSEffectType.SUPERSOUND_DYNAMICBOOST_TYPE, "dynamic");
        }
    }

    /**
     * Headphone matching. It carries equalizer-style band fields, but setParamDenorm applies only
     * the ss3Type/ss3Id pair.
     */
    public static class HeadphoneMatch_Param extends SSEffectUnit implements Serializable, Cloneable {

        /**
         * Hides the outer TAG, so log lines from this class and from DeviceClose_Param carry this
         * tag.
         */
        private static final String TAG = "HeadphoneMatch_Param";

        /**
         * These three defaults match SuperEq_Param's, but this class does not inherit from
         * SuperEq_Param.
         */
        public int window_bits = 12;
        public float octave = 1f;
        /**
         * 起始频率
         */
        public float start_f = 31.f;
        /**
         * The array has 10 entries, and there is no gain_len field in this class.
         */
        public float[] gain_buf = new float[10];

        /**
         * The explicit Gson names keep the JSON keys fixed to "ss3Id" and "ss3Type" even if the
         * Java fields are renamed.
         */
        @SerializedName("ss3Id")
        public int ss3Id;
        @SerializedName("ss3Type")
        public int ss3Type;

        /**
         * Registers under the super equalizer effect type, the same type SuperEq_Param uses,
         * rather than a headphone-specific type.
         */
        public HeadphoneMatch_Param() {
            super(SSEffectType.SUPERSOUND_SUPEREQ_TYPE);
        }

        /**
         * Compares the band fields and the superclass state; ss3Id and ss3Type are not compared,
         * so units that select different presets can still be equal.
         */
        @Override
        public boolean equals(Object o) {
            if (SwordSwitches.switches5 != null && ((1 << 3) & SwordSwitches.switches5[794]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(o, this, 51156);
                if (result.isSupported) {
                    return (boolean) result.result;
                }
            }
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            HeadphoneMatch_Param that = (HeadphoneMatch_Param) o;

            if (window_bits != that.window_bits) return false;
            if (Float.compare(that.octave, octave) != 0) return false;
            if (Float.compare(that.start_f, start_f) != 0) return false;
            // Element-wise array comparison; two null arrays count as equal.
            return Arrays.equals(gain_buf, that.gain_buf);
        }

        /**
         * Left in step with equals: it hashes the same four fields plus the superclass hash, and
         * leaves out the ss3 fields.
         */
        @Override
        public int hashCode() {
            if (SwordSwitches.switches5 != null && ((1 << 4) & SwordSwitches.switches5[795]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51165);
                if (result.isSupported) {
                    return (int) result.result;
                }
            }
            int result = super.hashCode();
            result = 31 * result + window_bits;
            result = 31 * result + (octave != +0.0f ? Float.floatToIntBits(octave) : 0);
            result = 31 * result + (start_f != +0.0f ? Float.floatToIntBits(start_f) : 0);
            result = 31 * result + Arrays.hashCode(gain_buf);
            return result;
        }

        @Override
        public String toString() {
            if (SwordSwitches.switches5 != null && ((1 << 2) & SwordSwitches.switches5[792]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51139);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The string also leaves out ss3Id and ss3Type; setParamDenorm logs those.
            return "HeadphoneMatch_Param{" +
                "window_bits=" + window_bits +
                ", octave=" + octave +
                ", start_f=" + start_f +
                ", gain_buf=" + Arrays.toString(gain_buf) +
                '}';
        }

        /**
         * Removes effect 38, then applies the preset named by ss3Type and ss3Id. The removal's
         * return code is discarded.
         */
        @Override
        public Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context) {
            if (SwordSwitches.switches5 != null && ((1 << 0) & SwordSwitches.switches5[796]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 51169);
                if (result.isSupported) {
                    return (Pair<Boolean, Boolean>) result.result;
                }
            }
            SuperSoundJni.supersound_remove_effect(
                context.nativeContextRef,
                38
            );
            // ss3Type is passed where the equalizer units pass the constant 16, so here the effect
            // slot comes from the data.
            int result = SuperSoundManager.sharedInstance().setSuperSoundEffectParam(
                context.nativeContextRef,
                ss3Type,
                ss3Id
            );
            // The native result is only logged; the method returns (true, true) either way.
            MLog.i(TAG, "supersound_set_effect Headphone id:" + ss3Id + " type:" + ss3Type + " result:" + result);
            return new Pair<>(true, true);
        }
    }

    /**
     * Reuses HeadphoneMatch_Param's fields, equals and hashCode, but its setParamDenorm applies
     * nothing.
     */
    public static class DeviceClose_Param extends HeadphoneMatch_Param {

        /**
         * Only removes effect 38. No preset is applied, so ss3Type and ss3Id have no effect for
         * this class.
         */
        @Override
        public Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context) {
            if (SwordSwitches.switches5 != null && ((1 << 6) & SwordSwitches.switches5[791]) > 0) {
                SwordProxyResult result = SwordProxy.proxyOneArg(context, this, 51135);
                if (result.isSupported) {
                    return (Pair<Boolean, Boolean>) result.result;
                }
            }
            SuperSoundJni.supersound_remove_effect(
                context.nativeContextRef,
                38
            );
            // Always reports (true, true), and the return code of the removal above is not
            // checked.
            return new Pair<>(true, true);
        }
    }

}
