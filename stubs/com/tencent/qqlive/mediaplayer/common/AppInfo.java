// Stand-in for the TVK video player's app info (common.AppInfo): its config id, from the setting tvk.confid (empty by default).
package com.tencent.qqlive.mediaplayer.common;

public class AppInfo {
    public static String getConfId() {
        return System.getProperty("tvk.confid", "");
    }
}
