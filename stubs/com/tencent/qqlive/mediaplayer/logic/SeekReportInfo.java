// Stand-in for the TVK video player's seek report info (logic.SeekReportInfo): one seek's positions and buffering, and how many seek reports a play has sent.
package com.tencent.qqlive.mediaplayer.logic;

public class SeekReportInfo {
    private int reportCount;
    private long lastReportTime;
    private long bufferStartTime;
    private long bufferEndTime;
    private long startPosition;
    private long targetPosition;
    private int seekType;
    private int playerState;

    public int getReportCount() {
        return reportCount;
    }

    public void increaseReportCount() {
        reportCount++;
    }

    public long getLastReportTime() {
        return lastReportTime;
    }

    public void setLastReportTime(long time) {
        lastReportTime = time;
    }

    public long getBufferStartTime() {
        return bufferStartTime;
    }

    public long getBufferEndTime() {
        return bufferEndTime;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public long getTargetPosition() {
        return targetPosition;
    }

    public int getSeekType() {
        return seekType;
    }

    public int getPlayerState() {
        return playerState;
    }
}
