// Stand-in for the TVK video player's snapshot report info (logic.SnapshotReportInfo): what a screenshot hands the quality report.
package com.tencent.qqlive.mediaplayer.logic;

public class SnapshotReportInfo {
    private String format;
    private int width;
    private int height;
    private int errCode;
    private int duration;
    private int fileSize;
    private int quality;
    private int source;

    public String getFormat() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getErrCode() {
        return errCode;
    }

    public int getDuration() {
        return duration;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getQuality() {
        return quality;
    }

    public int getSource() {
        return source;
    }
}
