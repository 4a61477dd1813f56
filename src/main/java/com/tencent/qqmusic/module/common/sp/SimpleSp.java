/*
 * Wraps an Android SharedPreferences file with getters and setters that log exceptions instead of
 * throwing them. open or openWithMode builds an instance, and initPrefs looks the file up in a
 * static per-name cache, so every instance opened on one name shares one SharedPreferences object.
 * Each method first tests its own bit in SwordSwitches.switches7; if the bit is set and SwordProxy
 * reports the call supported, it takes the proxy's result or skips its local body. Instances come
 * only from open or openWithMode, because the private constructor leaves prefs unset until
 * initPrefs runs.
 */
package com.tencent.qqmusic.module.common.sp;

import android.content.SharedPreferences;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class SimpleSp {
    /**
     * Keyed by file name only, so a later openWithMode with a different mode gets the object
     * cached under that name, and the new mode never reaches getSharedPreferences.
     */
    private static final Map<String, SharedPreferences> sPrefsCache = new HashMap();
    /**
     * Filled by initPrefs and read by every getter and setter; if it is null, their calls throw
     * inside the try blocks and end in the logged catch path.
     */
    private SharedPreferences prefs;

    private SimpleSp() {
    }

    public static SimpleSp openWithMode(String str, int i) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1049] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, null, 75598);
            if (proxyMoreArgs.isSupported) {
                return (SimpleSp) proxyMoreArgs.result;
            }
        }
        // The instance is handed out only after initPrefs has run on it.
        SimpleSp simpleSp = new SimpleSp();
        simpleSp.initPrefs(str, i);
        return simpleSp;
    }

    /**
     * Holds the static cache lock while reading and filling the HashMap, so instances initialising
     * at once see and share a single entry per name.
     */
    private synchronized void initPrefs(String str, int i) {
        byte[] bArr = SwordSwitches.switches7;
        // When the switch bit is set and the proxy reports support, the cache is not consulted and
        // prefs is left as the constructor left it.
        if (bArr == null || ((bArr[1049] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 75599).isSupported) {
            synchronized (sPrefsCache) {
                SharedPreferences sharedPreferences = sPrefsCache.get(str);
                this.prefs = sharedPreferences;
                // The first open of a name asks the app context for the file and stores it.
                // Example: open("a") called twice returns two SimpleSp objects that share one
                // prefs.
                if (sharedPreferences == null) {
                    Map<String, SharedPreferences> map = sPrefsCache;
                    SharedPreferences sharedPreferences2 = Global.getAppContext().getSharedPreferences(str, i);
                    this.prefs = sharedPreferences2;
                    map.put(str, sharedPreferences2);
                }
            }
        }
    }

    public static SimpleSp open(String str) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1049] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 75597);
            if (proxyOneArg.isSupported) {
                return (SimpleSp) proxyOneArg.result;
            }
        }
        // Passes the fixed mode 4 through openWithMode, so it shares that method's cache; a name
        // first opened here keeps mode 4 for every later open.
        return openWithMode(str, 4);
    }

    public void clear() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || (bArr[1052] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 75617).isSupported) {
            try {
                // apply() updates the in-memory map at once and writes to disk in the background,
                // so a following getter sees the cleared file without waiting.
                this.prefs.edit().clear().apply();
            } catch (Exception e) {
                CMLog.logger.e("SimplePreference", e);
            }
        }
    }

    public String getString(String str, String str2) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1050] >> 6) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 75607);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        try {
            return this.prefs.getString(str, str2);
        } catch (Exception e) {
            CMLog.logger.e("SimplePreference", e);
            // On failure this returns the caller's default, like the other getters.
            return str2;
        }
    }

    public int getInt(String str, int i) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && (bArr[1051] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 75609);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        try {
            return this.prefs.getInt(str, i);
        } catch (Exception e) {
            CMLog.logger.e("SimplePreference", e);
            return i;
        }
    }

    public boolean getBoolean(String str, boolean z) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1051] >> 3) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(z)}, this, 75612);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        try {
            // A key stored with another type makes SharedPreferences throw ClassCastException,
            // which ends here and yields the caller's default, as in the other typed getters.
            return this.prefs.getBoolean(str, z);
        } catch (Exception e) {
            CMLog.logger.e("SimplePreference", e);
            return z;
        }
    }

    public long getLong(String str, long j) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1051] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Long.valueOf(j)}, this, 75614);
            if (proxyMoreArgs.isSupported) {
                return ((Long) proxyMoreArgs.result).longValue();
            }
        }
        try {
            return this.prefs.getLong(str, j);
        } catch (Exception e) {
            CMLog.logger.e("SimplePreference", e);
            return j;
        }
    }

    public Map<String, ?> getAll() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[1051] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 75615);
            if (proxyOneArg.isSupported) {
                return (Map) proxyOneArg.result;
            }
        }
        try {
            // Unlike the typed getters, a failure here yields null rather than an empty map, so
            // callers have to check for null.
            return this.prefs.getAll();
        } catch (Exception e) {
            CMLog.logger.e("SimplePreference", e);
            return null;
        }
    }

    public void remove(String str) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1051] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 75616).isSupported) {
            try {
                // Removing a key that is not present leaves the file unchanged.
                this.prefs.edit().remove(str).apply();
            } catch (Exception e) {
                CMLog.logger.e("SimplePreference", e);
            }
        }
    }

    public void putString(String str, String str2) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1049] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, str2}, this, 75600).isSupported) {
            try {
                // Each put opens its own editor and applies it, so n puts schedule n separate
                // writes; SharedPreferences treats a null value as removing the key.
                this.prefs.edit().putString(str, str2).apply();
            } catch (Exception e) {
                CMLog.logger.e("SimplePreference", e);
            }
        }
    }

    public void putInt(String str, int i) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || (bArr[1050] & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 75601).isSupported) {
            try {
                this.prefs.edit().putInt(str, i).apply();
            } catch (Exception e) {
                CMLog.logger.e("SimplePreference", e);
            }
        }
    }

    public void putBoolean(String str, boolean z) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1051] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(z)}, this, 75611).isSupported) {
            try {
                this.prefs.edit().putBoolean(str, z).apply();
            } catch (Exception e) {
                CMLog.logger.e("SimplePreference", e);
            }
        }
    }

    public void putLong(String str, long j) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[1051] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Long.valueOf(j)}, this, 75613).isSupported) {
            try {
                // A failing write is only logged, and the caller gets no signal that the value was
                // not stored.
                this.prefs.edit().putLong(str, j).apply();
            } catch (Exception e) {
                CMLog.logger.e("SimplePreference", e);
            }
        }
    }
}
