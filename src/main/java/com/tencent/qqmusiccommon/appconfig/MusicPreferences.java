/*
 * Keeps many app settings in one SharedPreferences file named "qqmusic", behind one shared object.
 * The settings include the download type, webview support, MV player choice, the traffic limit,
 * alert-version counters, the desktop lyric position, verify prefixes and session values. init
 * stores the context and drops the shared object; getInstance then creates the object and opens
 * the file once a context is known. Every method that touches preferences returns a default or
 * skips the write while the file is not open. Many methods first test a bit in
 * SwordSwitches.switches4 and may hand the call to SwordProxy instead. Writes mix synchronous
 * commit with asynchronous apply, and the three login getters read other stores.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.login.common.sp.LoginPreference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.config.UniteConfig;

/**
 * getInstance is the only way to reach the object. The preferences handle, context and needsReload
 * used here are static members of MusicCommonPreference, so every instance shares them.
 */
public class MusicPreferences extends MusicCommonPreference {
    public final String firstLoginUpdataKey = "KEY.FIRST.LOGIN.UPDATA35";
    public final String localAlbumSortedKey = "KEY.LOCAL.ALBUM.SORTED";
    public final String firstInitScannerDbKey = "KEY.FIRST.INIT.SCANNERDB";
    /**
     * getLocalSongSortType uses this field as its storage key.
     */
    public final String localMusicSortedKey = "KEY.LOCAL.MUSIC.SORTED";
    public final String localSingerSortedKey = "KEY.LOCAL.SINGER.SORTED";
    private final String prevVersionNumberKey = "QQPREVIONNUMBER";
    private final String supportWebviewInitKey = "SUPPORT_WEBVIEW_INIT";
    private final String supportWebviewKey = "SUPPORT_WEBVIEW";
    /**
     * getInstance creates this lazily and init sets it back to null, so the first getInstance
     * after an init builds a new object.
     */
    private static MusicPreferences instance = null;

    /**
     * A zero-length array used only as a monitor for the double-checked creation of instance and
     * preferences in getInstance.
     */
    private static byte[] lock = new byte[0];


    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private MusicPreferences() {
    }

