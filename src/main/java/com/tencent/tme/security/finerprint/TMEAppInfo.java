package com.tencent.tme.security.finerprint;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.tencent.tme.security.log.TMESecLog;
import com.tencent.tme.security.utils.TMESharedPreference;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about this app and the apps installed beside it, for the collected device data and for
 * the native side (commands 407 to 410). A process-wide singleton that keeps the first Context it
 * is given. Like TMEDeviceSupport, the readers give "SE" when there is no context.
 */
public class TMEAppInfo {

    /** The SDK version sent with every collection (also passed to the native command 104). */
    private static final String SDK_VERSION = "1.1.6.3";
    private static final String UUID_KEY = "tmesec_uuid";

    private static volatile TMEAppInfo instance;

    private final Context context;
    private String secretKey = "";

    private TMEAppInfo(Context context) {
        this.context = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static TMEAppInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (TMEAppInfo.class) {
                if (instance == null) {
                    instance = new TMEAppInfo(context);
                }
            }
        }
        return instance;
    }

    /** The server-issued key of the current collection ("" for providers without one). */
    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey == null ? "" : secretKey;
    }

    /** The detection point the collection is tied to: the secret key set for it. */
    public String getDetectPoint() {
        return secretKey;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getPackageName(Context context) {
        if (context == null) {
            return "SE";
        }
        return context.getPackageName();
    }

    public String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context, 0);
        if (info == null) {
            return context == null ? "SE" : "";
        }
        return info.versionName == null ? "" : info.versionName;
    }

    /** MD5 (lower-case hex) of the app's first signing certificate; "" when it cannot be read. */
    @SuppressWarnings("deprecation")
    public String getAppSignature(Context context) {
        PackageInfo info = packageInfo(context, PackageManager.GET_SIGNATURES);
        if (info == null) {
            return context == null ? "SE" : "";
        }
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format(Locale.US, "%02x", b));
            }
            return builder.toString();
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return "";
        }
    }

    /** When the app was first installed, in milliseconds. */
    public String getAppInstallTime(Context context) {
        PackageInfo info = packageInfo(context, 0);
        if (info == null) {
            return context == null ? "SE" : "";
        }
        return String.valueOf(info.firstInstallTime);
    }

    /** The running processes this app can see, joined by "|" inside parentheses. */
    public String getAppRunningList(Context context) {
        if (context == null) {
            return "SE";
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            List<String> names = new ArrayList<>();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    names.add(process.processName);
                }
            }
            return "(" + TextUtils.join("|", names) + ")";
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return "";
        }
    }

    /** How many packages are installed (as far as this app can see). */
    public String getAppNumber(Context context) {
        if (context == null) {
            return "SE";
        }
        try {
            return String.valueOf(context.getPackageManager().getInstalledPackages(0).size());
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return "";
        }
    }

    /** An id made once per install and kept in the SDK's store. */
    public synchronized String getUUID() {
        if (context == null) {
            return "SE";
        }
        TMESharedPreference preference = TMESharedPreference.getInstance(context);
        String stored = preference.getString(UUID_KEY);
        if (TextUtils.isEmpty(stored)) {
            stored = UUID.randomUUID().toString();
            preference.putString(UUID_KEY, stored);
        }
        return stored;
    }

    /** Package names of the installed user apps (users true) or of the system apps (false). */
    public List<String> getAppList(Context context, boolean users) {
        List<String> result = new ArrayList<>();
        if (context == null) {
            return result;
        }
        try {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                ApplicationInfo app = info.applicationInfo;
                boolean system = app != null && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (system != users) {
                    result.add(info.packageName);
                }
            }
        } catch (Throwable e) {
            TMESecLog.logException(e);
        }
        return result;
    }

    /** This app as "(package|versionName|versionCode)". */
    @SuppressWarnings("deprecation")
    public String getAppInfo() {
        PackageInfo info = packageInfo(context, 0);
        if (info == null) {
            return context == null ? "SE" : "";
        }
        return String.format(Locale.US, "(%s|%s|%d)", info.packageName,
                info.versionName == null ? "" : info.versionName, info.versionCode);
    }

    public boolean isInstalled(String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return false;
        }
    }

    /** This app's install details as "(firstInstallTime|lastUpdateTime|sourceDir)". */
    public String getAppDetail(Context context) {
        PackageInfo info = packageInfo(context, 0);
        if (info == null) {
            return context == null ? "SE" : "";
        }
        String sourceDir = info.applicationInfo == null ? "" : info.applicationInfo.sourceDir;
        return String.format(Locale.US, "(%d|%d|%s)", info.firstInstallTime,
                info.lastUpdateTime, sourceDir == null ? "" : sourceDir);
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (Throwable e) {
            TMESecLog.logException(e);
            return null;
        }
    }
}
