/*
 * Keeps app configuration in the multi-process SharedPreferences file "qqmusicconfig" behind a
 * lazily created singleton, with typed getters and setters that log and swallow exceptions.
 * Several keys also exist in an older SimpleSp store named "qqmusic". Their getters read this file
 * first and fall back to that store only when the value here is empty, non-positive or still true.
 * Most of their setters write here and then delete the key there, so the value moves over on its
 * first write. Most methods open with a SwordSwitches bit test; when the bit is set and SwordProxy
 * reports the call as supported, the proxy's result replaces the body.
 */
package com.tencent.qqmusiccommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 项目配置管理类<br>
 * SharedPreferences的封装
 *
 */
public class ConfigPreferences {

  /**
   * Overwritten by every initPreferences call with whatever UtilContext returns; stays null until
   * a context is available.
   */
  private static Context appContext = null;
  /**
   * volatile, so the double-checked locking in getInstance never hands another thread a partly
   * constructed instance.
   */
  private static volatile ConfigPreferences instance = null;
  /**
   * Null until initPreferences finds a context. Every typed accessor dereferences it inside a try,
   * so a null handle shows up as a caught NullPointerException rather than a crash.
   */
  private SharedPreferences preferences = null;

  /**
   * Both keys are looked up in this file and, under the same name, in the legacy SimpleSp store.
   */
  private final String origIdKey = "QQMUSIC_ORIGID";
  private final String currentChannelIdKey = "QQMUSIC_CURRENT_CHID";

