/*
 * Sets up statistics reporting through com.tencent.stat. init sets two StatConfig flags, starts
 * StatService with the context and then calls configureStat, which sets the app key, install
 * channel, send strategy and report URL.
 */
package com.tencent.qqmusiccommon.util;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

public class QQMusicMTAReportUtil {
    /**
     * Log tag, used only for the success line in init.
     */
    private static String tag = "playstuck";

    public static void init(Context context) {
        // 热补丁开关：被补丁接管时直接返回
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[131] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(context, null, 1053).isSupported) {
            return;
        }
        StatConfig.Z(true);
        StatConfig.Y(false);
        StatService.d(context);
        configureStat();
        MLog.i(tag, "initMtaConfig success");
    }

    /**
     * Private and called only from init, after StatService has been started.
     */
    private static void configureStat() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[131] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, null, 1054).isSupported) {
            return;
        }
        StatConfig.setAppKey("YOUR_MTA_APP_KEY");
        StatConfig.setInstallChannel("playcar");
        // With the periodic strategy and a 30-minute period, collected events are sent in batches
        // every 30 minutes instead of as they occur.
        StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
        StatConfig.setSendPeriodMinutes(30);
        StatConfig.a0(true);
        StatConfig.setStatReportUrl("http://sngmta.qq.com:80/mstat/report/");
    }
}
