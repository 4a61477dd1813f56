/*
 * Represents one audio effect unit that carries a single string key and a float value. setValue
 * only stores the value in the object. setParamDenorm later sends the key and value to
 * SuperSoundJni, removes one effect from the given native context and sets another effect
 * parameter through SuperSoundManager. Equality and hashing combine the base unit's state with key
 * and value. As in its sibling classes, each method can be replaced by a SwordProxy result when
 * its SwordSwitches.switches5 bit is set.
 */
package com.tencent.qqmusic.supersound.effects;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.supersound.EffectIdGenerator;
import com.tencent.qqmusic.supersound.SSContext;
import com.tencent.qqmusic.supersound.SSEffectType;
import com.tencent.qqmusic.supersound.SSEffectUnit;
import com.tencent.qqmusic.supersound.SSLog;
import com.tencent.qqmusic.supersound.SuperSoundJni;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.supersound.SuperSoundManager;

import java.util.UUID;

public class SingleKeyEffect extends SSEffectUnit {

    private static final String TAG = SSLog.tag("SingleKeyEffect");

    @NonNull
    private final String key;
    /**
     * Starts at 0.0f until setValue is called; the constructors do not set it.
     */
    private float value;

    /**
     * Draws a fresh id from EffectIdGenerator, then uses the three-argument constructor; pass an
     * explicit UUID instead to rebuild a unit with a known id.
     */
    public SingleKeyEffect(@NonNull SSEffectType type, @NonNull String key) {
        this(type, EffectIdGenerator.newId(), key);
    }

    public SingleKeyEffect(@NonNull SSEffectType type, @NonNull UUID id, @NonNull String key) {
        super(type, id);
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[807] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(o, this, 51257);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base class's equality must also hold, then value and key are compared.
        if (!super.equals(o)) return false;
        SingleKeyEffect that = (SingleKeyEffect) o;
        // Float.compare treats 0.0f and -0.0f as different and NaN as equal to NaN, unlike the ==
        // operator.
        if (Float.compare(that.value, value) != 0) return false;
        return key.equals(that.key);
    }

    public float getValue() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[805] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51243);
            if (proxyResult.isSupported) {
                return (Float) proxyResult.result;
            }
        }
        return value;
    }

    @Override
    public int hashCode() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[807] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 51260);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        int result = super.hashCode();
        result = 31 * result + key.hashCode();
        // -0.0f != +0.0f is false, so both zeros hash to 0; equals still tells them apart, which
        // only makes hash collisions and keeps equal objects hashing alike.
        result = 31 * result + (value != +0.0f ? Float.floatToIntBits(value) : 0);
        return result;
    }

    @Override
    public Pair<Boolean, Boolean> setParamDenorm(@NonNull SSContext context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[805] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(context, this, 51244);
            if (proxyResult.isSupported) {
                return (Pair<Boolean, Boolean>) proxyResult.result;
            }
        }
        // The JNI call's return code and the manager call's result are only logged. They do not
        // change the outcome.
        int config_set = SuperSoundJni.supersound_set_custom_eq_item_param(key, value);
        SuperSoundJni.supersound_remove_effect(context.nativeContextRef, 1);
        int set_effect = SuperSoundManager.sharedInstance().setSuperSoundEffectParam(context.nativeContextRef, 16, 10000);
        MLog.i(TAG, "supersound_set_custom_eq_item_param key:" + key + " value:" + value + " config_set:" + config_set + " set_effect:" + set_effect);
        // On the plain path the method reports true for both pair members every time, whatever the
        // native calls returned.
        return new Pair<>(true, true);
    }

    /**
     * Stores the value only; it reaches native code when setParamDenorm next runs.
     */
    public void setValue(float value) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[805] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(value, this, 51242).isSupported) {
            return;
        }
        this.value = value;
    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[806] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51251);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "SingleKeyEffect{" + "key='" + key + '\'' + ", value=" + value + '}';
    }
}
