// Stand-in for the TVK video player's host app info (config.AppInfo): the app's context and the login and config values the host hands the SDK, empty until it does.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import com.tencent.qqmusiccar.MusicApplication;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    private static volatile String qq;
    private static volatile String openId;
    private static volatile String vuserId;
    private static volatile String staGuid = "";
    private static volatile int mainLogin;
    private static volatile int configId;
    private static final Map<String, String> extraReportParams = new HashMap<>();

    public static Context getContext() {
        return MusicApplication.getContext();
    }

    public static String getQq() {
        return qq;
    }

    public static String getOpenId() {
        return openId;
    }

    public static int getMainLogin() {
        return mainLogin;
    }

    public static String getVuserId() {
        return vuserId;
    }

    public static String getStaGuid() {
        return staGuid;
    }

    public static int getConfigId() {
        return configId;
    }

    public static int getPlayerConfigId() {
        return PlayerEnv.getPlayerConfigId();
    }

    public static Map<String, String> getExtraReportParams() {
        return extraReportParams;
    }
}