  /**
   * Returns the shared instance, creating it under the class lock only when absent, and opens the
   * preferences file on any call that finds it unopened.
   */
  public static ConfigPreferences getInstance() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[842] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 51543);
      if (result.isSupported) {
        return (ConfigPreferences) result.result;
      }
    }
    if (instance == null) {
      synchronized (ConfigPreferences.class) {
        if (instance == null) {
          instance = new ConfigPreferences();
        }
      }
    }
    // Checked outside the lock on every call. A call made before a context exists leaves
    // preferences null, and a later call retries. Concurrent callers may both run initPreferences,
    // each assigning a handle for the same file name.
    if (instance.preferences == null) {
      instance.initPreferences();
    }

    return instance;
  }

  private void initPreferences() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[842] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 51544).isSupported) {
      return;
    }
    appContext = UtilContext.getContext();

    // Without a context the handle stays null: getters then return their defaults, and setters log
    // the exception and drop the write.
    if (appContext != null) {
      // MODE_MULTI_PROCESS asks Android to re-check the file on disk, since another process may
      // have written it.
      preferences = appContext.getSharedPreferences("qqmusicconfig", Context.MODE_MULTI_PROCESS);
    }
  }

  /**
   * Reads this file with an empty default. If the value is missing or empty, the legacy store's
   * value is used, but only when that store holds the key; otherwise the empty result is returned.
   */
  public String getOrigId() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[845] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51564);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    String value = getString(origIdKey, "");
    if (TextUtils.isEmpty(value)) {
      SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
      // contains is checked first, so a key absent from the legacy store leaves the value read
      // from this file in place.
      if (sp != null && sp.contains(origIdKey)) {
        value = SimpleSp.getInstance("qqmusic").getString(origIdKey);
      }
    }
    return value;
  }

  /**
   * Commits synchronously, then deletes the legacy copy, so the value is on disk here before the
   * fallback source goes away. If the commit throws, setString only logs it, and the legacy copy
   * is still removed.
   */
  public void setOrigId(String origid) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[845] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(origid, this, 51565).isSupported) {
      return;
    }
    setString(origIdKey, origid, false);
    SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
    if (sp != null) {
      sp.edit().remove(origIdKey).apply();
    }
  }

  /**
   * Same lookup as getOrigId, applied to the channel-id key: this file first, and the legacy store
   * only when the result is empty.
   */
  public String getCurrentChId() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[845] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51567);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    String value = getString(currentChannelIdKey, "");
    if (TextUtils.isEmpty(value)) {
      SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
      if (sp != null && sp.contains(currentChannelIdKey)) {
        value = SimpleSp.getInstance("qqmusic").getString(currentChannelIdKey);
      }
    }
    return value;
  }

  /**
   * Same write-then-delete order as setOrigId, applied to the channel-id key.
   */
  public void setCurrentChId(String chid) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[846] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(chid, this, 51570).isSupported) {
      return;
    }
    setString(currentChannelIdKey, chid, false);
    SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
    if (sp != null) {
      sp.edit().remove(currentChannelIdKey).apply();
    }
  }

  /*
   * 无需初始化，Context 在使用时从 UtilContext 获取
   */
  public static void init(Context context) {
    // Only the proxy hook runs here; the context argument is never stored or used.
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[842] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(context, null, 51542).isSupported) {
      return;
    }
  }

  /**
   * When isApply is true, the write is queued with apply() and the method returns at once. When
   * false, commit() blocks until the file is written, and its success flag is ignored. Any
   * exception, including a null handle, is logged and the value is not stored.
   */
  public void setString(String name, String value, boolean isApply) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[843] >> 1 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{name, value, isApply}, this, 51546).isSupported) {
      return;
    }
    try {
      if (isApply) {
        Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.apply();
      } else {
        Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.commit();
      }
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "setString");
      MLog.e("ConfigPreferences", e);
    }
  }

  /**
   * Same apply/commit choice and exception handling as setString, for int values.
   */
  public void setInt(String name, int value, boolean isApply) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[843] >> 3 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{name, value, isApply}, this, 51548).isSupported) {
      return;
    }
    try {
      if (isApply) {
        Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.apply();
      } else {
        Editor editor = preferences.edit();
        editor.putInt(name, value);
        editor.commit();
      }
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "setInt");
      MLog.e("ConfigPreferences", e);
    }
  }

  /**
   * Same apply/commit choice and exception handling as setString, for long values.
   */
  public void setLong(String name, long value, boolean isApply) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[843] >> 5 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{name, value, isApply}, this, 51550).isSupported) {
      return;
    }
    try {
      if (isApply) {
        Editor editor = preferences.edit();
        editor.putLong(name, value);
        editor.apply();
      } else {
        Editor editor = preferences.edit();
        editor.putLong(name, value);
        editor.commit();
      }
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "setLong");
      MLog.e("ConfigPreferences", e);
    }
  }

  /**
   * Same apply/commit choice and exception handling as setString, for boolean values.
   */
  public void setBoolean(String name, boolean value, boolean isApply) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[843] & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{name, value, isApply}, this, 51545).isSupported) {
      return;
    }
    try {
      if (isApply) {
        Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
      } else {
        Editor editor = preferences.edit();
        editor.putBoolean(name, value);
        editor.commit();
      }
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "setBoolean");
      MLog.e("ConfigPreferences", e);
    }
  }

  /**
   * Returns the stored string, or defaultvalue when the key is absent. It also returns
   * defaultvalue, after logging, when the read throws, for example because preferences is null.
   */
  public String getString(String name, String defaultvalue) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[843] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultvalue}, this, 51551);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    try {
      return preferences.getString(name, defaultvalue);
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "getString");
      MLog.e("ConfigPreferences", e);
      return defaultvalue;
    }
  }

  /**
   * If the key holds a value of another type, SharedPreferences throws ClassCastException; the
   * catch below turns that into defaultvalue.
   */
  public int getInt(String name, int defaultvalue) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[844] & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultvalue}, this, 51553);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    try {
      return preferences.getInt(name, defaultvalue);
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "getInt");
      MLog.e("ConfigPreferences", e);
      return defaultvalue;
    }
  }

  /**
   * Same fallback rules as getInt: a missing key, a null handle or a non-long stored value all
   * yield defaultvalue.
   */
  public long getLong(String name, long defaultvalue) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[844] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultvalue}, this, 51554);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    try {
      return preferences.getLong(name, defaultvalue);
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "getLong");
      MLog.e("ConfigPreferences", e);
      return defaultvalue;
    }
  }

  /**
   * Same fallback rules as getInt, for boolean values.
   */
  public boolean getBoolean(String name, boolean defaultvalue) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[843] >> 7 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{name, defaultvalue}, this, 51552);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    try {
      return preferences.getBoolean(name, defaultvalue);
    } catch (Exception e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/ConfigPreferences", "getBoolean");
      MLog.e("ConfigPreferences", e);
      return defaultvalue;
    }
  }

  private static final String KEY_MOBILE_FLOW_REMIND = "KEY_MOBILE_FLOW_REMIND";

  /**
   * The default here is true, and only a true result consults the legacy store, so an explicit
   * false in this file always wins. Example: key absent here and false in the legacy store gives
   * false; false here and true in the legacy store also gives false.
   */
  public boolean isMobileFlowRemind() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[847] >> 5 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51582);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    boolean intVal = getBoolean(KEY_MOBILE_FLOW_REMIND, true);
    if (intVal) {
      SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
      if (sp != null && sp.contains(KEY_MOBILE_FLOW_REMIND)) {
        intVal = SimpleSp.getInstance("qqmusic").getBoolean(KEY_MOBILE_FLOW_REMIND, true);
      }
    }
    return intVal;
  }

  /**
   * Uses apply(), so the legacy key can be removed while the new value is still pending on disk.
   * In-memory reads through this handle already see the new value.
   */
  public void setMobileFlowRemind(boolean remind) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[847] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(remind, this, 51580).isSupported) {
      return;
    }
    setBoolean(KEY_MOBILE_FLOW_REMIND, remind, true);
    SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
    if (sp != null) {
      sp.edit().remove(KEY_MOBILE_FLOW_REMIND).apply();
    }
  }

  /**
   * Key: wid
   */
  private static final String KEY_WNS_WID = "WNS_WID";

  /**
   * The default is 0. Any value of 0 or below counts as unset and triggers the legacy lookup, so a
   * stored -1 here makes the result come from the legacy store's getLongWithDefault with default
   * 0.
   */
  public long getWnsWid() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[846] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51575);
      if (result.isSupported) {
        return (Long) result.result;
      }
    }
    long longVal = getLong(KEY_WNS_WID, 0);
    if (longVal <= 0) {
      SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
      if (sp != null && sp.contains(KEY_WNS_WID)) {
        longVal = SimpleSp.getInstance("qqmusic").getLongWithDefault(KEY_WNS_WID, 0);
      }
    }
    return longVal;
  }

  /**
   * Writes with apply(). Once a positive value is stored here, getWnsWid stops reading the legacy
   * store.
   */
  public void setWnsWid(long wid) {
    setLong(KEY_WNS_WID, wid, true);
  }

  /**
   * Key: 是否自动扫描
   */
  private static final String KEY_AUTO_SCAN = "KEY_AUTO_SCAN";

  /**
   * Same rule as isMobileFlowRemind: the default is true, and the legacy store is read only while
   * the result is still true.
   */
  public boolean isAutoScan() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[844] >> 3 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51556);
      if (result.isSupported) {
        return (Boolean) result.result;
      }
    }
    boolean intVal = getBoolean(KEY_AUTO_SCAN, true);
    if (intVal) {
      SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
      if (sp != null && sp.contains(KEY_AUTO_SCAN)) {
        intVal = SimpleSp.getInstance("qqmusic").getBoolean(KEY_AUTO_SCAN, true);
      }
    }
    return intVal;
  }

  /**
   * Key: 下载根目录
   */
  private static final String KEY_DOWNLOAD_PATH = "KEY_DOWNLOAD_PATH";

  /**
   * The default is null, not an empty string, so with the key in neither store the caller receives
   * null. TextUtils.isEmpty treats null and empty alike when deciding to fall back.
   */
  public String getDownloadPath() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[845] >> 1 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51562);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    String intVal = getString(KEY_DOWNLOAD_PATH, null);
    if (TextUtils.isEmpty(intVal)) {
      SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
      if (sp != null && sp.contains(KEY_DOWNLOAD_PATH)) {
        intVal = SimpleSp.getInstance("qqmusic").getString(KEY_DOWNLOAD_PATH);
      }
    }
    return intVal;
  }

  /**
   * Key: 大数据存储地址
   */
  private static final String KEY_BIG_DATA_STORAGE_PATH =
      "KEY_BIG_DATA_STORAGE_PATH";

  /**
   * Same null-default lookup as getDownloadPath, applied to the big-data storage key.
   */
  public String getBigDataStoragePath() {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[844] >> 6 & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51559);
      if (result.isSupported) {
        return (String) result.result;
      }
    }
    String intVal = getString(KEY_BIG_DATA_STORAGE_PATH, null);
    if (TextUtils.isEmpty(intVal)) {
      SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
      if (sp != null && sp.contains(KEY_BIG_DATA_STORAGE_PATH)) {
        intVal = SimpleSp.getInstance("qqmusic").getString(KEY_BIG_DATA_STORAGE_PATH);
      }
    }
    return intVal;
  }

  /**
   * Commits synchronously, then removes the legacy key, in the same order as setOrigId.
   */
  public void setBigDataStoragePath(String path) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[844] >> 4 & 1) > 0 && SwordProxy.proxyOneArg(path, this, 51557).isSupported) {
      return;
    }
    setString(KEY_BIG_DATA_STORAGE_PATH, path, false);
    SharedPreferences sp = SimpleSp.getInstance("qqmusic").getPreferences();
    if (sp != null) {
      sp.edit().remove(KEY_BIG_DATA_STORAGE_PATH).apply();
    }
  }

  /**
   * Key: 登录加密数据
   */
  private static final String KEY_LOGIN_ENCRYPT_DATA =
      "KEY_LOGIN_ENCRYPT_DATA";

  /**
   * Stored only in this file, with apply(); the legacy store is not touched.
   */
  public void setLoginEncryptData(String data) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[847] & 1) > 0 && SwordProxy.proxyOneArg(data, this, 51577).isSupported) {
      return;
    }
    setString(KEY_LOGIN_ENCRYPT_DATA, data, true);
  }

  /**
   * Key: 登录类型
   */
  public static final String LOGIN_TYPE = "login_type";

  /**
   * Written with apply() under the public LOGIN_TYPE key, so it can be read back through
   * getInt(LOGIN_TYPE, ...).
   */
  public void setLoginType(int type) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[847] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(type, this, 51578).isSupported) {
      return;
    }
    setInt(LOGIN_TYPE, type, true);
  }

  /**
   * 杜比解码的方案
   */
  private static final String KEY_DOLBY_DECODE_TYPE =
      "key_dolby_decode_type";

  /**
   * Returns def when the key is absent, when preferences is null, or when the stored value is not
   * an int. This key has no legacy fallback.
   */
  public int getDolbyDecodeType(int def) {
    byte[] switches5 = SwordSwitches.switches5;
    if (switches5 != null && (switches5[849] & 1) > 0) {
      SwordProxyResult result = SwordProxy.proxyOneArg(def, this, 51593);
      if (result.isSupported) {
        return (Integer) result.result;
      }
    }
    return getInt(KEY_DOLBY_DECODE_TYPE, def);
  }

  /**
   * Whether the media-control service should set up its listeners in its own process: true for
   * the device models the server config lists under extraMediaProcess (UnitedConfig).
   */
  public boolean isNeedStartMediaProcess() {
    // Has no proxy check and reads none of this instance's preferences.
    return com.tencent.qqmusiccommon.appconfig.UnitedConfig.isExtraMediaProcessDevice();
  }
}
