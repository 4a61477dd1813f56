// Stand-in for the crash SDK's common-info store (comm.info.ComInfoManager): the app's and device's facts a crash report carries, read from the package manager and android.os.Build, and the app's key-values.
package com.lordaren.fireeye.crash.comm.info;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.lordaren.fireeye.crash.crashmodule.jni.NativeCrashHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class ComInfoManager {
    private static ComInfoManager instance;

    private final String sessionId = UUID.randomUUID().toString();
    private Context context;
    private String appVersion;
    private String deviceId;
    private final Map<String, String> userKeyValue = new HashMap<>();

    public String boundId;
    public String processName;
    public String sdkVersion = "";
    public String rdmUuid;
    public String deviceName = Build.MODEL;
    public String brand = Build.BRAND;
    public String osVersion = Build.VERSION.RELEASE;
    public String manifestVersionName;
    public int manifestVersionCode;
    public long resumeTime;
    public long pauseTime;
    public long lastSessionTime;
    public long intervalOfColdLaunch;
    public String currentPageName;
    public final List<String> pageTracingList = new ArrayList<>();
    public NativeCrashHandler nativeInterface;
    /** Whether this process uploads the crash records: the one process here does. */
    public boolean isUploadProcess = true;
    public final long launchTime = System.currentTimeMillis();

    public static synchronized ComInfoManager getInstance() {
        return instance;
    }

    /** The store, made from the app's context on the first call. */
    public static synchronized ComInfoManager getCommonInfo(Context context) {
        if (instance == null && context != null) {
            instance = new ComInfoManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private ComInfoManager(Context context) {
        this.context = context;
        this.boundId = context.getPackageName();
        this.processName = currentProcessName(context);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(boundId, 0);
            manifestVersionName = info.versionName;
            manifestVersionCode = info.versionCode;
            appVersion = info.versionName;
        } catch (Exception e) {
            appVersion = "";
        }
    }

    private static String currentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == pid) {
                    return p.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public String getAppId() {
        return boundId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** An id made once for this install and kept in the SDK's preferences. */
    public synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences sp = context.getSharedPreferences("fireeye_crash_info", Context.MODE_PRIVATE);
            deviceId = sp.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                sp.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    public String getCpuName() {
        return Build.HARDWARE;
    }

    public String getCpuType() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public String getCountryName() {
        return Locale.getDefault().getCountry();
    }

    /** Whether an su binary stands in one of the usual places. */
    public boolean getIsRooted() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    /** Drops the key-values the app set for its next report. */
    public synchronized void clearUserKeyValue() {
        userKeyValue.clear();
    }
}
