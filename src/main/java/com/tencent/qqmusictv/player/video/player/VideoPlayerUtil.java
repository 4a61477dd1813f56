/*
 * Static helpers that prepare and drive the video proxy and player around MV playback. They size
 * the proxy's disk cache by free space and install a play reporter: most of its hooks do nothing,
 * but some log retries and one measures how much of an HLS segment list is already cached. They
 * also route the player library's log into the app log, pick a definition an MV actually offers,
 * and hold a screen-dim wake lock from player start to release. The wake lock is one shared static
 * that is created on first use and reused after that.
 */
package com.tencent.qqmusictv.player.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;
import android.os.StatFs;

import com.tencent.qqmusic.PlayerConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.proxy.VideoManager;
import com.tencent.qqmusic.report.IVideoReporter;
import com.tencent.qqmusic.report.ReportState;
import com.tencent.qqmusic.video.mvinfo.MvInfo;
import com.tencent.qqmusictv.player.core.MvDefinitionInfo;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IjkLog;
import tv.danmaku.ijk.media.player.IjkLogConfig;

public class VideoPlayerUtil {
    /**
     * Created once by keepScreenOn2 and never reset to null, so later starts and stops reuse the
     * same lock object.
     */
    private static PowerManager.WakeLock wakeLock;
    /**
     * Reporter that registerVideoReporter hands to PlayerConfig; most callbacks are empty,
     * getReportState answers null and getLocalStoreTotalCountLimit answers 0, so only the retry,
     * open and m3u8 hooks below have any effect.
     */
    private static IVideoReporter videoReporter = new IVideoReporter() {
        public void addVideoPlayTimeRange(String str, long j) {
        }

        public void addVideoVisibilityEvent(Map<String, String> map) {
        }

        public void bufferingBegin(String str, boolean z) {
        }

        public void bufferingEnd(String str, boolean z) {
        }

        public void cancelPlayVideo(String str) {
        }

        public void completePlayVideo(String str) {
        }

        public void downloadFinish(String str, String str2, String str3, long j, long j2) {
        }

        public void downloadResult(String str, long j, String str2) {
        }

        public void downloadServerCost(String str, String str2, long j, long j2, long j3) {
        }

        public void downloadServerIp(String str, String str2) {
        }

        public void downloadSizeAndDuration(String str, String str2, long j, long j2, long j3, long j4) {
        }

        public void failPlayVideo(String str, int i, long j, int i2, String str2) {
        }

        public long getLocalStoreTotalCountLimit() {
            return 0;
        }

        public ReportState getReportState(String str) {
            return null;
        }

        public void getResponseCodeCost(String str, String str2, String str3, String str4, int i, long j,
                int i2, int i3) {
        }

        public void getResponseCodeStart(String str, String str2, String str3, String str4, long j) {
        }

        public void getSafeUrlOccurred(long j) {
        }

        public void justReportVideoEventToDc00321(String str, long j) {
        }

        public void loopPlayVideo(String str) {
        }

        public void makeConnectionStart(String str, String str2, String str3, int i) {
        }

        public void mediaPlayerOnInfo(String str, int i, int i2) {
        }

        public void onHeaderException(boolean z, String str, String str2, int i, String str3, String str4,
                Map<String, List<String>> map, String str5, int i2) {
        }

        public void onUrlRedirectError(String str, String str2, String str3, String str4, String str5, long j,
                String str6) {
        }

        public void openFail(String str, String str2, String str3, int i, int i2, int i3, long j) {
        }

        public void openSuccess(String str, String str2, String str3, int i, int i2, int i3, long j) {
        }

        public void preLoadOccurred(String str, String str2, long j) {
        }

        public void prepareAdvVideoReportInfo(String str, int i) {
        }

        public void prepareReportForDc00321(Object obj) {
        }

        public void progressBarSeekingBegin(String str, long j, boolean z) {
        }

        public void progressBarSeekingEnd(String str, long j) {
        }

        public void readStart(String str, String str2, String str3) {
        }

        public void realPlayVideo(String str, boolean z) {
        }

        public void reportVideoDecodeScore(int i) {
        }

        public void serverError(String str, String str2, String str3, URL url, Object obj, String str4,
                Map<String, List<String>> map) {
        }

        public void setExtraData(String str, String str2, Object obj) {
        }

        public void setVideoDurationAndStartPlayPosition(String str, long j, long j2) {
        }

        public void setVideoResolution(String str, long j, long j2) {
        }

        public void setVideoUuid(String str) {
        }

        public void stopPlayVideo(String str, long j, int i) {
        }

        public void twoThreadWriteOneFile(String str, Uri uri, String str2, String str3, String str4) {
        }

        public void urlRedirectOccurred(String str, String str2, String str3, long j, long j2) {
        }

        public void urlRedirectStart(String str, String str2, String str3, String str4, String str5, long j,
                long j2) {
        }

        public void vKeyUpdateOccurred(String str, long j) {
        }

        public void reTryOpenStart(String s, String s1, String s2, long l) {
            QVLog.log("VideoPlayerUtil", "reTryOpenStart s = " + s + ", s1 = " + s1 + ", s2 = " + s2 + ", l = " + l);
        }

        public void reTryReadStart(String s, String s1, String s2, long l) {
            QVLog.log("VideoPlayerUtil", "reTryReadStart s = " + s + ", s1 = " + s1 + ", s2 = " + s2 + ", l = " + l);
        }

        public void tryOpenStart(String s, String s1, String s2) {
            QVLog.log("VideoPlayerUtil", "tryOpenStart s = " + s + ", s1 = " + s1 + ", s2 = " + s2);
        }

        // When the parsed playlist has segment URLs, counts an m3u8 download, then on a pool
        // thread reports the cached rate of the first segment and the mean over all segments. For
        // example, rates 1.0, 0.5 and 0 give a first rate of 1.0 and an average of 0.5. A null or
        // empty list reports nothing, which also keeps the division below from dividing by zero.
        public void parserM3u8(final String videoId, String httpBitRateUrl, final ArrayList<String> urls) {
            if (urls != null && !urls.isEmpty()) {
                MvPlayTimeStatistics.notifyDownloadM3u8();
                PriorityThreadPool.getDefault().submit(new ThreadPool.Job<Void>() {
                    @Override
                    public Void run(ThreadPool.JobContext jobContext) {
                        double rateOfCached = VideoManager.getInstance().getCachedSizeRate(urls.get(0));
                        double rates = 0;
                        for (String url : urls) {
                            rates += VideoManager.getInstance().getCachedSizeRate(url);
                        }
                        // urls.size() is at least 1 here because of the guard above.
                        double averageRate = rates / urls.size();
                        MVVideoProxyStatistics.reportCacheHit(urls.size(), rateOfCached, averageRate);
                        return null;
                    }
                });
            }
        }

        @Override
        public void startPlayVideo(String videoId, String httpBitRateUrl, long startPosition,
                long refVideoId, boolean useCache, String isSmooth, int isLocal, boolean isSee,
                boolean skipAd) {
        }

        @Override
        public void startPlayVideo(String videoId, String httpBitRateUrl, long startPosition,
                long refVideoId, boolean useCache, String isSmooth, int isLocal, boolean isSee,
                boolean skipAd, int selectIp) {
        }

        @Override
        public void startPlayVideo(String videoId, String httpBitRateUrl, long startPosition,
                long refVideoId,
                boolean useCache, String isSmooth, int isLocal, boolean isSee, boolean skipAd,
                int selectIp,
                boolean useWSCDN) {
        }
    };

