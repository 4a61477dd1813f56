// Stand-in for the TVK video player's the playback reporter (report.PlaybackReporter).
package com.tencent.qqlive.mediaplayer.report;

public class PlaybackReporter {
}
