// Stand-in for the TVK video player's settings (config.PlayerConfig): the extra parameters its play report carries.
package com.tencent.qqlive.mediaplayer.config;

public class PlayerConfig {
    private static String reportParam = "";

    public static String getReportParam() {
        return reportParam;
    }
}