    private VideoPlayerUtil() {
    }

    public static void cancelAllPreload() {
        VideoManager.getInstance().cancelAllPreloadAsync();
    }

    /**
     * The cache always goes to the app-private "video_cache" directory (getDir with mode 0). Its
     * byte limit is first set to 512 MiB and then resized by the free space that directory
     * reports, before VideoManager is started with this configuration.
     */
    public static void initVideoCache() {
        // This is the only PlayerConfig.init call shown, so the getInstance calls here and in
        // registerVideoReporter depend on it having run.
        PlayerConfig.init(UtilContext.getContext());
        // 536870912 bytes = 512 × 1024 × 1024, i.e. 512 MiB.
        PlayerConfig.getInstance().setCacheMaxBytes(536870912L);
        QVLog.log("VideoPlayerUtil", "external cache dir is unavailable, use internal cache dir.");
        File cacheDir = UtilContext.getContext().getDir("video_cache", 0);
        PlayerConfig.getInstance().setCacheDir(cacheDir.getAbsolutePath());
        // getDir has just created the directory, so StatFs measures the volume it sits on. A
        // failure yields 0 and therefore a zero cache limit below.
        long remainSpace = getAvailableSpaceMb(cacheDir.getAbsolutePath());
        QVLog.log("VideoPlayerUtil", "remainSpace is " + remainSpace);
        // remainSpace is in megabytes: 2048 MB = 2 GB, 512 MB
        if (remainSpace > 2048L) {
            // More than 2048 MB free keeps the 512 MiB limit.
            PlayerConfig.getInstance().setCacheMaxBytes(536870912L);
        } else if (remainSpace > 512L) {
            // 134217728 = 128 × 1024 × 1024; for example, 1000 MB free lands here.
            PlayerConfig.getInstance().setCacheMaxBytes(134217728L);
        } else {
            // 512 MB or less free, including the 0 returned when the space can't be read, sets a
            // zero limit.
            PlayerConfig.getInstance().setCacheMaxBytes(0L);
        }

        VideoManager.init(UtilContext.getContext());
        PlayerConfig.getInstance().setVideoKeyGenerator(new QQMusicVideoKeyGenerator());
        // TS segments are not preloaded during HLS play, while fetched m3u8 playlists are kept in
        // the cache.
        VideoManager.getInstance().preloadTsWhenPlayhLS(false);
        VideoManager.getInstance().autoSaveM3u8ToCache(true);
        setProxyStatisticsEnabled(true);
    }

