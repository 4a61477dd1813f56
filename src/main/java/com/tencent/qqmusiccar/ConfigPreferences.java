/*
 * Provides a lazily created singleton for reading and writing settings, delegating each typed get
 * and put to a common ConfigPreferences held in a static field. Named accessors wrap fixed keys
 * for notice show times and counts. isAutoScan and isSaveWhenPlay also consult a separate SimpleSp
 * store that can override the common value. Every method first checks a SwordSwitches bit and,
 * when it is set and the proxy reports the call supported, returns the proxy's result instead.
 * getInstance must have run before any accessor, since only it fills the delegate.
 */
package com.tencent.qqmusiccar;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.SimpleSp;

import org.jetbrains.annotations.NotNull;

public class ConfigPreferences {

    /**
     * Both statics are volatile for the double-checked locking in getInstance; commonPreferences
     * is written before instance, so a thread that sees a non-null instance also sees the
     * delegate.
     */
    private static volatile ConfigPreferences instance = null;
    private static volatile com.tencent.qqmusiccommon.ConfigPreferences commonPreferences = null;
    /**
     * Read only by hasAutoScanKey and hasSaveWhenPlayKey, which answer false while it is null.
     */
    private SharedPreferences preferences;
    private static Context appContext = UtilContext.getContext();

    private final String origIdKey = "QQMUSIC_ORIGID";
    private final String chIdKey = "QQMUSIC_CURRENT_CHID";

    /**
     * The unlocked check skips the lock after the first creation, and the second check inside the
     * lock stops two racing threads from each building an instance.
     */
    public static ConfigPreferences getInstance() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[498] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 37586);
            if (proxyResult.isSupported) {
                return (ConfigPreferences) proxyResult.result;
            }
        }
        if (null == instance) {
            synchronized (ConfigPreferences.class) {
                if (null == instance) {
                    commonPreferences = com.tencent.qqmusiccommon.ConfigPreferences.getInstance();
                    instance = new ConfigPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * sync is passed straight to the common store; every public setter below passes true.
     */
    private void putLong(String key, long value, boolean sync) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[498] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, value, Boolean.valueOf(sync)}, this, 37590).isSupported) {
            return;
        }
        commonPreferences.setLong(key, value, sync);
    }

    public boolean isAutoScan() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[499] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37596);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The common value defaults to true when unset; only a true result is re-checked, so a
        // false there is returned without consulting the other store.
        boolean result = getBoolean("KEY_AUTO_SCAN", true);
        if (result) {
            SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
            // The qqmusic SimpleSp store overrides only when it actually holds the key; for
            // example, common true with store false gives false, while a missing key keeps true.
            if (null != sp && sp.contains("KEY_AUTO_SCAN")) {
                result = SimpleSp.getInstance("qqmusic").getBoolean("KEY_AUTO_SCAN", true);
            }
        }
        return result;
    }

    /**
     * Apart from the proxy check, this is a direct read from the common store.
     */
    public boolean getBoolean(String key, boolean def) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[498] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, Boolean.valueOf(def)}, this, 37592);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return commonPreferences.getBoolean(key, def);
    }

    /**
     * Integer reads go to the common store; getAiNoticeShowTimes uses it with a default of 0.
     */
    public int getInt(String key, int def) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[499] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, Integer.valueOf(def)}, this, 37593);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return commonPreferences.getInt(key, def);
    }

    /**
     * The parameter named def is the value written, not a default.
     */
    public void putInt(String key, int def, boolean sync) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[498] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, Integer.valueOf(def), Boolean.valueOf(sync)}, this, 37589).isSupported) {
            return;
        }
        commonPreferences.setInt(key, def, sync);
    }

    /**
     * Public, but accessors go through commonPreferences, which only getInstance sets; an object
     * built here before getInstance has run would reach a null delegate.
     */
    public ConfigPreferences() {
    }

    public long getKtvNoticeShow() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[503] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37628);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Reads 0 until setKtvNoticeShow has stored a time.
        return getLong("KEY_KTV_NOTICE_SHOW", 0L);
    }

    public void setKtvNoticeShow(long time) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[503] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(Long.valueOf(time), this, 37629).isSupported) {
            return;
        }
        // Written with sync true, like every public setter here.
        putLong("KEY_KTV_NOTICE_SHOW", time, true);
    }

    /**
     * Shared by the notice time getters; the key alone decides which stored value is read.
     */
    public long getLong(String key, long def) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[499] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, Long.valueOf(def)}, this, 37594);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return commonPreferences.getLong(key, def);
    }

    @NotNull
    public int getAiNoticeShowTimes() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[503] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37632);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // The count reads 0 when unset; setAiNoticeShowTimes writes it back with sync true.
        return getInt("KEY_AI_NOTICE_SHOW_TIMES", 0);
    }

    public void setAiNoticeShowTimes(int times) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[504] & 1) > 0
                && SwordProxy.proxyOneArg(Integer.valueOf(times), this, 37633).isSupported) {
            return;
        }
        putInt("KEY_AI_NOTICE_SHOW_TIMES", times, true);
    }

    public long getAiNoticeLastShowTime() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[503] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37630);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Reads 0 until setAiNoticeLastShowTime has stored a value.
        return getLong("KEY_AI_NOTICE_LAST_SHOW_TIME", 0L);
    }

    public void setAiNoticeLastShowTime(long time) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[503] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(Long.valueOf(time), this, 37631).isSupported) {
            return;
        }
        putLong("KEY_AI_NOTICE_LAST_SHOW_TIME", time, true);
    }

    public boolean hasAutoScanKey() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[499] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37595);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Checks only the preferences field, not the common or SimpleSp stores; false when the
        // field is null.
        if (null != preferences) {
            return preferences.contains("KEY_AUTO_SCAN");
        }
        return false;
    }

    public boolean hasSaveWhenPlayKey() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[501] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37615);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Same rule as hasAutoScanKey, for the savewhenplay key.
        if (null != preferences) {
            return preferences.contains("savewhenplay");
        }
        return false;
    }

    public boolean isSaveWhenPlay() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[501] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 37616);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Mirrors isAutoScan with the opposite default: the common value defaults to false, and
        // only a false result is re-checked.
        boolean result = getBoolean("savewhenplay", false);
        if (!result) {
            SharedPreferences sp = SimpleSp.getInstance("qqmusicplayer").getPreferences();
            // The qqmusicplayer SimpleSp store is read only when it holds the key; for example,
            // common false with store true gives true, while common true is returned at once.
            if (null != sp && sp.contains("savewhenplay")) {
                result = SimpleSp.getInstance("qqmusicplayer").getBoolean("savewhenplay", false);
            }
        }
        return result;
    }
}
