/*
 * Holds the directory lists for each cache category that ClearCacheDealer scans and clears. The
 * static arrays are built once, when the class is first initialized, from path config singletons
 * and app context directories. Two getters build their lists at call time. A non-empty third-party
 * download path replaces the default song paths, and the Glide cache directory, when present, is
 * appended to the picture paths. Each getter first checks a bit in SwordSwitches.switches4; if the
 * bit is set and SwordProxy supports the call, it returns the proxy's result instead.
 */
package com.tencent.qqmusiccar.business.clearcache;

import android.text.TextUtils;

import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.qplayer.baselib.storage.FilePathSupplier;
import com.tencent.qqmusic.qplayer.core.player.proxy.id3.AudioInnerPicHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.R;
import com.tencent.qqmusiccar.mv.MvAbilityManager;
import com.tencent.qqmusiccar.third.ThirdManagerProxy;
import com.tencent.qqmusiccar.v2.config.glide.GlideApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClearCacheConfig {

    /**
     * 扫描后不默认清理的缓存项
     */
    static final int[] cacheTitleIds = {
            R.string.clear_cache_download_song, R.string.clear_cache_total,
            R.string.clear_cache_lyric, R.string.clear_cache_pic
                                         };

    /**
     * Paths for the lyric category; when that category is cleared, the dealer also calls
     * LyricCacheManage.clearCache.
     */
    static final String[] lyricCachePaths = {
            NewFilePathConfig.INSTANCE.getLyricNewPath().getPath(),                 /* 歌词 */
            NewFilePathConfig.INSTANCE.getEdgeLyricPath().getPath(),             /* 逐字歌词 */
    };

    /**
     * Sized during a scan with the playing-song filter when one exists. The last two entries
     * append fixed subfolder names to the external and internal cache directories.
     */
    static final String[] songTempPaths = new String[]{
            NewFilePathConfig.INSTANCE.getCacheSongPath().getPath(),  /* 播放缓存 */
            NewFilePathConfig.INSTANCE.getEncryptSongPath().getPath(),/* 加密缓存 */
            UtilContext.getContext().getExternalCacheDir() + "/DataTransport/",                  /* P2P数据缓存 */
            MusicApplication.getContext().getCacheDir().getAbsolutePath() + "/audioP2PData/", /* 音频P2P数据缓存 */
    };

    /**
     * Registered as a category only when UniteConfig reports MV playback enabled at dealer
     * construction.
     */
    static final String[] mvTempPaths = MvAbilityManager.INSTANCE.getCacheDirs();

    static final String[] appCachePaths = new String[]{
            NewFilePathConfig.INSTANCE.getTmpPath().getPath(),
            NewFilePathConfig.INSTANCE.getAppCachePath().getPath(),
            NewFilePathConfig.INSTANCE.getFingerPrintPath().getPath()   /* 指纹文件缓存 */
    };

    /**
     * Holds no paths, so the total category is always listed with size 0 and skipped by clearing.
     */
    static final String[] totalCachePaths = new String[]{

    };

    /**
     * Fallback used by getDownloadSongPaths only when the third-party download path is empty.
     */
    private static final String[] defaultSongPaths = {
            NewFilePathConfig.INSTANCE.getDownloadSongPath().getPath(),                /* 下载音轨 */
            FilePathSupplier.INSTANCE.getDefaultDownloadSongPath()
    };

    private static final String[] picCachePaths = new String[]{
            NewFilePathConfig.INSTANCE.getPlayerAlbumPath().getPath(),/* 播放器专辑大图 */
            NewFilePathConfig.INSTANCE.getMiniAlbumPath().getPath(),  /* 播放器小图专辑图 */
            NewFilePathConfig.INSTANCE.getMiniSingerPath().getPath(), /* 歌手头像小图 */
            AudioInnerPicHelper.getPicCacheDir(),               /* 内嵌图片缓存 */
    };

    /**
     * 下载歌曲路径
     */
    public static String[] getDownloadSongPaths() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[813] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 40110);
            if (swordProxyResult.isSupported) {
                return (String[]) swordProxyResult.result;
            }
        }

        String[] downloadPath;
        // A non-empty third-party path wins and becomes the only entry, giving a one-element array
        // instead of the two defaults.
        if (!TextUtils.isEmpty(ThirdManagerProxy.INSTANCE.getDownloadPath())) {
            downloadPath = new String[]{ThirdManagerProxy.INSTANCE.getDownloadPath()};
        } else {
            downloadPath = defaultSongPaths;
        }
        return downloadPath;
    }

    public static String[] getPicCachePaths() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[813] >> 4) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 40109);
            if (swordProxyResult.isSupported) {
                return (String[]) swordProxyResult.result;
            }
        }

        File glideFile = GlideApp.getGlideCacheDir(MusicApplication.getContext());
        String[] pictureCachePaths;
        if (glideFile != null) {
            // Copied into an ArrayList because the Arrays.asList view is fixed-size and add would
            // throw. The result is the four base paths plus Glide's, five entries in all.
            List<String> pathList = new ArrayList<>(Arrays.asList(picCachePaths));
            pathList.add(glideFile.getPath());
            pictureCachePaths = pathList.toArray(new String[0]);
        } else {
            // Without a Glide directory, the shared static array itself is returned.
            pictureCachePaths = picCachePaths;
        }
        return pictureCachePaths;
    }
}