    /**
     * Returns the wanted definition if the MV offers it, else a nearby one. Source types 1 and 2
     * use the backup list; others use the HLS list, or the backup list when the HLS list is empty.
     * With no usable list the wanted value comes back unchanged. A null wanted value makes
     * ConcurrentHashMap.get throw.
     */
    public static String getAvailableResolution2(MvInfo mvInfo, String str) {
        MLog.d("VideoPlayerUtil", "getAvailableResolution() called with: wantedResolution = [" + str + "]");
        ConcurrentHashMap<String, MvDefinitionInfo> hlsInfo;

        if (mvInfo.getSourceType() == 1 || mvInfo.getSourceType() == 2) {
            hlsInfo = mvInfo.getBackupSizeList();
        } else {
            ConcurrentHashMap<String, MvDefinitionInfo> hlsSizeList = mvInfo.getHlsSizeList();
            if (hlsSizeList.isEmpty()) {
                MLog.e("VideoPlayerUtil", "getHlsSizeList is null, get backup list");
                hlsInfo = mvInfo.getBackupSizeList();
            } else {
                hlsInfo = hlsSizeList;
            }
        }
        if (hlsInfo == null || hlsInfo.isEmpty()) {
            MLog.d("VideoPlayerUtil", "getAvailableResolution() returned: " + str);
            return str;
        }
        MLog.i("VideoPlayerUtil", "hlsDefList: " + new ArrayList(hlsInfo.keySet()));

        if (hlsInfo.get(str) == null) {
            // A wanted value missing from DEFINITIONS gives indexOf -1, clamped to 0, so the
            // downward walk is skipped and only the upward scan runs.
            int i = Math.max(MvDefinitionInfo.DEFINITIONS.indexOf(str), 0);
            // Walks to lower indexes one at a time. For example, wanting index 3 when the list
            // holds indexes 1 and 4 tries 2, then 1, and returns DEFINITIONS[1].
            while (hlsInfo.get(str) == null && i != 0) {
                i--;
                str = MvDefinitionInfo.DEFINITIONS.get(i);
            }
            // Reached when the walk hit index 0, or started there, with or without a match. The
            // upward scan from index 0 stops at the first offered entry. If the list holds only
            // index 4 in the example above, it tries 0 through 4 and returns DEFINITIONS[4]. If
            // nothing matches, it ends on the last entry of DEFINITIONS.
            if (i == 0) {
                int i2 = i;
                while (hlsInfo.get(str) == null) {
                    if (i2 >= MvDefinitionInfo.DEFINITIONS.size()) {
                        break;
                    }
                    String definiton = MvDefinitionInfo.DEFINITIONS.get(i2);
                    i2++;
                    str = definiton;
                }
            }
        }
        MLog.d("VideoPlayerUtil", "getAvailableResolution() returned: " + str);
        return str;
    }