    /**
     * Call this before the first getInstance that should open preferences, because getInstance
     * needs the context stored here. It clears instance and needsReload but leaves preferences
     * alone. Once the store is open, a second init with another context does not reopen it.
     */
    public static void init(Context context) {
        // Many methods share this pattern. The proxy is consulted only when switches4 exists and
        // the chosen bit is set, here byte 63 bit 6. If SwordProxy then reports the call as
        // supported, the method stops or returns the proxy's result and skips its own body. With
        // switches4 null or the bit clear, && short-circuits and SwordProxy is never called.
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[63] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(context, null, 34111).isSupported) {
            return;
        }
        instance = null;
        MusicCommonPreference.context = context;
        needsReload = false;
    }

    /**
     * Returns the shared object, creating it on first use, and opens the "qqmusic" store once a
     * context is known. If init has supplied no context, the object is still returned but
     * preferences stays null. Until a later call finds a context, its getters then give defaults
     * and its setters write nothing.
     */
    public static synchronized MusicPreferences getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[63] >> 5 & 1) > 0) {
            // When supported, the proxy's result is cast to MusicPreferences and returned without
            // touching instance or preferences.
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 34110);
            if (proxyOneArg.isSupported) {
                return (MusicPreferences) proxyOneArg.result;
            }
        }
        // The null check is repeated under the lock, so two threads that both saw null create only
        // one object.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new MusicPreferences();
                }
            }
        }
        // This is kept separate from creating instance because init can reset instance while
        // preferences stays open. The store is opened only while it is still null and a context
        // exists.
        if (preferences == null) {
            synchronized (lock) {
                if (preferences == null && context != null) {
                    // 4 = Context.MODE_MULTI_PROCESS
                    preferences = context.getSharedPreferences("qqmusic", 4);
                }
            }
        }
        return instance;
    }

    /**
     * The default 4 covers both a missing key and absent preferences. setPreferedDownloadType only
     * stores values from 4 to 21.
     */
    public int getPreferedDownloadType() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[75] >> 5 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34206)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            // The parent class's resetCacheFlag runs just before the read here, as in several
            // other getters and setters of this class.
            resetCacheFlag();
            return preferences.getInt("preferedDownloadType", 4);
        }
        MLog.d("MusicPreferences", "null mPreferences");
        return 4;
    }

    /**
     * Returns a Boolean object. The local path never gives null: it falls back to FALSE when
     * preferences or the key are missing.
     */
    public Boolean getPrivacyConfirm() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] >> 6 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34367)).isSupported) {
            return (Boolean) proxyOneArg.result;
        }
        return preferences != null ? Boolean.valueOf(preferences.getBoolean("KEY_PRIVACY_CONFIRM", false)) : Boolean.FALSE;
    }


    /**
     * Delegates with an empty default, so a missing key reads as "". This wrapper and the
     * two-argument form each check their own switch bit, so a call can be diverted at either
     * level.
     */
    public String getString(String str) {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[66] >> 2 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(str, this, 34131)).isSupported) {
            return (String) proxyOneArg.result;
        }
        return getString(str, "");
    }

    public String getString(String str, String str2) {
        SwordProxyResult proxyMoreArgs;
        byte[] switches4 = SwordSwitches.switches4;
        // This condition is the inverse of the usual check. The local read runs unless the bit is
        // set and the proxy reports support, in which case the proxy's result is returned below.
        if (switches4 == null || (switches4[66] >> 4 & 1) <= 0 || !(proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 34133)).isSupported) {
            if (preferences != null) {
                resetCacheFlag();
                return preferences.getString(str, str2);
            }
            // Without preferences, the caller's default comes back unchanged, including null if
            // null was passed.
            return str2;
        }
        return (String) proxyMoreArgs.result;
    }

    /**
     * The key is a fixed prefix with str appended: str "a1" reads "KEY_VERIFY_APP_ICON_PERFIXa1".
     * A null str becomes the text "null" through string concatenation, and a missing entry reads
     * as "".
     */
    public String getVerifyAppIconPrefix(String str) {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] >> 5 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(str, this, 34366)).isSupported) {
            return (String) proxyOneArg.result;
        }
        return preferences != null ? preferences.getString("KEY_VERIFY_APP_ICON_PERFIX" + str, "") : "";
    }

    /**
     * Uses the same per-suffix scheme as getVerifyAppIconPrefix with its own prefix.
     * setVerifyAppNamePrefix writes the matching key.
     */
    public String getVerifyAppNamePrefix(String str) {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] >> 3 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(str, this, 34364)).isSupported) {
            return (String) proxyOneArg.result;
        }
        return preferences != null ? preferences.getString("KEY_VERIFY_APP_NAME_PERFIX" + str, "") : "";
    }

    /**
     * Goes through getString(String), so two more switch checks can divert the read besides this
     * method's own. A missing value gives "".
     */
    public String getP2pVideoPlayerConfig() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[64] >> 2 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34115)).isSupported) {
            return (String) proxyOneArg.result;
        }
        return getString("KEY_P2P_VIDEO_PLAYER_CONFIG");
    }

    public String getVideoResolution() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[96] >> 7 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34376)).isSupported) {
            return (String) proxyOneArg.result;
        }
        // Java evaluates arguments first, so the UniteConfig default is fetched on every call,
        // even when the key is stored. With no preferences the result is "", not that default.
        return preferences != null ? preferences.getString("KEY_VIDEO_RESOLUTION", UniteConfig.instance.getMvDefaultFileType()) : "";
    }

    /**
     * A missing key reads false, yet absent preferences give true. setSupportWebviewInit is the
     * only method in this class that writes this key, and it only stores true.
     */
    public boolean isSupportWebviewInit() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[75] >> 2 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34203)).isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        if (preferences != null) {
            resetCacheFlag();
            return preferences.getBoolean("SUPPORT_WEBVIEW_INIT", false);
        }
        MLog.d("MusicPreferences", "null mPreferences");
        return true;
    }

    /**
     * The local path never returns null. setPermissionRequested is the matching setter and can
     * only store true.
     */
    public Boolean isPermissionRequested() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[96] & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34369)).isSupported) {
            return (Boolean) proxyOneArg.result;
        }
        return preferences != null ? Boolean.valueOf(preferences.getBoolean("KEY_PERMISSION_REQUESTED", false)) : Boolean.FALSE;
    }

    /**
     * Dolby AC3 use defaults to true both when the key is unset and when preferences are absent.
     */
    public boolean isUseDolbyAc3() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[65] >> 7 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34128)).isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        if (preferences != null) {
            resetCacheFlag();
            return preferences.getBoolean("KEY_USE_DOLBY_AC3", true);
        }
        return true;
    }

    /**
     * Unlike isSupportWebviewInit, a missing key here also reads true, so both fallbacks agree.
     */
    public boolean isSupportWebview() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[75] >> 1 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34202)).isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        if (preferences != null) {
            resetCacheFlag();
            return preferences.getBoolean("SUPPORT_WEBVIEW", true);
        }
        MLog.d("MusicPreferences", "null mPreferences");
        return true;
    }

    /**
     * Gives false in both fallbacks. setDisableTrafficLimit writes this key with apply.
     */
    public boolean isDisableTrafficLimit() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[97] >> 2 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34379)).isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        if (preferences != null) {
            return preferences.getBoolean("KEY_DISABLE_TRAFFIC_LIMIT", false);
        }
        return false;
    }

    /**
     * The three alert-version setters use commit, which writes to disk synchronously on the
     * calling thread; its success flag is ignored here. Each has a matching getter further down
     * that defaults to 0.
     */
    public void setCurrentAlertVersion(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[94] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 34356).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putInt("KEY_CURRENT_ALERT_VERSION", i);
            edit.commit();
        }
    }

    /**
     * getCurrentAlertVersionInstallTimes reads this back, giving 0 when it is unset.
     */
    public void setCurrentAlertVersionInstallTimes(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[94] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 34360).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putInt("KEY_CURRENT_ALERT_VERSION_INSTALL_TIMES", i);
            edit.commit();
        }
    }

    /**
     * getCurrentAlertVersionTimes reads this back, giving 0 when it is unset.
     */
    public void setCurrentAlertVersionTimes(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[94] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 34358).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putInt("KEY_CURRENT_ALERT_VERSION_TIMES", i);
            edit.commit();
        }
    }

    /**
     * Logs the new value, then saves it asynchronously with apply. Nothing is logged when
     * preferences are absent.
     */
    public void setDeleteLocalFile(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[97] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 34381).isSupported) {
            return;
        }
        if (preferences != null) {
            MLog.d("MusicPreferences", "setDeleteLocalFile: " + z);
            preferences.edit().putBoolean("KEY_DELETE_LOCAL_FILE", z).apply();
        }
    }

    /**
     * The position is committed synchronously, and resetCacheFlag runs after the write rather than
     * before it as in the getters. getDesktopLyricX reads it back with a default supplied by the
     * caller.
     */
    public void setDesktopLyricX(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[68] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 34152).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putInt("desktoplyricX", i);
            edit.commit();
            resetCacheFlag();
        }
    }

    /**
     * getDesktopLyricY reads this back with a fixed default of 0, unlike the caller-given default
     * for X.
     */
    public void setDesktopLyricY(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[69] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 34154).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putInt("desktoplyricY", i);
            edit.commit();
            resetCacheFlag();
        }
    }

    /**
     * Stores a boolean under "KEY_VERIFY_APP_PERFIX" plus str. isVerifyAppPrefix reads the same
     * key with default false.
     */
    public void setVerifyAppPrefix(String str, boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(z)}, this, 34361).isSupported) {
            return;
        }
        if (preferences != null) {
            preferences.edit().putBoolean("KEY_VERIFY_APP_PERFIX" + str, z).commit();
        }
    }

    /**
     * Takes no argument and always stores true, so no method in this class sets the flag back to
     * false.
     */
    public void setPermissionRequested() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[96] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34370).isSupported) {
            return;
        }
        if (preferences != null) {
            preferences.edit().putBoolean("KEY_PERMISSION_REQUESTED", true).commit();
        }
    }

    /**
     * Saved with apply: later reads on this store see the value at once while the disk write
     * finishes in the background.
     */
    public void setUseDolbyAc3(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[66] & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 34129).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putBoolean("KEY_USE_DOLBY_AC3", z);
            edit.apply();
            resetCacheFlag();
        }
    }

    /**
     * Committed synchronously. getLyricNeedDownloadNum reads it back, giving 0 when unset.
     */
    public void setLyricNeedDownloadNum(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[93] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 34347).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putInt("KEY_LYRIC_NEED_DOWNLOAD_NUM", i);
            edit.commit();
        }
    }

    /**
     * Stored as a float with apply. getUserSetMaxTrafficGb returns -1.0 while nothing is stored.
     */
    public void setUserSetMaxTrafficGb(float f) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[97] & 1) > 0 && SwordProxy.proxyOneArg(Float.valueOf(f), this, 34377).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putFloat("KEY_USER_SET_MAX_TRAFFIC_GB", f);
            edit.apply();
        }
    }

    /**
     * Only values from 4 to 21 inclusive are stored. For example, 3 or 22 is dropped and logs the
     * same "null mPreferences" message as a missing store. The finally block calls resetCacheFlag
     * on every path past the switch check, including these early returns. Any exception from the
     * write is logged and swallowed.
     */
    public void setPreferedDownloadType(int i) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[75] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(i, this, 34205).isSupported) {
            return;
        }
        try {
            if (preferences == null || i < 4 || i > 21) {
                MLog.d("MusicPreferences", "null mPreferences");
                return;
            }
            Editor edit = preferences.edit();
            edit.putInt("preferedDownloadType", i);
            edit.commit();
        } catch (Exception e) {
            MLog.e("MusicPreferences", e);
        } finally {
            resetCacheFlag();
        }
    }

    /**
     * bool must not be null: unboxing it with booleanValue throws NullPointerException whenever
     * preferences exist.
     */
    public void setPrivacyConfirm(Boolean bool) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(bool, this, 34368).isSupported) {
            return;
        }
        if (preferences != null) {
            preferences.edit().putBoolean("KEY_PRIVACY_CONFIRM", bool.booleanValue()).commit();
        }
    }

    /**
     * Uses the inverted switch test, like the two-argument getString. The write only ever stores
     * true; any exception from the commit is discarded, and resetCacheFlag still runs in finally.
     */
    public void setSupportWebviewInit() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[75] >> 3 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 34204).isSupported) {
            try {
                if (preferences != null) {
                    Editor edit = preferences.edit();
                    edit.putBoolean("SUPPORT_WEBVIEW_INIT", true);
                    edit.commit();
                }
            } catch (Exception unused) {
            } finally {
                resetCacheFlag();
            }
        }
    }

    /**
     * Same structure as setSupportWebviewInit, but stores the given value; exceptions during the
     * commit are swallowed.
     */
    public void setSupportWebview(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 == null || (switches4[75] & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 34201).isSupported) {
            try {
                if (preferences != null) {
                    Editor edit = preferences.edit();
                    edit.putBoolean("SUPPORT_WEBVIEW", z);
                    edit.commit();
                }
            } catch (Exception unused) {
            } finally {
                resetCacheFlag();
            }
        }
    }

    /**
     * Writes the value that getVerifyAppIconPrefix reads for the same str. SharedPreferences
     * treats a null str2 as removing the key.
     */
    public void setVerifyAppIconPrefix(String str, String str2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] >> 4 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 34365).isSupported) {
            return;
        }
        if (preferences != null) {
            preferences.edit().putString("KEY_VERIFY_APP_ICON_PERFIX" + str, str2).commit();
        }
    }

    /**
     * Counterpart of getVerifyAppNamePrefix. The key gets the same str suffix, and the write is
     * committed synchronously.
     */
    public void setVerifyAppNamePrefix(String str, String str2) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] >> 2 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 34363).isSupported) {
            return;
        }
        if (preferences != null) {
            preferences.edit().putString("KEY_VERIFY_APP_NAME_PERFIX" + str, str2).commit();
        }
    }

    /**
     * The channel id the app was last started with; null until first stored.
     */
    public String getCurrentChid() {
        return preferences != null ? preferences.getString("KEY_CURRENT_CHID", null) : null;
    }

    /**
     * No switch check, and the write uses asynchronous apply. A null chid removes the key, so
     * getCurrentChid returns null again.
     */
    public void setCurrentChid(String chid) {
        if (preferences != null) {
            preferences.edit().putString("KEY_CURRENT_CHID", chid).apply();
        }
    }

    /**
     * The channel id the app was first installed from, kept when the channel changes; null until
     * first stored.
     */
    public String getOrigid() {
        return preferences != null ? preferences.getString("KEY_ORIGID", null) : null;
    }

    /**
     * Overwrites any stored value unconditionally, with apply and no switch check.
     */
    public void setOrigid(String origid) {
        if (preferences != null) {
            preferences.edit().putString("KEY_ORIGID", origid).apply();
        }
    }

    /**
     * Counterpart of isDisableTrafficLimit, saved with apply.
     */
    public void setDisableTrafficLimit(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[97] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 34380).isSupported) {
            return;
        }
        if (preferences != null) {
            preferences.edit().putBoolean("KEY_DISABLE_TRAFFIC_LIMIT", z).apply();
        }
    }

    /** Whether the MV player was set by hand (debug settings), over the remote config. */
    public boolean isUsePlayerForceSetting() {
        return preferences != null && preferences.getBoolean("KEY_USE_PLAYERFORCESETTING", false);
    }

    /** The hand-set MV player's choice of the Android system decoder. */
    public boolean isUseSystemPlayer() {
        return preferences != null && preferences.getBoolean("KEY_USE_SYSTEMPLAYER", false);
    }

    /** The hand-set MV player's choice of ThumbPlayer. */
    public boolean isUseThumbPlayer() {
        return preferences != null && preferences.getBoolean("KEY_USE_THUMBPLAYER", false);
    }

    /**
     * These three player-choice setters save with apply and then call resetCacheFlag. Their
     * getters above read with no switch check.
     */
    public void setUsePlayerForceSetting(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[65] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 34126).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putBoolean("KEY_USE_PLAYERFORCESETTING", z);
            edit.apply();
            resetCacheFlag();
        }
    }

    public void setUseSystemPlayer(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[66] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 34130).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putBoolean("KEY_USE_SYSTEMPLAYER", z);
            edit.apply();
            resetCacheFlag();
        }
    }

    public void setUseThumbPlayer(boolean z) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[65] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 34127).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putBoolean("KEY_USE_THUMBPLAYER", z);
            edit.apply();
            resetCacheFlag();
        }
    }

    /**
     * When this was never saved, getVideoResolution falls back to UniteConfig's default file type.
     */
    public void setVideoResolution(String str) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[96] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(str, this, 34375).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putString("KEY_VIDEO_RESOLUTION", str);
            edit.apply();
        }
    }

    /**
     * Stamps the current wall-clock time in milliseconds since the epoch and commits it
     * synchronously. There is no parameter, so the stored time is always the moment of the call.
     */
    public void setLyricDownloadUpdateTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[93] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 34349).isSupported) {
            return;
        }
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putLong("KEY_LYRIC_DOWNLOAD_UPDATETIME", System.currentTimeMillis());
            edit.commit();
        }
    }

    /** Whether choosing another storage for downloads still tells about the cache folder made there. */
    public boolean isCacheDirNoticeEnabled() {
        // Defaults to true in both fallbacks. disableCacheDirNotice stores false, and no method in
        // this class sets it back to true.
        if (preferences != null) {
            return preferences.getBoolean("KEY_CACHE_DIR_NOTICE", true);
        }
        return true;
    }

    /** The user asked not to be told about the cache folder again. */
    public void disableCacheDirNotice() {
        if (preferences != null) {
            Editor edit = preferences.edit();
            edit.putBoolean("KEY_CACHE_DIR_NOTICE", false);
            edit.apply();
        }
    }

    /** The pad main screen's last tab, as 1000 plus its index; 1000 (the first tab) when unset. */
    public int getMainTabIndex() {
        if (preferences != null) {
            return preferences.getInt("KEY.MAIN.TAB.INDEX", 1000);
        }
        return 1000;
    }

    /** Whether the app crashed on its last run (a gray release then sends the crash as feedback). */
    public boolean getIsCrash() {
        if (preferences != null) {
            return preferences.getBoolean("KEY.IS.CRASH", false);
        }
        return false;
    }

    /** What was kept of the last crash ("crashType=...,crashAddress=..."); "" when none. */
    public String getCrashInfo() {
        if (preferences != null) {
            return preferences.getString("KEY.CRASH.INFO", "");
        }
        return "";
    }

    /** The sort type of the local songs list (stored under localMusicSortedKey); 0 when unset. */
    public int getLocalSongSortType() {
        // The key comes from the localMusicSortedKey field, "KEY.LOCAL.MUSIC.SORTED".
        if (preferences != null) {
            return preferences.getInt(localMusicSortedKey, 0);
        }
        return 0;
    }

    /**
     * Reads the value written by setCurrentAlertVersion. It is 0 when unset or when preferences
     * are absent, as for the two counters below.
     */
    public int getCurrentAlertVersion() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[94] >> 2 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34355)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            return preferences.getInt("KEY_CURRENT_ALERT_VERSION", 0);
        }
        return 0;
    }

    public int getCurrentAlertVersionInstallTimes() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[94] >> 6 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34359)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            return preferences.getInt("KEY_CURRENT_ALERT_VERSION_INSTALL_TIMES", 0);
        }
        return 0;
    }

    public int getCurrentAlertVersionTimes() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[94] >> 4 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34357)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            return preferences.getInt("KEY_CURRENT_ALERT_VERSION_TIMES", 0);
        }
        return 0;
    }

    /**
     * Reads the flag saved by setDeleteLocalFile, giving false in both fallbacks.
     */
    public boolean isDeleteLocalFile() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[97] >> 5 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34382)).isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        if (preferences != null) {
            return preferences.getBoolean("KEY_DELETE_LOCAL_FILE", false);
        }
        return false;
    }

    /**
     * The caller's default i is returned both when the key is missing and when preferences are
     * absent. It is also passed, boxed, to the proxy.
     */
    public int getDesktopLyricX(int i) {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[69] & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), this, 34153)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            resetCacheFlag();
            return preferences.getInt("desktoplyricX", i);
        }
        return i;
    }

    public int getDesktopLyricY() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[69] >> 2 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34155)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            resetCacheFlag();
            return preferences.getInt("desktoplyricY", 0);
        }
        return 0;
    }

    /**
     * Matches setVerifyAppPrefix: for str "a1" the key is "KEY_VERIFY_APP_PERFIXa1", and false is
     * returned when it is absent.
     */
    public boolean isVerifyAppPrefix(String str) {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[95] >> 1 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(str, this, 34362)).isSupported) {
            return ((Boolean) proxyOneArg.result).booleanValue();
        }
        return preferences != null ? preferences.getBoolean("KEY_VERIFY_APP_PERFIX" + str, false) : false;
    }

    /**
     * Reads KEY_INNER_SWITCH as an int, 0 by default. getOuterSwitch has the same form with its
     * own key.
     */
    public int getInnerSwitch() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[96] >> 2 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34371)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            return preferences.getInt("KEY_INNER_SWITCH", 0);
        }
        return 0;
    }

    public long getLyricDownloadUpdateTime() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[93] >> 5 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34350)).isSupported) {
            return ((Long) proxyOneArg.result).longValue();
        }
        // Like most getters, this falls back to 0 while preferences are not loaded.
        // A missing key reads as 0.
        return preferences != null ? preferences.getLong("KEY_LYRIC_DOWNLOAD_UPDATETIME", 0) : 0;
    }

    public int getLyricNeedDownloadNum() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[93] >> 3 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34348)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        // This also falls back to 0 without loaded preferences, and a missing count reads as 0.
        return preferences != null ? preferences.getInt("KEY_LYRIC_NEED_DOWNLOAD_NUM", 0) : 0;
    }

    /**
     * -1.0 is returned both when no limit is stored and when preferences are absent.
     */
    public float getUserSetMaxTrafficGb() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[97] >> 1 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34378)).isSupported) {
            return ((Float) proxyOneArg.result).floatValue();
        }
        if (preferences != null) {
            return preferences.getFloat("KEY_USER_SET_MAX_TRAFFIC_GB", -1.0f);
        }
        return -1.0f;
    }

    /**
     * Like getP2pVideoPlayerConfig, this goes through getString(String), so three switch checks in
     * all can divert the read.
     */
    public String getMvP2pApplicationConfig() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[64] >> 4 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34117)).isSupported) {
            return (String) proxyOneArg.result;
        }
        return getString("KEY_MV_P2P_APPLIACTION_CONFIG");
    }

    public String getMvP2pProxyConfig() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[64] >> 6 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34119)).isSupported) {
            return (String) proxyOneArg.result;
        }
        return getString("KEY_MV_P2P_PROXY_CONFIG");
    }

    public int getOuterSwitch() {
        SwordProxyResult proxyOneArg;
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[96] >> 4 & 1) > 0 && (proxyOneArg = SwordProxy.proxyOneArg(null, this, 34373)).isSupported) {
            return ((Integer) proxyOneArg.result).intValue();
        }
        if (preferences != null) {
            return preferences.getInt("KEY_OUTER_SWITCH", 0);
        }
        return 0;
    }

    /** Where the last song stopped, in seconds, so playback can go on from there; 0 when unknown. */
    public int getLatestPlaySecond() {
        if (preferences != null) {
            return preferences.getInt("latestPlaySecond", 0);
        }
        return 0;
    }

    /** The preferences cannot be read yet: no context has loaded them. */
    public static boolean isPreferenceLocked() {
        return preferences == null;
    }

    /** The install's open UDID as the pad session keeps it; null until first stored. */
    public String getOpenUdid2() {
        return preferences != null ? preferences.getString("KEY_OPEN_UDID2", null) : null;
    }

    /**
     * putString saves with apply and quietly does nothing while preferences are absent. The
     * one-line setters below use the same helpers.
     */
    public void setOpenUdid2(String openUdid2) {
        putString("KEY_OPEN_UDID2", openUdid2);
    }

    /** The pad session's download rights and settings, kept between runs. */
    public void setAutoDownLoad(boolean z) {
        putBoolean("KEY_AUTO_DOWNLOAD", z);
    }

    public void set128CandownLoad(boolean z) {
        putBoolean("KEY_128_CAN_DOWNLOAD", z);
    }

    public void set320CandownLoad(boolean z) {
        putBoolean("KEY_320_CAN_DOWNLOAD", z);
    }

    public void setSosoCandownLoad(boolean z) {
        putBoolean("KEY_SOSO_CAN_DOWNLOAD", z);
    }

    /** The copyright message the server's session gives. */
    public void setCoypMsg(String msg) {
        putString("KEY_COPY_MSG", msg);
    }

    /** The title and address of the page recommended where the user's IP is forbidden. */
    public void setIPForbiddenRecommendTitle(String title) {
        putString("KEY_IP_FORBIDDEN_RECOMMEND_TITLE", title);
    }

    public void setIPForbiddenRecommendUrl(String url) {
        putString("KEY_IP_FORBIDDEN_RECOMMEND_URL", url);
    }

    public void setLatestPlayNum(int i) {
        putInt("KEY_LATEST_PLAY_NUM", i);
    }

    /** Read back by getLatestPlaySecond. */
    public void setLatestPlaySecond(int i) {
        putInt("latestPlaySecond", i);
    }

    public void setLoopTimeoutTime(int i) {
        putInt("KEY_LOOP_TIMEOUT_TIME", i);
    }

    public void setIsOpenCollectStackTraceFunction(boolean z) {
        putBoolean("KEY_OPEN_COLLECT_STACK_TRACE", z);
    }

    public void setIsOpenMonitorThreadFunction(boolean z) {
        putBoolean("KEY_OPEN_MONITOR_THREAD", z);
    }

    public void setSoftCodecType(int i) {
        putInt("KEY_SOFT_CODEC_TYPE", i);
    }

    public void setVipAdvertisement4Session(String str) {
        putString("KEY_VIP_ADVERTISEMENT_SESSION", str);
    }

    public void setVIPLatestPlayNum(int i) {
        putInt("KEY_VIP_LATEST_PLAY_NUM", i);
    }

    /**
     * Write helpers for setters that have no switch check. Each saves one key with apply and,
     * unlike the player setters above, skips resetCacheFlag.
     */
    private void putString(String key, String value) {
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    /** The pad's shake-to-change-song switch. */
    public boolean isShakeEnabled() {
        return preferences != null && preferences.getBoolean("KEY_SHAKE_ENABLED", false);
    }

    public void setShakeEnabled(boolean z) {
        putBoolean("KEY_SHAKE_ENABLED", z);
    }

    private void putBoolean(String key, boolean value) {
        if (preferences != null) {
            preferences.edit().putBoolean(key, value).apply();
        }
    }

    private void putInt(String key, int value) {
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }

    /** The account that signed in last (the login's own record); null when none did. */
    public String getLastLoginAcct() {
        // Reads from the login module's LoginPreference, bound to UtilContext's application. It
        // does not depend on this class's preferences being loaded.
        return LoginPreference.Companion.getInstance(UtilContext.getApp()).getLastLoginQq();
    }

    /** The length of the password the login page keeps; 0 when it keeps none. */
    public int getLastLoginPwdLen() {
        // Counts the characters of the saved password string from AppConfig; this class's store is
        // not consulted.
        return AppConfig.getInstance().getSavedPassword().length();
    }

    /** The last logout was forced (the login's own record). */
    public boolean isForceLogOff() {
        // Boolean.TRUE.equals turns a null from LoginPreference into false instead of failing on
        // unboxing.
        return Boolean.TRUE.equals(LoginPreference.Companion.getInstance(UtilContext.getApp()).isForceLogOff());
    }
}
