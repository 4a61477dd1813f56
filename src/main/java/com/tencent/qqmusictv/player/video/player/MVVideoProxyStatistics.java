/*
 * Builds flat string maps with numbered keys for several playback statistics and forwards each one
 * to VideoCallbackHelper.reportTdw, which drops it when no callback is set. The int1 entry tells
 * the report kinds apart (20, 21, 22, 24), the remaining intN and strN keys carry values specific
 * to each kind, and str11 always holds the OS release. Failures while reading cache directories,
 * free space or the video proxy cache are logged and replaced with fallback values (null
 * directory, -1, not cached) instead of being thrown.
 */
package com.tencent.qqmusictv.player.video.player;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Global;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.proxy.VideoManager;

import java.io.File;
import java.util.HashMap;

public class MVVideoProxyStatistics
{

    /**
     * Reports which cache directories exist as type 3 (both), 2 (external only), 1 (internal only)
     * or 0 (neither), together with the free space of each one present. A missing directory is
     * sent as an empty path and 0.
     */
    public static void reportCacheDirInfo(int seq) {
        File externalCache = null;
        File internalCache = null;
        try {
            // If getExternalCacheDir throws, internalCache is never read and stays null, so type 0
            // is reported.
            externalCache = Global.getContext().getExternalCacheDir();
            internalCache = Global.getContext().getCacheDir();
        } catch (Exception e) {
            MLog.e("MVVideoProxyStatistics", "[checkAndReportCacheDirInfo] e: "
                    + Log.getStackTraceString(e));
        }

        if (externalCache != null && internalCache != null) {
            QVLog.i("MVVideoProxyStatistics", "[checkCacheDir] 3");
            reportStorageInfo(seq, 3, externalCache.getPath(),
                    getDirAvailableSpace(externalCache.getPath()), internalCache.getPath(),
                    getDirAvailableSpace(internalCache.getPath()));
        } else if (externalCache != null && internalCache == null) {
            QVLog.i("MVVideoProxyStatistics", "[checkCacheDir] 2");
            reportStorageInfo(seq, 2, externalCache.getPath(),
                    getDirAvailableSpace(externalCache.getPath()), "", 0);
        } else if (externalCache == null && internalCache != null) {
            QVLog.i("MVVideoProxyStatistics", "[checkCacheDir] 1");
            reportStorageInfo(seq, 1, "", 0, internalCache.getPath(),
                    getDirAvailableSpace(internalCache.getPath()));
        } else if (externalCache == null && internalCache == null) {
            QVLog.i("MVVideoProxyStatistics", "[checkCacheDir] 0");
            reportStorageInfo(seq, 0, "", 0, "", 0);
        }

    }

    /**
     * Returns free space in whole megabytes, or -1 for an empty path or when StatFs fails. The int
     * block count is multiplied by the long block size, so the product is computed in long.
     * Example: 500,000 blocks of 4096 bytes gives 2,048,000,000 / 1024 / 1024 = 1953.
     */
    public static long getDirAvailableSpace(@Nullable final String cacheDir) {
        if (TextUtils.isEmpty(cacheDir)) {
            return -1;
        }
        long availableSize = -1;
        try {
            final StatFs stat = new StatFs(cacheDir);
            final long blockSize = stat.getBlockSize();
            availableSize = stat.getAvailableBlocks() * blockSize / 1024 / 1024;
        } catch (final Exception e) {
            MLog.e("MVVideoProxyStatistics", "[getDirAvailableSpace] e: "
                    + Log.getStackTraceString(e));
        }
        return availableSize;
    }

    /**
     * str1 and int1 carry the external path and its free space; str2 and int2 carry the internal
     * path and its free space.
     */
    private static void reportStorageInfo(int seq, int type, String str1, long int1, String str2,
            long int2) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("int1", String.valueOf(22));
        info.put("int2", "" + seq);
        info.put("int3", "" + type);
        info.put("str1", str1);
        info.put("str2", str2);
        info.put("int4", "" + int1);
        info.put("int5", "" + int2);
        info.put("str11", android.os.Build.VERSION.RELEASE);

        QVLog.i("MVVideoProxyStatistics", "reportStorageInfo = " + info);
        VideoCallbackHelper.getInstance().reportTdw(info);
    }

    /**
     * MvPlayTimeStatistics fills these positions, in order, with the total, load, m3u8-download
     * and start-play durations.
     */
    public static void reportFirstBufferStepDuration(long duration,
            long loadDuration,
            long startPrepareDuration,
            long setDataSourceDuration
    ) {
        HashMap<String, String> info = new HashMap<>();
        info.put("int1", String.valueOf(21));
        info.put("int2", "" + duration);
        info.put("int3", "" + loadDuration);
        info.put("int4", "" + startPrepareDuration);
        info.put("int5", "" + setDataSourceDuration);
        info.put("str11", Build.VERSION.RELEASE);

        QVLog.i("MVVideoProxyStatistics", "reportFirstBufferStepDuration = " + info);
        VideoCallbackHelper.getInstance().reportTdw(info);
    }

    /**
     * fromPage, network state, result, duration, device level and decode code go into int2 to
     * int7. vid, url and exception go into str1 to str3, and pullState goes under
     * video_deocde_format.
     */
    public static void reportMVPlayStatics(int fromPage, String vid, int NetworkState, int result,
            String url, long duration, int deviceLevel, int decodeCodeID,
            String exception, int pullState) {
        HashMap<String, String> info = new HashMap<>();
        info.put("int1", String.valueOf(20));
        info.put("int2", "" + fromPage);
        info.put("int3", "" + NetworkState);
        info.put("int4", "" + result);
        info.put("int5", "" + duration);
        info.put("int6", "" + deviceLevel);
        info.put("int7", "" + decodeCodeID);
        if (fromPage == 1) {
            boolean cache = false;
            try {
                // Initializes the video proxy on every report with fromPage 1, before asking its
                // cache for the m3u8.
                VideoManager.init(UtilContext.getContext());
                String cacheUrl = VideoManager.getInstance().getM3u8FromCache(url);
                cache = !TextUtils.isEmpty(cacheUrl);
            } catch (Exception e) {
                MLog.e("MVVideoProxyStatistics",
                        "[reportMVPlayStatics] e: " + Log.getStackTraceString(e));
            }
            // 1 means the proxy already holds a cached m3u8 for url. 2 means it does not or the
            // lookup threw.
            info.put("int8", (cache ? 1 : 2) + "");
        }
        info.put("str1", vid);
        // The concatenation stores a null url as the text "null", while vid and exception are put
        // in as given.
        info.put("str2", "" + url);
        info.put("str3", exception);
        info.put("str11", Build.VERSION.RELEASE);
        info.put("video_deocde_format", "" + pullState);

        QVLog.i("MVVideoProxyStatistics", "reportMVPlayStatics = " + info);
        VideoCallbackHelper.getInstance().reportTdw(info);
    }

    /**
     * The doubles are sent in their Java string form, e.g. 0.5 becomes "0.5".
     */
    public static void reportCacheHit(int type, double int1, double int2) {
        HashMap<String, String> info = new HashMap<>();
        info.put("int1", String.valueOf(24));
        info.put("int2", "" + type);
        info.put("str1", "" + int1);
        info.put("str2", "" + int2);
        info.put("str11", Build.VERSION.RELEASE);

        QVLog.i("MVVideoProxyStatistics", "reportCacheHit = " + info);
        VideoCallbackHelper.getInstance().reportTdw(info);
    }

}
