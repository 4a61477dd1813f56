/*
 * Decides whether songs can be downloaded at a given quality level and whether local storage
 * allows more downloads. canDownloadAll runs canDownload on each song, and canDownload hands
 * non-null songs to SongQualityHelperKt. hasEnoughStorage makes sure the song directory exists,
 * compares its raw free space with FeatureUtils.getMaxMemory, and uses getDownloadOccupiedSpace to
 * compare the megabytes already stored there with the configured limit. Every method first checks
 * its own bit in SwordSwitches.switches4; when that bit is set and the SwordProxy result is
 * supported, that result is returned instead of running the method body.
 */
package com.tencent.qqmusiccar.common.download.entrance;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.SongQualityHelperKt;
import com.tencent.qqmusiccar.config.FileConfig;
import com.tencent.qqmusiccar.utils.FeatureUtils;
import com.tencent.qqmusiccar.v2.utils.music.utils.ApplyFileHelper;

import java.io.File;
import java.util.ArrayList;

public class DownloadHelper {

    /**
     * 判断是否可以下载
     */
    public static boolean canDownload(SongInfo song, int songQualityLevel) {
        byte[] switches4 = SwordSwitches.switches4;
        // When bit 5 of switches4[179] is set, the call first goes through SwordProxy with both
        // arguments; only a result marked isSupported ends the method early, otherwise the normal
        // check below runs.
        if (switches4 != null && (switches4[179] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{song, songQualityLevel}, null, 35038);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A null song is never downloadable, and the quality helper is not reached for it.
        if (song == null) {
            return false;
        }
        return SongQualityHelperKt.canDownload(song, songQualityLevel);
    }

    /**
     * 是否可以全部下载（集合里每首单曲都可下载才算可以）
     */
    public static boolean canDownloadAll(ArrayList<SongInfo> songs, int songQualityLevel) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[179] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songs, songQualityLevel}, null, 35039);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // A null or empty list gives false rather than a vacuous true.
        if (songs == null || songs.size() == 0) {
            return false;
        }
        //有一首不可下载就返回false
        for (SongInfo song : songs) {
            // Stops at the first failing song: for three songs where the second is null, the
            // result is false and the third is never checked.
            if (!canDownload(song, songQualityLevel)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasEnoughStorage() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[179] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 35040);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        try {
            final String downloadPath = FileConfig.getSongPath();
            // The directory is created before free space is measured, so getRawAvailableSpace is
            // asked about a path that exists.
            File download = new File(downloadPath);
            if (!download.exists()) {
                download.mkdirs();
            }
            //当前磁盘可用空间 大小
            final long availableSpace = ApplyFileHelper.INSTANCE.getRawAvailableSpace(downloadPath);
            //获取配置的最大可下载空间
            final long maxSpace = FeatureUtils.INSTANCE.getMemoryLimit(0);
            // In the decision below, a maxSpace of 0 turns off the occupied-space limit;
            // otherwise, for example, maxSpace 500 with 520 MB already stored gives false however
            // much free space is left.
            MLog.i("DownloadHelper", "checkStarageAvailable downloadPath:" + downloadPath
                + " avaibleSpace:" + availableSpace + " maxSpace: " + maxSpace);
            //已下载占用是否达到配置的上限
            boolean enableSpace = maxSpace != 0 && maxSpace <= getDownloadOccupiedSpace();
            //可用空间大于阈值且未达到下载上限时返回true
            return availableSpace > FeatureUtils.INSTANCE.getMaxMemory()
                && !enableSpace;
        } catch (Exception e) {
            // Any exception from the path lookup, directory creation or space queries is logged,
            // and the method falls through to false, so a failed check blocks downloading.
            MLog.e("DownloadHelper", e);
        }
        return false;
    }

    /**
     * Adds the lengths of the direct entries of the song directory only, not the contents of
     * subdirectories, and truncates to whole megabytes: 3,500,000 bytes becomes 3417 KB and then 3
     * MB.
     */
    private static long getDownloadOccupiedSpace() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[180] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 35041);
            if (proxyResult.isSupported) {
                return (long) proxyResult.result;
            }
        }
        File dir = new File(FileConfig.getSongPath());
        File[] allFile = dir.listFiles();
        long totalFileSize = 0;
        for (File file : allFile) {
            totalFileSize += file.length();
        }
        long fileSize = totalFileSize / 1024 / 1024;
        MLog.i("DownloadHelper", "getDownloadOccupiedSpace : " + fileSize);
        return fileSize;
    }

}
