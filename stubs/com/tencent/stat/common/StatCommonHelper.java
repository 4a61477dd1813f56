// Stand-in for the statistics SDK's helper (com.tencent.stat.common.StatCommonHelper): B() hands
// out the SDK's shared logger, as the SDK's callers name it.
package com.tencent.stat.common;

public final class StatCommonHelper {
    private static final StatLogger LOGGER = new StatLogger("MtaSDK");

    private StatCommonHelper() {
    }

    public static StatLogger B() {
        return LOGGER;
    }

    private static final String PREFS = "mta_helper";

    public static boolean isStringValid(String s) {
        return s != null && s.trim().length() != 0;
    }

    public static String getAppVersion(android.content.Context context) {
        return getCurrentVersion(context);
    }

    public static String getCurrentVersion(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    // The next index of an event, kept across starts.
    public static synchronized Integer getNextEventIndex(android.content.Context context) {
        int index = StatPreferences.getInt(context, "event_index", 0) + 1;
        StatPreferences.putInt(context, "event_index", index);
        return index;
    }

    // 1 when the device is rooted (an su binary stands in a usual place), else 0.
    public static int getJailbreakFlag(android.content.Context context) {
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/"}) {
            if (new java.io.File(dir + "su").exists()) {
                return 1;
            }
        }
        return 0;
    }

    // 1 when the app is installed in the system partition.
    public static int getInsideAppFlag(android.content.Context context) {
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0 ? 1 : 0;
    }

    // Seconds between the device clock and the server's; no server time is known here.
    public static long getDiffTime(android.content.Context context, boolean refresh) {
        return 0L;
    }

    public static String getOperator(android.content.Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getNetworkOperatorName() : "";
    }

    // True on the first start after install: the first call sets the flag.
    public static boolean isFirstLaunch(android.content.Context context) {
        boolean first = StatPreferences.getInt(context, "first_launch_done", 0) == 0;
        if (first) {
            StatPreferences.putInt(context, "first_launch_done", 1);
        }
        return first;
    }
}
