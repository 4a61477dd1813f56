/*
 * Pairs one native SuperSound context handle with a Java-side effect chain. List insertion and
 * index removal go through an SSEffectMutex built over that chain, while effects() reads the chain
 * directly. flush pushes the chain's parameters inside a native session, then signals
 * modify-complete on nativeContextRef. Modulator settings bypass the chain and go straight to
 * SuperSoundJni.
 */
package com.tencent.qqmusic.supersound;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.supersound.effects.SSModulatorSetting;
import com.tencent.qqmusic.supersound.exception.EffectParamNotFoundException;
import com.tencent.qqmusic.supersound.exception.FailedToCreateNativeRefException;
import com.tencent.qqmusic.supersound.exception.NativeRetErrorException;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Iterator;
import java.util.List;

public class SSContext {
    private static final String TAG = SSLog.tag("SSContext");

    /**
     * The handle is passed to supersound_effect_modify_complete in flush.
     */
    public final long nativeContextRef;

    @NonNull
    private final SSEffectChain currentSSEffectChain;
    @NonNull
    private final SSEffectMutex mutex;

    public SSContext(long nativeContextRef) {
        this.nativeContextRef = nativeContextRef;
        this.currentSSEffectChain = new SSEffectChain();
        // The chain must be created first because the mutex is built over it. Edits through the
        // mutex and iteration through effects() therefore act on the same chain.
        this.mutex = new SSEffectMutex(currentSSEffectChain);
    }

    public void accept(@NonNull SSModulatorSetting setting) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[763] >> 2) & 1) > 0) {
            if (SwordProxy.proxyOneArg(setting, this, 50907).isSupported) {
                return;
            }
        }

        MLog.i(TAG, "[accept] modulator: " + setting);
        // Each of the three fields is a separate JNI call under its own key. None of them passes
        // nativeContextRef, and the setting is not stored on the chain.
        SuperSoundJni.supersound_set_modulator("GENRE_TME", setting.songGenre);
        SuperSoundJni.supersound_set_modulator("GEAR", setting.gear);
        SuperSoundJni.supersound_set_modulator("SINGER_SEX", setting.phonoType);
    }

    public Iterator<SSEffectUnit> effects() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[765] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg((Object) null, this, 50923);
            if (proxyOneArg.isSupported) {
                return (Iterator) proxyOneArg.result;
            }
        }

        return currentSSEffectChain.iterator();
    }

    public boolean flush(boolean merge) throws FailedToCreateNativeRefException, NativeRetErrorException, EffectParamNotFoundException {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[763] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Boolean.valueOf(merge), this, 50912);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }

        MLog.i(TAG, "[accept] start to prepare params: " + currentSSEffectChain);
        // The effect callback is cleared before parameters are pushed, and nothing here restores
        // it.
        SuperSoundConfigure.setEffectCallback(null);

        currentSSEffectChain.beginNativeSession();
        try {
            currentSSEffectChain.setParamDenorm(this);
        } finally {
            // The session is always ended, passing false, even when setParamDenorm throws. In that
            // case the exception propagates and modify-complete is not called.
            currentSSEffectChain.endNativeSession(false);
        }

        MLog.i(TAG, "supersound_effect_modify_complete result:"
                + SuperSoundJni.supersound_effect_modify_complete(nativeContextRef));

        // Returns true whenever it completes normally; failures arrive as the declared exceptions
        // rather than false.
        return true;
    }

    public void remove(int index) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[763] >> 1) & 1) > 0) {
            if (SwordProxy.proxyOneArg(index, this, 50906).isSupported) {
                return;
            }
        }
        // Removal and list insertion both delegate to the mutex built over currentSSEffectChain in
        // the constructor.
        mutex.remove(index);
    }

    public void accept(@NonNull List<SSEffectUnit> effects, int insertIndex) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[763] >> 6) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{effects, Integer.valueOf(insertIndex)}, this, 50911).isSupported) {
                return;
            }
        }
        mutex.accept(effects, insertIndex);
    }

    public void setParam(@NonNull SSEffectUnit self, boolean enabled, @NonNull String effectName
            , int paramNo, @Nullable String nonNumericValue, float numericValue) throws EffectParamNotFoundException, NativeRetErrorException, FailedToCreateNativeRefException {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[765] >> 3) & 1) > 0) {
            if (SwordProxy.proxyMoreArgs(new Object[]{self, Boolean.valueOf(enabled), effectName, Integer.valueOf(paramNo), nonNumericValue, Float.valueOf(numericValue)}, this, 50924).isSupported) {
                return;
            }
        }
    }
}
