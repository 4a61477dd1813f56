// Stand-in for the TVK video player's settings (config.PlayerConfig): the extra parameters its play report carries, the app context, and the login and report values of the current play.
package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlayerConfig {
    private static String reportParam = "";
    /** Take the duration from the video info CGI rather than from the player. */
    public static boolean forceNetVideoDuration = false;
    private static String uin = "";
    private static String openId = "";
    private static String wxOpenId = "";
    private static String vuserId = "";
    private static String accessToken = "";
    private static int loginType;
    private static String reportExtraInfo = "";
    private static final Map<String, String> reportInfoMap = new HashMap<>();

    public static Context getContext() {
        return AppInfo.getContext();
    }

    public static void setUin(String value) {
        uin = value;
    }

    public static void setOpenId(String value) {
        openId = value;
    }

    public static void setWxOpenId(String value) {
        wxOpenId = value;
    }

    public static void setVuserId(String value) {
        vuserId = value;
    }

    public static void setAccessToken(String value) {
        accessToken = value;
    }

    /** 1 QQ, 2 WeChat, 0 other. */
    public static void setLoginType(int value) {
        loginType = value;
    }

    public static void setReportExtraInfo(String value) {
        reportExtraInfo = value;
    }

    public static void setReportInfoMap(Map<String, String> map) {
        reportInfoMap.clear();
        if (map != null) {
            reportInfoMap.putAll(map);
        }
    }

    public static String getReportParam() {
        return reportParam;
    }
}
