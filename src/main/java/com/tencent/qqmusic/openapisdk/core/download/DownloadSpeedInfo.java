/*
 * A plain mutable holder: the constructor and setters store each value as given, with no range
 * check and no link between fields, so callers must compute any ratio, such as a percentage,
 * themselves.
 */
package com.tencent.qqmusic.openapisdk.core.download;

/**
 * Progress of one download: bytes written so far, bytes in all and current speed (bytes per
 * second).
 */
public class DownloadSpeedInfo {
    private long downloadedSize;
    private long totalSize;
    private long speed;

    /**
     * All three parameters are long, so the compiler cannot catch arguments passed in the wrong
     * order (downloaded, total, speed).
     */
    public DownloadSpeedInfo(long downloadedSize, long totalSize, long speed) {
        this.downloadedSize = downloadedSize;
        this.totalSize = totalSize;
        this.speed = speed;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }
}
