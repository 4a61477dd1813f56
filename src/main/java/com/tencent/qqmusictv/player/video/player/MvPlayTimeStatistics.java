package com.tencent.qqmusictv.player.video.player;

/**
 * 记录视频播放耗时
 */
public class MvPlayTimeStatistics {

    /**
     * Each duration field first holds a start timestamp and then the elapsed milliseconds. -1
     * means not started.
     */
    private static long baseTime = -1;
    private static long loadDuration = -1;
    private static long downloadM3u8Duration = -1;//下载m3u8耗时
    private static long startPlayDuration = -1;//准备播放耗时
    private static boolean reported = false;//是否上报过耗时，只上报一次

    private MvPlayTimeStatistics() {
        baseTime = System.currentTimeMillis();
        loadDuration = -1;
        downloadM3u8Duration = -1;
        startPlayDuration = -1;
        reported = false;
    }

    /**
     * Turns the stored start time into elapsed milliseconds and starts timing play from now. It
     * does nothing once the report has been sent.
     */
    public static void notifyDownloadM3u8() {
        if (downloadM3u8Duration > 0 && !reported) {
            downloadM3u8Duration = System.currentTimeMillis() - downloadM3u8Duration;
            startPlayDuration = System.currentTimeMillis();
            QVLog.i("MvPlayTimeStatistics", "notifyDownloadM3u8 mDownloadM3u8Duration = " + downloadM3u8Duration);
        }
    }

    //开始播放
    public static void notifyStartPlay() {
        if (startPlayDuration > 0 && !reported) {
            startPlayDuration = System.currentTimeMillis() - startPlayDuration;
            QVLog.i("MvPlayTimeStatistics", "notifyStartPlay mStartPlayDuration = " + startPlayDuration);
        }
    }

    /**
     * The first call uses up the single report, even when some durations are missing and nothing
     * is sent.
     */
    public static void reportFirstBufferStep(long duration) {
        if (reported) {
            return;
        }
        reported = true;
        if (loadDuration > 0 && downloadM3u8Duration > 0
                && startPlayDuration > 0 && duration > 0) {
            MVVideoProxyStatistics
                    .reportFirstBufferStepDuration(duration, loadDuration, downloadM3u8Duration,
                            startPlayDuration);
        }
    }

    /**
     * A new play starts: timing starts again from now and the report may be sent once more.
     */
    public static void startPlay() {
        baseTime = System.currentTimeMillis();
        loadDuration = -1;
        downloadM3u8Duration = -1;
        startPlayDuration = -1;
        reported = false;
    }

    /**
     * The play has reached its first buffer, which ends the start-play step.
     */
    public static void startBuffer() {
        notifyStartPlay();
    }

    /**
     * The first buffer step began at startTime (ms since the epoch): reports its duration up to now.
     */
    public static void setStartBufferTime(long startTime) {
        reportFirstBufferStep(System.currentTimeMillis() - startTime);
    }

    public static void reset() {
        baseTime = System.currentTimeMillis();
    }


}
