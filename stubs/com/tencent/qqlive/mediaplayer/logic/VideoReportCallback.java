// Stand-in for the TVK video player manager's report callback of on-demand plays (VideoReportCallback, split out of the manager): the manager's PlaybackReporter.ReportCallback.
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.report.PlaybackReporter;

public class VideoReportCallback implements PlaybackReporter.ReportCallback {
    private final MediaPlayerManager manager;

    public VideoReportCallback(MediaPlayerManager manager) {
        this.manager = manager;
    }
}
