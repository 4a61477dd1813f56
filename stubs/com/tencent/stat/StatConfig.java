// Stand-in for the MTA statistics SDK (com.tencent.stat): the settings of the statistics service.
// This stand-in sends nothing (see StatService); it only keeps what the app sets.
package com.tencent.stat;

public class StatConfig {
    private static String appKey;
    private static String installChannel;
    private static StatReportStrategy statSendStrategy = StatReportStrategy.APP_LAUNCH;
    private static int sendPeriodMinutes;
    private static String statReportUrl;
    // Switches the app sets under the SDK's short names, whose meaning isn't known.
    private static boolean y;
    private static boolean z;
    private static boolean a0;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
        statSendStrategy = strategy;
    }

    public static void setSendPeriodMinutes(int minutes) {
        sendPeriodMinutes = minutes;
    }

    public static void setStatReportUrl(String url) {
        statReportUrl = url;
    }

    public static void Y(boolean value) {
        y = value;
    }

    public static void Z(boolean value) {
        z = value;
    }

    public static void a0(boolean value) {
        a0 = value;
    }
}
