/*
 * Holds static build and app settings: version code, app ids and keys, log folder, OS string and
 * user agent. getBuildType returns 3, so isTestEnvironment is always true and getAppId,
 * getPublicKey and getAppSecret always take their test branch. loadVersionCode replaces the
 * default versionCode with one derived from the package's versionName, and getUserAgent reads
 * whichever value is current.
 */
package com.tencent.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.innovation.common.util.Resource;
import com.tencent.qqmusiccar.utils.Util4Car;

import java.io.File;

import kotlin.text.StringsKt;

public final class QQMusicConfig {
  /**
   * Default until loadVersionCode or setVersionCode runs.
   */
  public static int versionCode = 1090518;
  private static String osVersion;

  public static int getVersionCode() {
    return versionCode;
  }

  public static int getBuildType() {
    return 3;
  }

  public static String getAppId() {
    if (isTestEnvironment()) {
      return "YOUR_TEST_APP_ID";
    }
    return "YOUR_APP_ID";
  }

  /**
   * Returns one of two fixed key strings, picked by the test-environment flag.
   */
  public static String getPublicKey() {
    if (isTestEnvironment()) {
      return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArivOgzVs5pVhDiH5qFtrseTQmQGBO5plIxloSA75yhUj1J4IBHouq/6nXPiSgt0f4Ccws1ctcTqGFgfVGFUWK0DOWcNughBiIVGTf4MXvrspeMF8Lt5X8risFyYNsCWwfZZB/Vv0TEFU61KUIa7yH1vlcCAxnaFfMxjmdQs4I7o+KZPz5Bz0PBk6SmVE/jQdszmzXTNkHp1QG7CagQm6gDMtxNiu5xHsD4i3tf9URdeY4vpG2jjTQbPM2cZgJKcmqhmegxg7FZKG/bqFP5WvmABm3Dwy0paq7aLj81q20cxGnOtzvwsKz22RbQWMJQsPYP41vM+py+XOqqlP42ekRQIDAQAB";
    } else {
      return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjr26yoNBQW+8bOGiJm1gtNHEyR+4E6uwXrG9169mJlghP7hTwzjtXK7zN41D1of1Y2qhnKa3LMwgUmSH8dvajjI4Key8S8yyak0Cc5PhOaw7I3GSDP5Wy6H2jN59RHWeZvi06nBKDaRUg+ymf6HQBIi/dZ1u08mpXLl0VmD6fjUDt3Gm5FZ6CBBY8uCVwg+1SX36uQXgFWjpuO/Ejxl6osSxE4CuTXm+XOW47uK35B/e+xDuCAvjPeIs9/v2zOp3YnQoe45plvSQDTqoff5sJ2QoznOHrhykhjrHp8xsWxs7EviXEdx3Fi8Wtpxh1NyXRFx1AKCmToP0H8MlacjdOQIDAQAB";
    }
  }

  /**
   * The maker's FireEye (crash/APM) app id; like the app id above it is not part of the sources,
   * so a placeholder stands in (the same one FireEyeApmProvider falls back to).
   */
  public static String getFireEyeAppId() {
    return "YOUR_FIREEYE_APP_ID";
  }

  public static String getAppSecret() {
    if (isTestEnvironment()) {
      return "YOUR_TEST_APP_SECRET";
    }
    return "YOUR_APP_ID";
  }

  public static boolean isUnusedFlag() {
    return false;
  }

  /**
   * Whether this is the TME platform build of the app, which names its TME app id in log uploads;
   * the car build is not.
   */
  public static boolean isTmeApp() {
    return false;
  }

  public static boolean isTestEnvironment() {
    return getBuildType() == 3;
  }

  public static void setVersionCode(final int versionCode) {
    QQMusicConfig.versionCode = versionCode;
  }

  /**
   * Uses the logger's current file path when set. Otherwise the default is built from the global
   * context.
   */
  public static String getLogDir() {
    String logPath = MLog.getLogFilePath();
    if(TextUtils.isEmpty(logPath)) {
      logPath = getLogDirOrDefault(Resource.getContext());
    }
    return logPath;
  }

  public static String getLogDirOrDefault(final Context context) {
    String logPath = MLog.getLogFilePath();
    if (TextUtils.isEmpty(logPath)) {
      // Fallback is "<filesDir>/log/", with a trailing separator.
      logPath = context.getFilesDir().getAbsolutePath() + File.separator + "log" + File.separator;
    }
    return logPath;
  }

  public static void loadVersionCode(Context context) {
    try {
      PackageManager packageManager = context.getPackageManager();
      String packageName = context.getPackageName();
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      if (packageInfo != null) {
        // A null versionName throws here, before versionCode is reset, so the old value is kept.
        String[] versionCodes = packageInfo.versionName.split("\\.");
        versionCode = 0;
        for (int i = 0; i < versionCodes.length; i++) {
          String tempString = versionCodes[i];
          // The "-debug" tag is removed before parsing, so "1.2.3-debug" yields 3 for that part.
          if (tempString.endsWith("-debug")) {
            tempString = StringsKt.substringBefore(tempString, "-debug", tempString);
          }
          // Each part is weighted by 10^(6-2i): "10.9.5" gives 10,000,000 + 90,000 + 500 =
          // 10,090,500. Math.pow makes this double arithmetic, and the sum is truncated to int.
          versionCode = (int) (versionCode + Integer.parseInt(tempString) * Math.pow(10, 6 - i * 2));
        }
        MLog.d("QQMusicConfig", "config_app_version_number: " + versionCode);
      }
    } catch (Exception e) {
      MLog.e("QQMusicConfig", " E : ", e);
    }
  }

  public static String getSystemVersion() {
    // Built once and cached; the "android" prefix stays even if reading RELEASE fails.
    if (TextUtils.isEmpty(osVersion)) {
      osVersion = "android";
      try {
        String version = Build.VERSION.RELEASE;
        if (version != null && version.length() > 0) {
          // Full-width parentheses become ASCII ones, so the version can sit inside getUserAgent's
          // parentheses.
          version = version.replace("（", "(").replace("）", ")");
          osVersion += " " + version;
        }
      } catch (Throwable e) {
        MLog.e("QQMusicConfig", e);
      }
    }
    return osVersion;
  }

  public static String getUserAgent() {
    // For example "QQMusic 1090518(android 9)".
    return "QQMusic" + " " + getVersionCode() + "(" + getSystemVersion() + ")";
  }

  public static boolean isAndroidO() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
  }

  /** True in debuggable builds. */
  public static boolean isDebug() {
    return QQMusicUtil.isDebuggable(Resource.getContext());
  }

  public static boolean isQQMusicAvailable() {
    return QQMusicUtil.isDebuggable(Resource.getContext());
  }

  /** True when this build runs on the pad channel. */
  public static boolean isPad() {
    return Util4Car.isPadChannel(ChannelConfig.getChannelId());
  }
}
