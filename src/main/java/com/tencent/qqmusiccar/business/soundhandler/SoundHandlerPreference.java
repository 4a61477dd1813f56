/*
 * Stores sound-effect and equalizer choices in a private SharedPreferences file named
 * "SoundHandler", reached through one lazily created shared instance. Every method except the
 * constructor first checks its own bit in SwordSwitches.switches4. When that bit is set and the
 * proxy reports the call as supported, the proxy's result replaces the local logic. Otherwise
 * getters read a key with a fixed default, and setters write it with apply(). If no application
 * context existed at construction, the preferences stay null, so getters return their defaults and
 * setters do nothing.
 */
package com.tencent.qqmusiccar.business.soundhandler;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;

public class SoundHandlerPreference {
    /**
     * Created once by getInstance and kept afterwards, so the context lookup in the constructor
     * happens only on that first creation.
     */
    private static SoundHandlerPreference instance = null;
    private SharedPreferences mSharedPreferences;
    /**
     * Static but assigned in the private constructor, so it holds whatever context existed when
     * the singleton was first built.
     */
    private static Context mContext;
    /**
     * Current sound-effect type, read with default -1; it is the only key that
     * clearSoundEffectType removes.
     */
    private static final String KEY_SOUNDEFFECT_TYPE_NEW = "key_soundeffect_type_new";
    private static final String KEY_SOUNDEFFECT_TYPE_LAST_SET = "KEY_SOUNDEFFECT_TYPE_LAST_SET";
    private static final String KEY_EQUALIZER_TYPE_LAST_SET = "KEY_EQUALIZER_TYPE_LAST_SET";
    private static final String KEY_EQUALIZER_MODE = "key_equalizer_mode";
    private static final String KEY_SOUNDEFFECT_STATUS = "KEY_SOUNDEFFECT_STATUS";

    private SoundHandlerPreference() {
        mContext = MusicApplication.getContext();
        // A null context leaves mSharedPreferences null, and each accessor below checks for that
        // before use.
        if (mSharedPreferences == null && mContext != null) {
            mSharedPreferences = mContext.getSharedPreferences("SoundHandler", Context.MODE_PRIVATE);
        }
    }

    /**
     * Synchronized so concurrent first calls build a single instance; a supported proxy result is
     * returned without reading or creating the cached instance.
     */
    public static synchronized SoundHandlerPreference getInstance() {
        // Hot-patch hook: only consulted when the matching switch bit is set
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[762] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 39700);
            if (proxyResult.isSupported) {
                return (SoundHandlerPreference) proxyResult.result;
            }
        }
        if (instance == null) {
            instance = new SoundHandlerPreference();
        }
        return instance;
    }

    /**
     * Private fallback behind getSoundEffectType; -1 means either no type is stored or no
     * preferences are available.
     */
    private int readSoundEffectType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[762] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39702);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mSharedPreferences != null) {
            return mSharedPreferences.getInt(KEY_SOUNDEFFECT_TYPE_NEW, -1);
        }
        return -1;
    }

    /**
     * After removal, later getSoundEffectType calls fall back to -1; the contains check skips
     * opening an editor when nothing is stored.
     */
    public void clearSoundEffectType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[762] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39703);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mSharedPreferences != null && mSharedPreferences.contains(KEY_SOUNDEFFECT_TYPE_NEW)) {
            mSharedPreferences.edit().remove(KEY_SOUNDEFFECT_TYPE_NEW).apply();
        }
    }

    /**
     * Defaults to 0 until setSoundEffectStatus has written a value.
     */
    public int getSoundEffectStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[763] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39709);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mSharedPreferences != null) {
            return mSharedPreferences.getInt(KEY_SOUNDEFFECT_STATUS, 0);
        }
        return 0;
    }

    /**
     * Returns 996 both when the key is absent and when preferences are unavailable, so callers
     * cannot tell these two cases apart.
     */
    public int getLastSetSoundEffectType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[763] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39705);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        if (mSharedPreferences != null) {
            return mSharedPreferences.getInt(KEY_SOUNDEFFECT_TYPE_LAST_SET,
                    996);
        }
        return 996;
    }

    /**
     * Returns an empty string rather than null when nothing was saved, unlike getEqualizerMode.
     */
    public String getLastSetEqualizerType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[763] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39707);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString(KEY_EQUALIZER_TYPE_LAST_SET, "");
        }
        return "";
    }

    /**
     * Defaults to null, so callers must null-check the result, unlike with
     * getLastSetEqualizerType.
     */
    public String getEqualizerMode() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[762] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39704);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString(KEY_EQUALIZER_MODE, null);
        }
        return null;
    }

    /**
     * Two proxy checks can apply in turn: this bit first, then the bit in readSoundEffectType,
     * before the stored value is read.
     */
    public int getSoundEffectType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[762] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 39701);
            if (proxyResult.isSupported) {
                return (int) proxyResult.result;
            }
        }
        return readSoundEffectType();
    }

    public void setSoundEffectStatus(int status) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[763] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(status, this, 39710);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mSharedPreferences != null) {
            // apply() updates the in-memory values at once and writes to disk asynchronously, so a
            // getter called right after already sees the new status.
            mSharedPreferences.edit().putInt(KEY_SOUNDEFFECT_STATUS, status).apply();
        }
    }

    public void setLastSetSoundEffectType(int effect) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[763] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(effect, this, 39706);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mSharedPreferences != null) {
            mSharedPreferences.edit().putInt(KEY_SOUNDEFFECT_TYPE_LAST_SET, effect).apply();
        }
    }

    public void setLastSetEqualizerType(String effect) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[763] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(effect, this, 39708);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (mSharedPreferences != null) {
            // Passing a null effect to putString removes the key, after which
            // getLastSetEqualizerType returns an empty string.
            mSharedPreferences.edit().putString(KEY_EQUALIZER_TYPE_LAST_SET, effect).apply();
        }
    }

}
