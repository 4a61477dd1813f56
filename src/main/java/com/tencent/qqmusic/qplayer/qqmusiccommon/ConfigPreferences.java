/*
 * A process-wide settings store backed by the "qqmusicconfig" SharedPreferences file, holding
 * login fields, a WNS wid and a P2P flag. Callers get the single instance through getInstance,
 * which also opens the preferences lazily from UtilContext. Typed getters and putters wrap
 * SharedPreferences, log any exception and fall back to the caller's default or drop the write.
 * The named login getters and setters are thin wrappers over them with fixed keys. Each method
 * first tests one bit of SwordSwitches.switches5; when that bit is set and SwordProxy reports the
 * call as supported, the proxy's outcome replaces the method's own body. The wid is also read
 * from, and cleared in, a second "qqmusic" preferences file.
 */
package com.tencent.qqmusic.qplayer.qqmusiccommon;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ConfigPreferences {
    /**
     * Volatile so that the double-checked lock in getInstance publishes the fully built object to
     * other threads.
     */
    private static volatile ConfigPreferences instance = null;
    /**
     * Static and assigned only by initPreferences; getWnsWid and setWnsWid use it to reach the
     * second "qqmusic" preferences file, and they skip that file while it is null.
     */
    private static Context appContext = null;

    private final String origIdKey = "QQMUSIC_ORIGID";
    private final String chIdKey = "QQMUSIC_CURRENT_CHID";
    /**
     * Null until initPreferences finds a context. While it is null, every typed getter throws
     * inside its try and returns its default, and every putter logs and writes nothing.
     */
    private SharedPreferences preferences;

    /**
     * Returns the single shared instance, creating it under the class lock on first use. The
     * preferences are opened outside the lock and retried on every call while still null, so a
     * call made before a context exists does not leave the instance without storage for good.
     */
    public static ConfigPreferences getInstance() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[747] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 50778);
            if (proxyOneArg.isSupported) {
                return (ConfigPreferences) proxyOneArg.result;
            }
        }
        if (instance == null) {
            synchronized (ConfigPreferences.class) {
                // The second check inside the lock stops two racing threads from each building an
                // instance.
                if (instance == null) {
                    instance = new ConfigPreferences();
                }
            }
        }
        // This check runs outside the synchronized block, so two threads may both call
        // initPreferences; each one only reassigns the field from the same named file.
        if (instance.preferences == null) {
            instance.initPreferences();
        }
        return instance;
    }

    /**
     * Looks up the application context and opens the "qqmusicconfig" file. If UtilContext has no
     * context yet, preferences stays null and getInstance tries again on its next call.
     */
    private void initPreferences() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[747] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 50779).isSupported) {
            appContext = UtilContext.getContext();
            if (appContext != null) {
                this.preferences = appContext.getSharedPreferences("qqmusicconfig", 4);
            }
        }
    }

    public String getLoginVipData() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[752] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 50818);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        // An absent key and a failed read both yield the empty default here, so callers cannot
        // tell the two apart.
        return getString("KEY_LOGIN_VIP_DATA", "");
    }

    public String getLoginEncryptData() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[751] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 50815);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return getString("KEY_LOGIN_ENCRYPT_DATA", "");
    }

    /**
     * Returns the caller's default both when the key is absent and when the read throws, for
     * example while preferences is still null, or when the key holds a non-string value and
     * SharedPreferences throws ClassCastException. getLong, getInt and getBoolean below follow the
     * same pattern.
     */
    public String getString(String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[751] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 50810);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        try {
            return this.preferences.getString(str, str2);
        } catch (Exception e) {
            MLog.e("ConfigPreferences", e);
            return str2;
        }
    }

    /**
     * Same fallback as getString; for example, getLong("WNS_WID", 0) on an unopened store logs the
     * exception and yields 0.
     */
    public long getLong(String str, long j) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[751] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Long.valueOf(j)}, this, 50814);
            if (proxyMoreArgs.isSupported) {
                return ((Long) proxyMoreArgs.result).longValue();
            }
        }
        try {
            return this.preferences.getLong(str, j);
        } catch (Exception e) {
            MLog.e("ConfigPreferences", e);
            return j;
        }
    }

    /**
     * Same fallback as getString, returning i when the key is missing or the read throws.
     */
    public int getInt(String str, int i) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[751] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 50813);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        try {
            return this.preferences.getInt(str, i);
        } catch (Exception e) {
            MLog.e("ConfigPreferences", e);
            return i;
        }
    }

    /**
     * Same fallback as getString, returning z when the key is missing or the read throws.
     */
    public boolean getBoolean(String str, boolean z) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[751] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(z)}, this, 50811);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        try {
            return this.preferences.getBoolean(str, z);
        } catch (Exception e) {
            MLog.e("ConfigPreferences", e);
            return z;
        }
    }

    public String getLoginMusicId() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[752] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 50820);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return getString("KEY_LOGIN_MUSIC_ID", "");
    }

    /**
     * Defaults to 1 when no scan type has been stored, unlike getLoginType, which defaults to 0.
     */
    public int getLoginScanType() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[752] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 50822);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return getInt("KEY_LOGIN_SCAN_TYPE", 1);
    }

    public String getLoginScanApp() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[752] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 50824);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return getString("KEY_LOGIN_SCAN_APP", "");
    }

    /**
     * Reads the lower-case key "login_type", which setLoginType also writes, unlike the upper-case
     * KEY_ login keys.
     */
    public int getLoginType() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[753] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 50826);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return getInt("login_type", 0);
    }

    /**
     * The main file is read first. Only a result of zero or below triggers the second lookup, and
     * only when appContext is set and that file actually contains the key. Example: the main file
     * lacks WNS_WID, so getLong gives 0; the "qqmusic" file holds 12345, so 12345 is returned. If
     * neither file has the key, the result is 0.
     */
    public long getWnsWid() {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[753] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 50830);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        long j = getLong("WNS_WID", 0);
        if (j <= 0) {
            // fall back to the value kept in the "qqmusic" preferences
            SharedPreferences sharedPreferences = appContext != null ? appContext.getSharedPreferences("qqmusic", 4) : null;
            if (sharedPreferences != null && sharedPreferences.contains("WNS_WID")) {
                j = sharedPreferences.getLong("WNS_WID", 0);
            }
        }
        return j;
    }

    /**
     * The boolean picks apply when true, which returns at once and writes in the background, or
     * commit when false, which blocks until the write finishes. Any exception, such as one from a
     * null preferences, is logged and the value is dropped. putLong, putInt and putBoolean below
     * work the same way.
     */
    public void putString(String str, String str2, boolean z) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[747] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2, Boolean.valueOf(z)}, this, 50782).isSupported) {
            try {
                if (z) {
                    SharedPreferences.Editor edit = this.preferences.edit();
                    edit.putString(str, str2);
                    edit.apply();
                    return;
                }
                SharedPreferences.Editor edit2 = this.preferences.edit();
                edit2.putString(str, str2);
                edit2.commit();
            } catch (Exception e) {
                MLog.e("ConfigPreferences", e);
            }
        }
    }

    /**
     * Same apply-or-commit rule and error handling as putString, for a long value.
     */
    public void putLong(String str, long j, boolean z) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || (bArr[751] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Long.valueOf(j), Boolean.valueOf(z)}, this, 50809).isSupported) {
            try {
                if (z) {
                    SharedPreferences.Editor edit = this.preferences.edit();
                    edit.putLong(str, j);
                    edit.apply();
                    return;
                }
                SharedPreferences.Editor edit2 = this.preferences.edit();
                edit2.putLong(str, j);
                edit2.commit();
            } catch (Exception e) {
                MLog.e("ConfigPreferences", e);
            }
        }
    }

    /**
     * Same apply-or-commit rule and error handling as putString, for an int value.
     */
    public void putInt(String str, int i, boolean z) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[748] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i), Boolean.valueOf(z)}, this, 50787).isSupported) {
            try {
                if (z) {
                    SharedPreferences.Editor edit = this.preferences.edit();
                    edit.putInt(str, i);
                    edit.apply();
                    return;
                }
                SharedPreferences.Editor edit2 = this.preferences.edit();
                edit2.putInt(str, i);
                edit2.commit();
            } catch (Exception e) {
                MLog.e("ConfigPreferences", e);
            }
        }
    }

    /**
     * Same apply-or-commit rule and error handling as putString: z is the stored value and z2
     * picks apply or commit.
     */
    public void putBoolean(String str, boolean z, boolean z2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[747] >> 3) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(z), Boolean.valueOf(z2)}, this, 50780).isSupported) {
            try {
                if (z2) {
                    SharedPreferences.Editor edit = this.preferences.edit();
                    edit.putBoolean(str, z);
                    edit.apply();
                    return;
                }
                SharedPreferences.Editor edit2 = this.preferences.edit();
                edit2.putBoolean(str, z);
                edit2.commit();
            } catch (Exception e) {
                MLog.e("ConfigPreferences", e);
            }
        }
    }

    /**
     * The login setters below write with apply, so a read right after the call in the same process
     * already sees the new value while the disk write finishes later.
     */
    public void setLoginVipData(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || (bArr[752] & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 50817).isSupported) {
            putString("KEY_LOGIN_VIP_DATA", str, true);
        }
    }

    public void setLoginEncryptData(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[751] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 50816).isSupported) {
            putString("KEY_LOGIN_ENCRYPT_DATA", str, true);
        }
    }

    public void setLoginMusicId(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[752] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 50819).isSupported) {
            putString("KEY_LOGIN_MUSIC_ID", str, true);
        }
    }

    public void setLoginScanType(int i) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[752] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 50821).isSupported) {
            putInt("KEY_LOGIN_SCAN_TYPE", i, true);
        }
    }

    public void setLoginScanApp(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[752] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 50823).isSupported) {
            putString("KEY_LOGIN_SCAN_APP", str, true);
        }
    }

    public void setLoginType(int i) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || (bArr[753] & 1) <= 0 || !SwordProxy.proxyOneArg(Integer.valueOf(i), this, 50825).isSupported) {
            putInt("login_type", i, true);
        }
    }

    /**
     * Unlike the other setters, this one writes with commit so the wid is on disk before the
     * method returns. It then removes WNS_WID from the "qqmusic" file, so getWnsWid stops falling
     * back to it. Example: after setWnsWid(0), getWnsWid reads 0, finds no key in the second file,
     * and returns 0.
     */
    public void setWnsWid(long j) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[753] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(j), this, 50829).isSupported) {
            putLong("WNS_WID", j, false);
            SharedPreferences sharedPreferences = appContext != null ? appContext.getSharedPreferences("qqmusic", 4) : null;
            if (sharedPreferences != null) {
                sharedPreferences.edit().remove("WNS_WID").apply();
            }
        }
    }

    /**
     * Stores the flag under KEY_OPEN_P2P with apply, so the method returns before the disk write.
     */
    public void setOpenP2p(boolean z) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[753] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(z), this, 50828).isSupported) {
            putBoolean("KEY_OPEN_P2P", z, true);
        }
    }
}
