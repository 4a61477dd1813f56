package com.tencent.qqmusic.innovation.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Facts about the phone and the installed app: OS and model, processor, app version, process
 * name and the SIM's carrier.
 */
public class Util4Phone {

    private static final String TAG = "Util4Phone";

    /**
     * True when the device runs at least the given API level. The second number is the minor
     * release within that level, which Android does not report, so it is not compared.
     */
    public static boolean isSdkAtLeast(int sdkInt, int minor) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** Maker and model, e.g. "Xiaomi MI 8". */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The processor named by /proc/cpuinfo ("Hardware", else "Processor" or "model name"), or
     * Build.HARDWARE when the file names none.
     */
    public static String getProcessorName() {
        String hardware = null;
        String processor = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if ("Hardware".equals(key)) {
                    hardware = value;
                } else if (processor == null && ("Processor".equals(key) || "model name".equals(key))) {
                    processor = value;
                }
            }
        } catch (Exception e) {
            MLog.e(TAG, "[getProcessorName] " + e);
        }
        if (!TextUtils.isEmpty(hardware)) {
            return hardware;
        }
        if (!TextUtils.isEmpty(processor)) {
            return processor;
        }
        return Build.HARDWARE;
    }

    /** The version name of the installed app, or null when the package cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            MLog.e(TAG, "[getAppVersion] " + e);
            return null;
        }
    }

    /** The name of the process this code runs in, or its pid as text when it is not listed. */
    public static String getCurrentProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return String.valueOf(pid);
    }

    public static boolean isChinaMobile(Context context) {
        String op = getSimOperator(context);
        return "46000".equals(op) || "46002".equals(op) || "46004".equals(op) || "46007".equals(op)
                || "46008".equals(op);
    }

    public static boolean isChinaUnicom(Context context) {
        String op = getSimOperator(context);
        return "46001".equals(op) || "46006".equals(op) || "46009".equals(op);
    }

    public static boolean isChinaTelecom(Context context) {
        String op = getSimOperator(context);
        return "46003".equals(op) || "46005".equals(op) || "46011".equals(op);
    }

    /** MCC and MNC of the SIM ("46000"), or null when there is no SIM or no telephony. */
    private static String getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getSimOperator();
        } catch (Exception e) {
            MLog.e(TAG, "[getSimOperator] " + e);
            return null;
        }
    }
}
