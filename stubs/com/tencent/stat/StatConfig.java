// Stand-in for the MTA statistics SDK (com.tencent.stat): the settings of the statistics service.
// This stand-in sends nothing (see StatService); it only keeps what the app sets.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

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

    // Settings of the WDK statistics facade; with nothing sent, they are only kept.
    private static boolean debugEnable;
    private static boolean enableSmartReporting;
    private static int maxStoreEventCount;
    private static int maxBatchReportCount;
    private static boolean autoExceptionCaught;
    private static int maxSendRetryCount;
    private static int maxParallelTimmingEvents;
    private static boolean enableStatService = true;
    private static int maxSessionStatReportCount;
    private static boolean enableConcurrentProcess;
    private static String customUserId;
    // The online custom properties, which the SDK fetches from its server; none arrive here.
    private static final Properties customProperties = new Properties();

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static String getCustomProperty(String key) {
        return customProperties.getProperty(key);
    }

    public static String getCustomProperty(String key, String defaultValue) {
        return customProperties.getProperty(key, defaultValue);
    }

    public static void setEnableSmartReporting(boolean enable) {
        enableSmartReporting = enable;
    }

    public static void setMaxStoreEventCount(int count) {
        maxStoreEventCount = count;
    }

    public static void setMaxBatchReportCount(int count) {
        maxBatchReportCount = count;
    }

    public static void setAutoExceptionCaught(boolean caught) {
        autoExceptionCaught = caught;
    }

    public static void setMaxSendRetryCount(int count) {
        maxSendRetryCount = count;
    }

    public static void setMaxParallelTimmingEvents(int count) {
        maxParallelTimmingEvents = count;
    }

    public static void setEnableStatService(boolean enable) {
        enableStatService = enable;
    }

    public static void setMaxSessionStatReportCount(int count) {
        maxSessionStatReportCount = count;
    }

    public static void setEnableConcurrentProcess(boolean enable) {
        enableConcurrentProcess = enable;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }

    // Read back by the SDK's events (com.tencent.stat.event).
    private static String customAppVersion;
    private static org.json.JSONObject customConfig;
    private static int maxErrorLength = 4096;

    public static String getAppKey(Context context) {
        return appKey;
    }

    public static String getInstallChannel(Context context) {
        return installChannel;
    }

    public static String getCustomUserId(Context context) {
        return customUserId;
    }

    // The MID that the MID SDK hands out; with no MID server here, none is known.
    public static String getMid(Context context) {
        return null;
    }

    public static String getCustomAppVersion() {
        return customAppVersion;
    }

    public static org.json.JSONObject getCustomConfig() {
        return customConfig;
    }

    public static int getMaxErrorLength() {
        return maxErrorLength;
    }
}
