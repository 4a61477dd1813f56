/*
 * Keeps player settings in the "qqmusicplayer" SharedPreferences file behind a lazily created
 * singleton, with typed getters and setters. getInstance must run before the accessors because it
 * creates the instance, resolves the context and reopens the shared preferences field that they
 * read. Before doing its own work, each public method tests one bit of SwordSwitches.switches4 and
 * may return the SwordProxy result instead. The preference-backed getters return a fixed default
 * when no preferences object is available, and setters then drop their writes. The network and
 * desk-lyric checks combine stored flags with connectivity, remote config and overlay permission,
 * while the sound-quality pair goes to SoundQualityPreference instead.
 */
package com.tencent.qqmusicplayerprocess.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.lyricnew.desklyric.permission.FloatWinOpManager;
import com.tencent.qqmusiccar.common.config.UniteConfig;
import com.tencent.qqmusiccar.v2.business.userdata.sp.SoundQualityPreference;
import com.tencent.qqmusiccar.v2.model.config.SettingConfig;
import com.tencent.qqmusiccommon.util.ApnManager;

/**
 * Instances carry no state of their own: all data lives in the three static fields, so every
 * instance reads and writes the same preferences.
 */
@SuppressLint("InlinedApi")
public class QQPlayerPreferences {
    /**
     * Created on the first getInstance call and cleared by resetContext.
     */
    private static QQPlayerPreferences instance;
    /**
     * Set by resetContext or, if still null, filled from MusicApplication on the next getInstance.
     */
    private static Context context;
    /**
     * Null until getInstance finds a context; while null, getters return their defaults and
     * setters write nothing.
     */
    private static SharedPreferences preferences;

    private QQPlayerPreferences() {
    }

    /**
     * Reopens preferences from the current context on every call, not only the first, so a context
     * installed by resetContext takes effect here.
     */
    public static synchronized QQPlayerPreferences getInstance() {
        // Each method hands over to SwordProxy when its switch bit is set
        byte[] switches4 = SwordSwitches.switches4;
        // Tests bit 6 of byte 939: for a byte value 0x40, 0x40 >> 6 is 1 and & 1 keeps 1, so the
        // proxy is asked; if it reports unsupported, execution continues with the local logic
        // below.
        if (switches4 != null && (switches4[939] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 41119);
            if (result.isSupported) {
                return (QQPlayerPreferences) result.result;
            }
        }
        if (instance == null) {
            synchronized (QQPlayerPreferences.class) {
                if (instance == null) {
                    instance = new QQPlayerPreferences();
                }
            }
        }
        // Without a supplied context, the application context is used anyway and the warning
        // records that the call came early.
        if (context == null) {
            context = MusicApplication.getContext();
            MLog.w("QQPlayerPreferences", "[getInstance] call getInstance before program start, use Application Context instead.");
        }
        if (context != null) {
            preferences = context.getSharedPreferences("qqmusicplayer", 4);
        } else {
            // With no context, preferences keeps whatever it held before, which may still be null.
            MLog.e("QQPlayerPreferences", "[getInstance] mContext is null!");
        }

        return instance;
    }

