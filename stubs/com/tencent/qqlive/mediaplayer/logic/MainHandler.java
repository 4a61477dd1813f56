// Stand-in for the TVK video player's play finish report task (logic.MainHandler): sends the report's params with the common properties under the report's command.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.report.Statistic;

import java.util.Map;
import java.util.Properties;

public class MainHandler implements Runnable {
    private final PlayerQualityReport report;
    private final Map<String, String> params;
    private final Context context;
    private final String cmd;

    public MainHandler(PlayerQualityReport report, Map<String, String> params, Context context, String cmd) {
        this.report = report;
        this.params = params;
        this.context = context;
        this.cmd = cmd;
    }

    @Override
    public void run() {
        Properties properties = new Properties();
        PlayerQualityReport.fillCommonProperties(report, properties);
        properties.putAll(params);
        Statistic.getInstance(context).trackEvent(cmd, properties);
    }
}
