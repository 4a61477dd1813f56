// Stand-in for the TVK video player's the play report helpers (report.PlayReportUtils).
package com.tencent.qqlive.mediaplayer.report;

public class PlayReportUtils {
}