    /**
     * Drops the singleton and swaps the context but leaves preferences untouched, so getInstance
     * must be called afterwards to reopen the file from newContext.
     */
    public static void resetContext(Context newContext) {
        byte[] switches4 = SwordSwitches.switches4;
        // The && chain calls proxyOneArg only when the bit is set, and skips the reset when the
        // proxy handles the call.
        if (switches4 != null && (switches4[939] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(newContext, null, 41120).isSupported) {
            return;
        }
        instance = null;
        context = newContext;
    }

    /**
     * Allows online play on Wi-Fi or whenever is2G3GConnected is false; only on 2G/3G does the
     * stored flag decide, so a 3G link with onlinePlay2GAnd3GSave stored as false yields false.
     */
    public boolean isOnlinePlayAllowed() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[940] >> 7 & 1) > 0) {
            // Instance methods pass this as the proxy receiver, while getInstance and resetContext
            // pass null.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41128);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (ApnManager.isWifiConnected()) {
            return true;
        } else if (!ApnManager.is2G3GConnected()) {
            return true;
        } else {
            return isOnlinePlay2GAnd3GSave();
        }
    }

    /**
     * A stored "desklyric" value wins when present; otherwise the default is true only if the
     * remote setting exists, is open and overlay permission is granted.
     */
    public boolean isDeskLyricEnabled() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[941] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41129);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (preferences != null) {
            SettingConfig config = UniteConfig.instance.getSettingConfigs().get("global_config_show_table_lyric");
            // The config lookup and permission check run on every call, even when a stored value
            // overrides them.
            boolean isConfigEnable = config != null && config.getOpenStatus() && FloatWinOpManager.getInstance().hasFloatWindowPermission();
            return preferences.getBoolean("desklyric", isConfigEnable);
        } else {
            return false;
        }
    }

    public boolean isDeskLyricLockEnabled() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[941] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41131);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlocked (false) when the key is unset or preferences is null.
        return preferences != null ? preferences.getBoolean("desklyriclock", false) : false;
    }

    public int getHostType() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[941] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41134);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 both when the key is unset and when preferences is null, so callers cannot
        // tell these cases apart.
        return preferences != null ? preferences.getInt("hostType", 0) : 0;
    }

    public String getAidlPackageName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41140);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null when no package name is stored or preferences is unavailable.
        return preferences != null ? preferences.getString("KEY_AIDL_INTERFACE_USE_PACKAGE_NAME", null) : null;
    }

    public long getLastPlaylistSongDuration() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[943] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41145);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // Written together with the play time by setLastPlaylistSongInfo; 0 until that has run.
        return preferences != null ? preferences.getLong("KEY_LAST_PLAYLIST_SONG_DURATION", 0L) : 0L;
    }

    public long getLastPlaylistSongPlayTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41144);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return preferences != null ? preferences.getLong("KEY_LAST_PLAYLIST_SONG_PLAY_TIME", 0L) : 0L;
    }

    public long getLastTryPlayTipTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41141);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // 0 until setLastTryPlayTipTime stores a time.
        return preferences != null ? preferences.getLong("KEY_LAST_TIME_PLAY_TRY_PLAY_TIP", 0L) : 0L;
    }

    public int getPlayStateBeforeMute() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41138);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // -1 when setPlayStateBeforeMute has stored nothing or preferences is null.
        return preferences != null ? preferences.getInt("KEY_PLAY_STATE_BEFORE_MUTE", -1) : -1;
    }

    public boolean isHostTypePreRelease() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[941] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41135);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the flag written by setHostTypeIsPreRelease; false when unset.
        return preferences != null ? preferences.getBoolean("hostTypeIsPreRelease", false) : false;
    }

    public boolean isSaveWhenPlay() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[940] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41124);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return preferences != null ? preferences.getBoolean("savewhenplay", false) : false;
    }

    public boolean isSoundQualityPreferred() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[940] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 41122);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the manual sound-quality flag from SoundQualityPreference, not this file, so a
        // null preferences has no effect here; setHighQualityEnabled writes the same flag.
        return SoundQualityPreference.INSTANCE.isSoundQualityManualSet();
    }

    public boolean isOnlinePlay2GAnd3GSave() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[940] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 41127);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (preferences != null) {
            // Defaults to true, so 2G/3G online play stays allowed until false is stored; each
            // read is logged at debug level.
            boolean result = preferences.getBoolean("onlinePlay2GAnd3GSave", true);
            MLog.d("QQPlayerPreferences", "mPreferences.getBoolean(KEY_ONLINE_PLAY_2GAND3G_SAVE, true):" + result);
            return result;
        } else {
            // Matches the unset default, so a missing preferences object also allows 2G/3G play.
            return true;
        }
    }

    public void setLastFolderId(int folderId) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[940] & 1) > 0 && SwordProxy.proxyOneArg(folderId, this, 41121).isSupported) {
            return;
        }
        if (preferences != null) {
            // commit writes synchronously on the calling thread and its success result is ignored;
            // with null preferences the folder id is dropped.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("lastfolderid", folderId);
            editor.commit();
        }

    }

    public void setDeskLyricEnabled(boolean enabled) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[941] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 41130).isSupported) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("desklyric", enabled);
            // apply queues the disk write in the background, unlike the commit-based setters,
            // while isDeskLyricEnabled sees the new value in memory at once.
            editor.apply();
        }

    }

    /**
     * Writes any int key in the same file, so setIntPreference("hostType", 1) makes getHostType
     * return 1; both arguments are boxed into an Object array for proxyMoreArgs.
     */
    public void setIntPreference(String key, int value) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[941] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 41133).isSupported) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }

    }

    public void setAidlPackageName(String packageName) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(packageName, this, 41139).isSupported) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Storing null removes the key, so getAidlPackageName then returns null again.
            editor.putString("KEY_AIDL_INTERFACE_USE_PACKAGE_NAME", packageName);
            editor.commit();
        }

    }

    public void setLastPlaylistSongInfo(final long playTime, final long duration) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{playTime, duration}, this, 41143).isSupported) {
            return;
        }
        // Logged even when preferences is null and nothing gets saved.
        MLog.i("QQPlayerPreferences", "setLastPlaylistSongPlayTime =" + playTime + " setLastPlaylistSongDuration = " + duration);
        if (preferences != null) {
            // Both longs go through one editor and a single apply, so they are stored together.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("KEY_LAST_PLAYLIST_SONG_PLAY_TIME", playTime);
            editor.putLong("KEY_LAST_PLAYLIST_SONG_DURATION", duration);
            editor.apply();
        }

    }

    public void setLastTryPlayTipTime(long time) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(time, this, 41142).isSupported) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("KEY_LAST_TIME_PLAY_TRY_PLAY_TIP", time);
            // Uses apply, so the time reaches disk asynchronously.
            editor.apply();
        }

    }

    public void setPlayStateBeforeMute(int playState) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[942] & 1) > 0 && SwordProxy.proxyOneArg(playState, this, 41137).isSupported) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("KEY_PLAY_STATE_BEFORE_MUTE", playState);
            // commit blocks until the write finishes, unlike the apply-based setters.
            editor.commit();
        }

    }

    public void setHostTypeIsPreRelease(boolean preRelease) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[941] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(preRelease, this, 41136).isSupported) {
            return;
        }
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // Stores the flag that isHostTypePreRelease reads; nothing is written if preferences
            // is null.
            editor.putBoolean("hostTypeIsPreRelease", preRelease);
            editor.commit();
        }

    }

    public void setHighQualityEnabled(boolean enabled) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[940] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(enabled, this, 41123).isSupported) {
            return;
        }
        // Skips the preferences file and sets the manual sound-quality flag that
        // isSoundQualityPreferred reads back.
        SoundQualityPreference.INSTANCE.setSoundQualityManualSet(enabled);
    }
}
