// Stand-in for the TVK video player's device info helper (utils.DeviceUtils): network, screen, memory and CPU facts read from Android and /proc; phone identifiers stay empty.
package com.tencent.qqlive.mediaplayer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.tencent.qqlive.mediaplayer.config.PlayerEnv;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtils {

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 0 no network, 1 wifi, 2 mobile, 3 other. */
    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    /** The connected network's Android type, -1 when none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /** No signal reading is taken here. */
    public static int getNetStrength(Context context) {
        return 0;
    }

    public static String getGuid(Context context) {
        return PlayerEnv.getGuid();
    }

    public static int getMarketId(Context context) {
        return 0;
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }

    public static String getMac(Context context) {
        return "";
    }

    public static int getMcc(Context context) {
        return 0;
    }

    public static int getMnc(Context context) {
        return 0;
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? null : context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.heightPixels;
    }

    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** The decoding level the device is rated at: by its CPU cores here. */
    public static int getPlayerLevel() {
        return getCpuCoreNum();
    }

    public static int getCpuCoreNum() {
        return Runtime.getRuntime().availableProcessors();
    }

    private static long readLong(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(path)))) {
            String line = reader.readLine();
            return line == null ? 0L : Long.parseLong(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0L;
        }
    }

    /** In kHz. */
    public static long getCpuMaxFreq() {
        return readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    }

    /** In kHz. */
    public static long getCpuCurrentFreq() {
        return readLong("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /**
     * The CPU use in percent between two /proc/stat "cpu" lines taken at the start and the end of a
     * play; 0 when either is missing.
     */
    public static long getAverageCpuUsage(String start, String end) {
        long[] a = cpuTimes(start);
        long[] b = cpuTimes(end);
        if (a == null || b == null) {
            return 0L;
        }
        long total = b[0] - a[0];
        long idle = b[1] - a[1];
        return total <= 0 ? 0L : (total - idle) * 100 / total;
    }

    /** Total and idle jiffies of a "cpu user nice system idle ..." line. */
    private static long[] cpuTimes(String line) {
        if (line == null) {
            return null;
        }
        String[] parts = line.trim().split("\\s+");
        long total = 0;
        long idle = 0;
        try {
            for (int i = 1; i < parts.length; i++) {
                long v = Long.parseLong(parts[i]);
                total += v;
                if (i == 4) {
                    idle = v;
                }
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return new long[]{total, idle};
    }

    /** The device's type: 1 a phone (under 600dp on its short side), 2 a larger screen. */
    public static int getDeviceType() {
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600 ? 1 : 2;
    }
}
