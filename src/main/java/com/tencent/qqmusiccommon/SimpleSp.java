/*
 * Wraps one Android SharedPreferences file per name: getInstance hands out a cached object for
 * each name and opens its file through the application context, and the typed getters and setters
 * then read and write that file. Every public method first tests one bit of
 * SwordSwitches.switches5; when the bit is set it calls SwordProxy, and if the proxy reports
 * isSupported its result replaces the method body. Reads and writes catch any exception, log it
 * through MethodCallLogger and MLog, and then return the caller's default or drop the write. A
 * file that never opened therefore degrades to defaults instead of crashing.
 */
package com.tencent.qqmusiccommon;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

/**
 * A wrapper around a single SharedPreferences file; getInstance keeps one instance per file name.
 */
public class SimpleSp {
    /**
     * Overwritten by every initPreferences call with whatever UtilContext returns at that moment,
     * which may be null.
     */
    private static Context appContext;
    private static final Map<String, SharedPreferences> preferencesByName = new HashMap();
    /**
     * Holds one SimpleSp per file name; it is guarded by the SimpleSp.class lock in getInstance,
     * and nothing in this class removes entries, so instances live as long as the class.
     */
    private static final Map<String, SimpleSp> instancesByName = new HashMap<String, SimpleSp>();
    /**
     * Stays null until initPreferences finds a context; a typed accessor called in that state
     * throws a NullPointerException inside its try block and so returns the default or skips the
     * write.
     */
    private SharedPreferences preferences;

    /**
     * Private so that instances come only from getInstance, which keeps one per name.
     */
    private SimpleSp() {
    }

    public static void init(Context context) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[849] >> 1) & 1) > 0) {
            SwordProxy.proxyOneArg(context, null, 51594);
        }
    }

    public static SimpleSp getInstance(String str) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[849] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 51596);
            if (proxyOneArg.isSupported) {
                return (SimpleSp) proxyOneArg.result;
            }
        }
        SimpleSp sp;
        // The lookup and the insert share one lock, so two threads asking for the same new name
        // get the same object rather than two.
        synchronized (SimpleSp.class) {
            sp = instancesByName.get(str);
            if (sp == null) {
                sp = new SimpleSp();
                instancesByName.put(str, sp);
            }
        }
        // This runs on every call, not just the first, so a file that could not be opened earlier
        // is retried; each name keeps its own object and file.
        sp.initPreferences(str);
        return sp;
    }

    /**
     * Returns the raw handle, which is null if no context was available when the file was opened;
     * writes made through it skip the exception logging that the setters here provide.
     */
    public SharedPreferences getPreferences() {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5[849] >> 2) & 1) <= 0) {
            return this.preferences;
        }
        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 51595);
        if (proxyOneArg.isSupported) {
            return (SharedPreferences) proxyOneArg.result;
        }
        return this.preferences;
    }

    /**
     * Synchronized so that two threads opening the file do not interleave. Readers and writers
     * elsewhere take no lock.
     */
    private synchronized void initPreferences(String str) {
        // The file is opened only when the proxy bit is off or the proxy does not handle the call.
        // Mode 4 is Context.MODE_MULTI_PROCESS. If UtilContext has no context yet, the earlier
        // preferences value is left as it was, so an instance opened once stays usable.
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5[849] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 51598).isSupported) {
            Context context = UtilContext.getContext();
            appContext = context;
            if (context != null) {
                this.preferences = context.getSharedPreferences(str, 4);
            }
        }
    }

    public boolean getBoolean(String str, boolean defaultValue) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[852] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Boolean.valueOf(defaultValue)}, this, 51621);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // A missing key gives defaultValue; a key stored with another type makes SharedPreferences
        // throw ClassCastException, which is caught here and also yields defaultValue.
        try {
            return this.preferences.getBoolean(str, defaultValue);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "getBoolean");
            MLog.e("SimplePreference", e);
            return defaultValue;
        }
    }

    public int getInt(String str, int i) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[850] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 51608);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        try {
            return this.preferences.getInt(str, i);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "getInt");
            MLog.e("SimplePreference", e);
            return i;
        }
    }

    /**
     * Uses a fixed default of -1, so a stored -1 cannot be told apart from a missing or unreadable
     * key.
     */
    public long getLong(String str) {
        if (SwordSwitches.switches5 != null && (SwordSwitches.switches5[851] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 51609);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        return getLongWithDefault(str, -1L);
    }

    public long getLongWithDefault(String str, long defaultValue) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[851] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Long.valueOf(defaultValue)}, this, 51610);
            if (proxyMoreArgs.isSupported) {
                return ((Long) proxyMoreArgs.result).longValue();
            }
        }
        try {
            return this.preferences.getLong(str, defaultValue);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "getLong");
            MLog.e("SimplePreference", e);
            return defaultValue;
        }
    }

    /**
     * Delegates with an empty default; use getStringWithDefault when a missing key must be told
     * apart from a stored value.
     */
    public String getString(String str) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[850] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, this, 51605);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        return getStringWithDefault(str, "");
    }

    public String getStringWithDefault(String str, String defaultValue) {
        if (SwordSwitches.switches5 != null && ((SwordSwitches.switches5[850] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, defaultValue}, this, 51606);
            if (proxyMoreArgs.isSupported) {
                return (String) proxyMoreArgs.result;
            }
        }
        try {
            return this.preferences.getString(str, defaultValue);
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "getString");
            MLog.e("SimplePreference", e);
            return defaultValue;
        }
    }

    public void setString(String str, String value) {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5[849] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, value}, this, 51600).isSupported) {
            try {
                // commit() writes to disk synchronously on the calling thread; its boolean result
                // is ignored, so a failed write goes unnoticed unless it throws.
                this.preferences.edit().putString(str, value).commit();
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "setString");
                MLog.e("SimplePreference", e);
            }
        }
    }

    public void setInt(String str, int i) {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5[851] >> 4) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, this, 51613).isSupported) {
            try {
                this.preferences.edit().putInt(str, i).commit();
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "setInt");
                MLog.e("SimplePreference", e);
            }
        }
    }

    public void setLong(String str, long value) {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5[851] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, Long.valueOf(value)}, this, 51611).isSupported) {
            try {
                this.preferences.edit().putLong(str, value).commit();
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "setLong");
                MLog.e("SimplePreference", e);
            }
        }
    }

    public void clear() {
        if (SwordSwitches.switches5 == null || ((SwordSwitches.switches5[852] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 51620).isSupported) {
            try {
                // Removes every key in this file only; files held by other names are untouched.
                this.preferences.edit().clear().commit();
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/SimpleSp", "clear");
                MLog.e("SimplePreference", e);
            }
        }
    }
}