    /**
     * Uses the same source choice as getAvailableResolution2 and copies the chosen map's values
     * into a new list. The list is sorted by MvDefinitionInfo's natural ordering; an empty map
     * gives an empty list.
     */
    public static List<MvDefinitionInfo> getAvailableResolutionList(MvInfo mvInfo) {
        Collection<MvDefinitionInfo> listResolutions;
        MLog.d("VideoPlayerUtil", "getAvailableResolutionList");
        List<MvDefinitionInfo> list = new ArrayList<>();
        if (mvInfo.getSourceType() == 1 || mvInfo.getSourceType() == 2) {
            listResolutions = mvInfo.getBackupSizeList().values();
        } else {
            ConcurrentHashMap<String, MvDefinitionInfo> hlsSizeList = mvInfo.getHlsSizeList();
            if (hlsSizeList.isEmpty()) {
                MLog.e("VideoPlayerUtil", "getHlsSizeList is null, get backup list");
                listResolutions = mvInfo.getBackupSizeList().values();
            } else {
                listResolutions = hlsSizeList.values();
            }
        }
        list.addAll(listResolutions);
        Collections.sort(list);
        return list;
    }

    public static long getAvailableSpaceMb(String str) {
        try {
            StatFs statFs = new StatFs(str);
            // The cast to long before multiplying avoids int overflow. For example, 4096-byte
            // blocks × 1,000,000 free blocks = 4,096,000,000 bytes, which becomes 3906 MB after
            // two truncating divisions by 1024.
            return (long) statFs.getBlockSize() * statFs.getAvailableBlocks() / 1024 / 1024;
        } catch (Exception e) {
            MLog.e("VideoPlayerUtil", e);
            // Any failure, such as a path StatFs can't read, counts as no free space.
            return 0;
        }
    }

    public static void refreshBandwidth() {
        BandWidthHelper.INSTANCE.init();
    }

    public static void registerVideoReporter() {
        // Installs the same static reporter instance on every call.
        PlayerConfig.getInstance().setVideoReporter(videoReporter);
    }

    public static void initIjkLog() {
        // Forwards the player library's info, warning and error lines to MLog under their original
        // tags.
        IjkLogConfig.setIjkLog(new IjkLog() {
            @Override
            public void i(String tag, String content) {
                MLog.i(tag, content);
            }

            @Override
            public void w(String tag, String content) {
                MLog.w(tag, content);
            }

            @Override
            public void e(String tag, String content) {
                MLog.e(tag, content);
            }
        });
    }

    @SuppressLint("InvalidWakeLockTag")
    public static void keepScreenOn2() {

        try {
            if (wakeLock == null) {
                PowerManager pm = (PowerManager) UtilContext.getContext().getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoPlayerUtil");
            }
            if (wakeLock != null && !wakeLock.isHeld()) {
                MLog.d("VideoPlayerUtil", "keepScreenOn(), acquire wakelock");
                // Acquired with no timeout, so the lock stays held until stopKeepScreenOn2
                // releases it.
                wakeLock.acquire();
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Sets up what video play needs: the proxy's cache, its play reporter and the player
     * library's log.
     */
    public static void prepareEnvironment() {
        // Runs first because it performs PlayerConfig.init, which the reporter registration then
        // builds on.
        initVideoCache();
        registerVideoReporter();
        initIjkLog();
    }

    /** A player starts preparing; marks it in the log. */
    public static void onPrepareStart() {
        QVLog.log("VideoPlayerUtil", "onPrepareStart");
    }

    /** A player's preparation is set up; marks it in the log. */
    public static void onPrepareEnd() {
        QVLog.log("VideoPlayerUtil", "onPrepareEnd");
    }

    /**
     * A player starts playing: the screen is kept on while it plays.
     */
    public static void onPlayerStart() {
        keepScreenOn2();
    }

    /**
     * A player is released: the screen need no longer stay on.
     */
    public static void onPlayerRelease() {
        stopKeepScreenOn2();
    }

    public static void setProxyStatisticsEnabled(boolean z) {
        // Passes 1 for true and 0 for false; initVideoCache calls this with true.
        MVVideoProxyStatistics.reportCacheDirInfo(z ? 1 : 0);
    }

    @SuppressLint("InvalidWakeLockTag")
    public static void stopKeepScreenOn2() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) {
                MLog.d("VideoPlayerUtil", "stopKeepScreenOn(), release wakelock");
                wakeLock.release();
            }
        } catch (Exception e) {
        }
    }

}
