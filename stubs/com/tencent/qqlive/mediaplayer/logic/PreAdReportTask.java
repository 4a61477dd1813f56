// Stand-in for the TVK video player's pre-roll ad report task (logic.PreAdReportTask): sends the report's params with the common properties.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.report.Statistic;

import java.util.Map;
import java.util.Properties;

public class PreAdReportTask implements Runnable {
    private final PlayerQualityReport report;
    private final Map<String, String> params;
    private final Context context;

    public PreAdReportTask(PlayerQualityReport report, Map<String, String> params, Context context) {
        this.report = report;
        this.params = params;
        this.context = context;
    }

    @Override
    public void run() {
        Properties properties = new Properties();
        PlayerQualityReport.fillCommonProperties(report, properties);
        properties.putAll(params);
        Statistic.getInstance(context).trackEvent("boss_cmd_vod", properties);
    }
}
