// Stand-in for the TVK video player manager's report callback of url plays (UrlReportCallback, split out of the manager): the manager's PlaybackReporter.ReportCallback.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;

public class UrlReportCallback implements PlaybackReporter.ReportCallback {
    private final MediaPlayerManager manager;

    public UrlReportCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
