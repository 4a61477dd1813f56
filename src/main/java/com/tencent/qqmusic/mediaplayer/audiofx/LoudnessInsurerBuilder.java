/*
 * Supplies loudness-adjusting listeners to the player. Each method first tests a bit in
 * SwordSwitches.switches5; when the bit is set it passes the call to SwordProxy, and for methods
 * with a result it returns the proxied value if isSupported is true. Otherwise the method runs its
 * local logic. createAudioListener builds a fresh LoudnessInsurer on every call, sets it up
 * through the LoudnessInsurerManager singleton when the song Bundle enables this builder, and
 * keeps only a weak reference to the newest one. isEnabled combines the manager's availability
 * check with a persisted flag.
 */
package com.tencent.qqmusic.mediaplayer.audiofx;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sharedfileaccessor.persistent.PersistentBoolean;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class LoudnessInsurerBuilder implements IAudioListenerBuilder {
    /**
     * Persisted on/off flag; every read passes true, so a value that was never stored counts as
     * enabled.
     */
    private final PersistentBoolean enabledStore = PersistentBoolean.create("enabled", "LoudnessInsurerBuilder", 0);
    private final Gson gson = new Gson();
    /**
     * Held weakly, so the builder does not keep the last created insurer alive; it is replaced on
     * each createAudioListener call.
     */
    private WeakReference<LoudnessInsurer> insurerRef;

    @Override
    public void handleEvent(int ec, Bundle bundle) {
        // Hot-patch hook: when the switch bit is set, a patch may take over the call
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[497] >> 7 & 1) > 0) {
            // The proxy result is ignored, and there is no local handling, so events have no
            // effect unless the proxy acts on them.
            SwordProxy.proxyMoreArgs(new Object[]{ec, bundle}, this, 48784);
        }
    }

    @Override
    public void addStateListener(OnBuilderStateChangedListener stateChangeListener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[497] >> 3 & 1) > 0) {
            // The listener is never stored locally, so no state changes are reported from here.
            SwordProxy.proxyOneArg(stateChangeListener, this, 48780);
        }
    }

    @Override
    @NonNull
    public IAudioListener createAudioListener(@NonNull Bundle songInfo) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[498] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(songInfo, this, 48785);
            if (result.isSupported) {
                return (IAudioListener) result.result;
            }
        }
        LoudnessInsurer insurer;
        Reference previous = this.insurerRef;
        if (previous != null) {
            // Only the weak reference is cleared; the earlier insurer keeps running for whoever
            // still holds it.
            previous.clear();
        }
        LoudnessInsurer insurer2 = new LoudnessInsurer();
        // The Bundle flag keyed by getId() turns on setup; without it the insurer is returned
        // unconfigured.
        if (songInfo.getBoolean(getId(), false)) {
            // Bundle returns 0.0 and 0 for missing keys, so absent loudness data shows up as
            // zeros.
            double volume_gain = songInfo.getDouble("volume_gain");
            double volume_peak = songInfo.getDouble("volume_peak");
            int KEY_PLAY_BITRATE = songInfo.getInt("KEY_PLAY_BITRATE");
            // Both zero means no loudness data: gain 0.0 and peak 0.0 skips setup, while gain 0.0
            // and peak 0.8 still proceeds.
            if (volume_gain == 0.0 && volume_peak == 0.0) {
                insurer = insurer2;
                MLog.e("LoudnessInsurerBuilder", "createAudioEffect failed peak == 0");
            } else {
                insurer = insurer2;
                // The setup result is only logged; the insurer is returned whether or not setup
                // succeeded. Peak is passed before gain.
                MLog.i("LoudnessInsurerBuilder", "createAudioEffect ret " + LoudnessInsurerManager.INSTANCE.setupInsurer(insurer2, volume_peak, volume_gain, KEY_PLAY_BITRATE));
            }
        } else {
            insurer = insurer2;
        }
        this.insurerRef = new WeakReference<>(insurer);
        return insurer;
    }

    @Override
    @Nullable
    public Bundle queryState(int what, @Nullable Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[497] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{what, bundle}, this, 48783);
            if (result.isSupported) {
                return (Bundle) result.result;
            }
        }
        // No local state is exposed, so callers get null unless the proxy answers.
        return null;
    }

    @Override
    @NonNull
    public String getId() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[496] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 48774);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Also serves as the Bundle key that createAudioListener checks to decide on setup.
        return "com.tencent.qqmusic.mediaplayer.audiofx.LoudnessInsurerBuilder";
    }

    @Override
    public void init(Context context) {
        byte[] switches5 = SwordSwitches.switches5;
        // Because of short-circuiting, the proxy is called only when the bit is set, and the local
        // check is skipped only when the proxy reports support.
        if (switches5 != null && (switches5[497] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(context, this, 48781).isSupported) {
            return;
        }
        LoudnessInsurerManager.INSTANCE.checkAvailable();
    }

    @Override
    public boolean isEnabled() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[497] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 48777);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // When the config says default-on, a stored false is overwritten with true, so in that
        // mode this call always leaves the flag true.
        if (QQMusicConfigNew.isLoudnessInsurerDefaultOn() && !this.enabledStore.getValue(true).booleanValue()) {
            this.enabledStore.setValue(true);
        }
        // If checkAvailable returns false, the stored flag is never read and the result is false.
        return LoudnessInsurerManager.INSTANCE.checkAvailable() && this.enabledStore.getValue(true).booleanValue();
    }
}
