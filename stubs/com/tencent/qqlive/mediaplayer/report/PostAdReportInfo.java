// Stand-in for the TVK video player's post-roll ad report info (report.PostAdReportInfo): what the ad player hands the quality report.
package com.tencent.qqlive.mediaplayer.report;

public class PostAdReportInfo {
    private boolean useP2p;
    private int playSource;
    private int reportType;
    private int duration;
    private String playUrl;
    private int adTime;
    private int adPlayTime;
    private int errCode;

    public boolean isUseP2p() {
        return useP2p;
    }

    public int getPlaySource() {
        return playSource;
    }

    public int getReportType() {
        return reportType;
    }

    public int getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getAdTime() {
        return adTime;
    }

    public int getAdPlayTime() {
        return adPlayTime;
    }

    public int getErrCode() {
        return errCode;
    }
}
