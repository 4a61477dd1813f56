/*
 * Decides which media files and directories a local scan accepts, and gives the scan the map of
 * songs already known. SongLoader calls the static helpers directly to filter MediaStore rows. The
 * IDataFilter methods serve the scanner and add a duplicate check against songMap. The size and
 * duration thresholds are gated by static flags shared by every instance and every static caller,
 * and each constructor call resets those flags to true through resetFilterState. Every method
 * first consults a SwordSwitches bit and may return the proxy's result instead of its own.
 */
package com.tencent.qqmusiccar.business.localmediascan;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;

import java.util.HashMap;

public class LocalMediaDataFilter implements LocalMediaScanDataManager.IDataFilter {

    private static final String LOGTAG = "LocalMediaScanFilter";

    /**
     * 系统扫描是否结束
     */
    private boolean scanComplete = false;

    /**
     * 判断歌曲是否已经存在
     */
    private HashMap<String, SongInfo> songMap;
    /**
     * Created lazily by getCachedSongMap, which then returns this same instance on every later
     * call.
     */
    private HashMap<String, SongInfo> extraSongs = null;

    /**
     * The given map is kept by reference, so later changes the caller makes to it affect
     * isSongPathValid and getMediaMap.
     */
    public LocalMediaDataFilter(HashMap<String, SongInfo> songMap) {
        this.songMap = songMap;
        resetFilterState();
    }

    public static boolean hasNoMediaFile(QFile file) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[855] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(file, null, 40446);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        if (file != null && file.isDirectory()) {
            // A directory "/a/b" is checked for "/a/b/.nomedia".
            QFile nomediaFile = new QFile(file.getAbsolutePath() + "/.nomedia");
            return nomediaFile.exists();
        }
        return false;
    }

    /**
     * These flags are static and public, so a change here affects every filter instance and all
     * threshold checks at once.
     */
    public static boolean sizeFilterEnabled = true;
    public static boolean durationFilterEnabled = true;


    private boolean isTooSmall(QFile qFile) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[855] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(qFile, this, 40442);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        final long size = qFile.length();
        return !isSizeValid(size);
    }

    /**
     * Because the flags are static, this reset undoes any earlier disabling for all users, not
     * just this instance; scanComplete belongs to this instance only.
     */
    private void resetFilterState() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40433);
            if (proxyResult.isSupported) return;
        }
        sizeFilterEnabled = true;
        durationFilterEnabled = true;
        scanComplete = false;
        MLog.d(LOGTAG, "Size: " + sizeFilterEnabled + " Duration : " + durationFilterEnabled);
    }

    /**
     * 系统媒体库数据过滤
     */
    public static boolean isValidMediaFile(String path, long duration, long size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{path, Long.valueOf(duration), Long.valueOf(size)}, null, 40436);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        // Duration is in milliseconds, and only a positive value under 60,000 is rejected: 45,000
        // fails, while 0 or a negative value passes.
        if (durationFilterEnabled && duration > 0 && duration < 60 * 1000) {
            return false;
        }
        // Size is in bytes with a 102,400 threshold. While the flag is on, an 80 KB file (81,920
        // bytes) is rejected, and so is a size of 0.
        if (sizeFilterEnabled && size < 100 * 1024) {
            return false;
        }
        // The cheap numeric checks run before any filesystem access, so rows that are too short or
        // too small never touch the disk.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        QFile file = new QFile(path);
        if (!file.exists()) {
            return false;
        }

        if (!LocalMediaFilterUtils.isPlayableFile(file.getAbsolutePath())) {
            return false;
        }

        // Any absolute path containing this marker substring is rejected, whatever the other
        // checks found.
        if (file.getAbsolutePath().indexOf("QQPlayerbuffer") != -1)
            return false;

        return true;
    }

    /**
     * 过滤不需要的扫描目录
     */
    public static boolean isValidMediaDir(String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 40437);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        QFile file = new QFile(path);
        // A missing path, or a path that is a plain file, is not a valid media directory.
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }

        if (hasNoMediaFile(file)) {
            MLog.i(LOGTAG, " dir has nomedia file :" + path);
            return false;
        }

        // A path with this fixed app directory segment is rejected only when it also contains sns
        // or emoji; other paths under that segment pass this test.
        if (path.contains("tencent/MicroMsg") &&
                (path.contains("sns") || path.contains("emoji"))) {
            return false;
        }

        if (LocalMediaFilterUtils.isExcludedPath(path)) {
            return false;
        }

        return true;
    }

    @Override
    public HashMap<String, SongInfo> getMediaMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40440);
            if (proxyResult.isSupported) return (HashMap) proxyResult.result;
        }
        return songMap;
    }

    @Override
    public boolean isDirValid(String path) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, this, 40434);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        return isValidMediaDir(path);
    }

    @Override
    public boolean isSongPathValid(String path, boolean isSAF) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{path, Boolean.valueOf(isSAF)}, this, 40435);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        // The duplicate check against songMap applies only to non-SAF paths, and a null songMap
        // turns it off; SAF paths go straight to the filesystem checks.
        if (!isSAF) {
            if (songMap != null && songMap.get(path) != null) {
                return false;
            }
        }

        QFile file = new QFile(path);
        if (!file.exists()) {
            return false;
        }

        // Uses the instance size check, so a file under 102,400 bytes is rejected only while
        // sizeFilterEnabled is true.
        if (isTooSmall(file)) {
            return false;
        }

        if (!LocalMediaFilterUtils.isPlayableFile(file.getAbsolutePath())) {
            return false;
        }

        if (file.getAbsolutePath().indexOf("QQPlayerbuffer") != -1)
            return false;
        return true;

    }

    @Override
    public boolean isValidDuration(long duration) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] >> 5 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(duration), this, 40438);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        // Applies the same rule as isValidMediaFile: while the flag is on, a positive duration
        // below 60,000 ms fails and zero passes.
        if (durationFilterEnabled && duration < 60 * 1000 && duration > 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isFastScanEnabled() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[855] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40441);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        // Reports scanComplete, which resetFilterState sets to false when the filter is
        // constructed.
        return scanComplete;
    }

    @Override
    public HashMap<String, SongInfo> getCachedSongMap() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[856] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 40449);
            if (proxyResult.isSupported) return (HashMap) proxyResult.result;
        }
        if (extraSongs == null) {
            extraSongs = new HashMap<>();
        }
        return extraSongs;
    }

    public boolean isSizeValid(long size) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[854] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Long.valueOf(size), this, 40439);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }
        if (sizeFilterEnabled && size < 100 * 1024) {
            return false;
        }
        return true;
    }

    public void setSongMap(HashMap<String, SongInfo> songMap) {
        byte[] switches4 = SwordSwitches.switches4;
        // The condition is inverted compared with the other setters: the map is assigned unless
        // the switch bit is set and the proxy supports the call.
        if (switches4 == null || (switches4[855] >> 6 & 1) <= 0 || !SwordProxy.proxyOneArg(songMap, this, 40447).isSupported)
            this.songMap = songMap;
    }
}
