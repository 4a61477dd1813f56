// Stand-in for the TVK video player's play report helpers (report.PlayReportUtils): adds the player's report params to a play url.
package com.tencent.qqlive.mediaplayer.report;

import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.config.PlayerConfig;

public class PlayReportUtils {
    public static String fillUrlParams(String url) {
        String params = PlayerConfig.getReportParam();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(params)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
