// Stand-in for the TVK video player's view report task (logic.H5Handler): sends the report's params with the common properties.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.report.Statistic;

import java.util.Map;
import java.util.Properties;

public class H5Handler implements Runnable {
    private final PlayerQualityReport report;
    private final Context context;
    private final Map<String, String> params;

    public H5Handler(PlayerQualityReport report, Context context, Map<String, String> params) {
        this.report = report;
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        Properties properties = new Properties();
        PlayerQualityReport.fillCommonProperties(report, properties);
        properties.putAll(params);
        Statistic.getInstance(context).trackEvent("boss_cmd_vod", properties);
    }
}
