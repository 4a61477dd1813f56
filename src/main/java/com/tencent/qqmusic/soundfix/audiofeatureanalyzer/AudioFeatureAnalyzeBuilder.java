/*
 * Exposes an audio feature analyzer to the player as a listener builder and acts as its control
 * point. An enable flag arrives through handleEvent and is kept here, so each analyzer built by
 * createAudioListener starts in that state, and later changes are pushed to the most recent one.
 * queryState reads back the stored flag or asks that analyzer for its current spectrum and
 * loudness feature. Each method first checks a bit in SwordSwitches.switches5; when the bit is set
 * and SwordProxy reports the call as supported, the proxied outcome replaces the local body.
 */
package com.tencent.qqmusic.soundfix.audiofeatureanalyzer;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener;
import com.tencent.qqmusic.mediaplayer.audiofx.IAudioListenerBuilder;
import com.tencent.qqmusic.mediaplayer.audiofx.OnBuilderStateChangedListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 音频特征分析
 */
public class AudioFeatureAnalyzeBuilder implements IAudioListenerBuilder {
    /**
     * Enable state last received through event 0; defaults to false, so analyzers built before any
     * event start disabled.
     */
    private boolean enabled = false;
    @Nullable
    private AudioFeatureAnalyzeImpl analyzer = null;

    @Override
    public void handleEvent(int event, Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[724] >> 1) & 1) > 0 && SwordProxy
                .proxyMoreArgs(new Object[]{event, bundle}, this, 50594).isSupported) {
            return;
        }
        // event 0: set enable state
        if (event == 0) {
            // For event 0 the bundle must be non-null; a missing KEY_ENABLE_STATE key reads as
            // false, which disables analysis.
            boolean enable = bundle.getBoolean("KEY_ENABLE_STATE", false);
            enabled = enable;
            // The flag is stored first so that an analyzer created later starts in the same state;
            // the current analyzer, if any, is switched at once.
            if (analyzer != null) {
                analyzer.setEnabled(enable);
            }
        }
    }

    @Override
    public void addStateListener(OnBuilderStateChangedListener onBuilderStateChangedListener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[723] >> 4) & 1) > 0) {
            // The listener is only passed to the proxy and is not kept, so no state changes are
            // reported from here.
            SwordProxy.proxyOneArg(onBuilderStateChangedListener, this, 50589);
        }
    }

    @Nullable
    @Override
    public IAudioListener createAudioListener(@NonNull Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[724] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bundle, this, 50595);
            if (proxyResult.isSupported) {
                return (com.tencent.qqmusic.mediaplayer.audiofx.IAudioListener) proxyResult.result;
            }

        }
        // Every call builds a new analyzer and replaces the stored reference, so enable changes
        // and feature queries only reach the latest one.
        AudioFeatureAnalyzeImpl result = new AudioFeatureAnalyzeImpl(enabled);
        MLog.i("CustomEffectBuilder", "createAudioEffect  result:" + result);
        analyzer = result;
        return result;
    }

    @Override
    public boolean isEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[723] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50588);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }

        }
        // Reports the builder itself as enabled; whether analysis runs is decided by the enable
        // flag passed to the analyzer.
        return true;
    }

    @Nullable
    @Override
    public Bundle queryState(int event, @Nullable Bundle params) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[723] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{event, params}, this, 50592);
            if (proxyResult.isSupported) {
                return (android.os.Bundle) proxyResult.result;
            }

        }
        // Event 0 returns KEY_ENABLE_STATE, event 1 returns KEY_AUDIO_FEATURE, and any other event
        // returns an empty bundle rather than null.
        Bundle result = new Bundle();
        switch (event) {
            // query enable state
            case 0:
                result.putBoolean("KEY_ENABLE_STATE", enabled);
                break;
            // query audio feature
            case 1:
                if (analyzer != null) {
                    // The stored feature can itself be null when the analyzer has no native
                    // instance yet or has been released.
                    result.putSerializable("KEY_AUDIO_FEATURE", analyzer.getAudioFeature());
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    @NonNull
    public String getId() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[723] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 50586);
            if (proxyResult.isSupported) {
                return (java.lang.String) proxyResult.result;
            }

        }
        return "sfx.module.supersound.AudioFeatureAnalyze";
    }

    @Override
    public void init(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[723] >> 5) & 1) > 0 && SwordProxy
                .proxyOneArg(context, this, 50590).isSupported) {
            return;
        }
    }
}
