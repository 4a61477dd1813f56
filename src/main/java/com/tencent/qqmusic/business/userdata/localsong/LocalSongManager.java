/*
 * Builds the device's local song lists from the download, scan and cache sources and loads them
 * into the shared LocalMusicCacheHelper. It also answers whether a song's file still exists.
 * Construction and clearCache both call initFileSongCache, which in the main process only submits
 * a background job that loads every type into the helper. isSongFileExist checks the song's own
 * path first, then the helper's cached path for the song key, and schedules a background delete
 * through the download API when a recorded file is gone. Most methods first test a bit in
 * SwordSwitches.switches4; when it is set and SwordProxy reports the call supported, the proxy's
 * result replaces the method's own body.
 */
package com.tencent.qqmusic.business.userdata.localsong;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.common.db.room.helper.LocalSongDBHelper;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ProcessUtils;
import com.tencent.qqmusic.innovation.common.util.thread.PriorityThreadPool;
import com.tencent.qqmusic.innovation.common.util.thread.ThreadPool;
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK;
import com.tencent.qqmusic.openapisdk.model.SongInfo;
import com.tencent.qqmusic.qplayer.core.cache.SongCacheFileManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusic.urlmanager.strategy.TryPlayUrlStrategy;
import com.tencent.qqmusiccar.v2.ext.SongInfoExtKt;
import com.tencent.qqmusiccar.v2.model.mine.LocalItemType;
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Used mainly through getInstance, but the constructor is public, so each direct construction also
 * starts a cache load.
 */
public class LocalSongManager {

    private static final String TAG = "LocalSong#LocalSongManager";

    /**
     * Created lazily by getInstance under the class lock.
     */
    private static LocalSongManager instance = null;

    /**
     * Filled on first getMusicCacheHelper call with the same helper singleton that the static
     * methods use.
     */
    private LocalMusicCacheHelper musicCacheHelper;

    public LocalSongManager() {
        // The cache load is asynchronous, so a fresh manager may answer from an empty helper until
        // the job finishes.
        initFileSongCache();
    }

    /**
     * Returns true if the song's own file path exists, otherwise the existence of its cached file.
     * For example, a set path whose file is gone logs a miss, schedules a delete, and then falls
     * through to the cache check unless loose try-play applies. A null song gives false.
     */
    public static boolean isSongFileExist(SongInfo song) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[141] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, null, 34735);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (song == null) {
            return false;
        }
        String filePath = song.getFilePath();
        if (Util4File.exists(filePath)) {//文件存在
            return true;
        }
        // A non-empty path that no longer exists means the downloaded file was lost. The delete
        // runs in the background so this check does not block on it.
        if (!TextUtils.isEmpty(filePath)) {//文件丢失
            MLog.i(TAG, "[checkSongFileExist] file miss:" + song.getFilePath());//文件丢失，记录日志
            JobDispatcher.doOnBackground(() -> {
                deleteMissingFileSong(song);
            });
        }

        // Songs that take the loose try-play path report false without consulting the cache at
        // all.
        if (TryPlayUrlStrategy.shouldLooselyUseTry2Play(song)) {
            return false;
        }

        // Calling getInstance here may construct the manager, which starts a cache load of its
        // own.
        String filePathCache = LocalSongManager.getInstance().getMusicCacheHelper()
                .getFilePath(song.getKey());//检查该歌曲的缓存文件
        if (TextUtils.isEmpty(filePathCache)) {
            return false;
        } else {
            // The QFile is built only to log its read, write, file and hidden flags when the cache
            // file is missing.
            QFile file = new QFile(filePathCache);
            boolean exist = Util4File.exists(filePathCache);
            if (!exist) {
                MLog.i(TAG, "[checkSongFileExist] cache file miss: [" + song.getSongId() + "," + song.getSongName()
                        + "," + filePathCache + "] r=" + file.canRead() + " w=" + file.canWrite() + " isFile="
                        + file.isFile() + " isHidden=" + file.isHidden());

                JobDispatcher.doOnBackground(() -> {
                    deleteMissingCacheSong(song);
                });
            }
            return exist;
        }
    }

    /**
     * The guard is inverted: the body runs unless the bit is set and the proxy reports support. It
     * wipes the helper and then reloads it asynchronously, so the helper stays empty until that
     * job completes. The caller's stack is logged.
     */
    public static void clearCache() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || (bArr[141] & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 34729).isSupported) {
            MLog.i(TAG, "clearCache big kill tool");
            MLog.i(TAG, "清空大缓存");
            MLog.i(TAG, QQMusicUEConfig.callSimpleStack(4));
            LocalMusicCacheHelper.getInstance().clearAll();
            initFileSongCache();
        }
    }

    /**
     * Double-checked lazy creation keeps one shared manager, unless the proxy supplies one
     * instead.
     */
    public static LocalSongManager getInstance() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[140] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, null, 34727);
            if (result.isSupported) {
                return (LocalSongManager) result.result;
            }
        }
        if (instance == null) {
            synchronized (LocalSongManager.class) {
                if (instance == null) {
                    instance = new LocalSongManager();
                }
            }
        }
        return instance;
    }

    /**
     * TYPE_ALL concatenates download, scan and cache songs in that order before deduplication. Any
     * other type collects only its own source. The logged sizes are cumulative, and an
     * unrecognised type yields an empty list.
     */
    private static ArrayList<SongInfo> getLocalSongsFromDB(int type) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[141] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(type), null, 34734);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        ArrayList<SongInfo> songs = new ArrayList<>();
        MLog.d(TAG, "getLocalSongFromDB type:" + type + " begin");

        if (type == LocalItemType.getTYPE_DOWNLOAD() || type == LocalItemType.getTYPE_ALL()) {
            songs.addAll(LocalSongDBHelper.getDownloadSongs());
        }
        MLog.d(TAG, "getLocalSongFromDB download over size=" + songs.size());

        if (type == LocalItemType.getTYPE_SCAN() || type == LocalItemType.getTYPE_ALL()) {
            songs.addAll(LocalSongHelper.convertToSongInfoList(LocalSongDBHelper.getScanSongs()));
        }
        MLog.d(TAG, "getLocalSongFromDB scan over size=" + songs.size());

        if (type == LocalItemType.getTYPE_CACHE() || type == LocalItemType.getTYPE_ALL()) {
            songs.addAll(SongCacheFileManager.INSTANCE.getCacheSongList(true));
        }
        MLog.d(TAG, "getLocalSongFromDB cache over size=" + songs.size());

        return LocalSongHelper.getUniqueSongList(songs);
    }

    /**
     * Each type is read and cached separately so the helper stores songs under their own type.
     * TYPE_ALL therefore makes three separate source reads.
     */
    private static void initSongCache(int type) {
        ArrayList<SongInfo> songs;
        byte[] bArr = SwordSwitches.switches4;
        if ((bArr == null || ((bArr[141] >> 2) & 1) <= 0) || !SwordProxy.proxyOneArg(Integer.valueOf(type), null,
                34731).isSupported) {
            if (type == LocalItemType.getTYPE_SCAN() || type == LocalItemType.getTYPE_ALL()) {
                songs = getLocalSongsFromDB(LocalItemType.getTYPE_SCAN());
                LocalMusicCacheHelper.getInstance().cacheSongs(songs, LocalItemType.getTYPE_SCAN());
                MLog.i(TAG, "initScanSongCache:" + songs.size() + "==============");
            }

            if (type == LocalItemType.getTYPE_DOWNLOAD() || type == LocalItemType.getTYPE_ALL()) {
                songs = getLocalSongsFromDB(LocalItemType.getTYPE_DOWNLOAD());
                LocalMusicCacheHelper.getInstance().cacheSongs(songs, LocalItemType.getTYPE_DOWNLOAD());
                MLog.i(TAG, "initDownloadSongCache:" + songs.size() + "==============");
            }

            if (type == LocalItemType.getTYPE_CACHE() || type == LocalItemType.getTYPE_ALL()) {
                songs = getLocalSongsFromDB(LocalItemType.getTYPE_CACHE());
                LocalMusicCacheHelper.getInstance().cacheSongs(songs, LocalItemType.getTYPE_CACHE());
                MLog.i(TAG, "initCacheCache:" + songs.size() + "==============");
            }
        }
    }

    public static void initFileSongCache() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr == null || ((bArr[141] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, null, 34730).isSupported) {
            // Outside the main process nothing is loaded; only the calling stack is logged.
            if (!ProcessUtils.isMainProcess()) {
                MLog.i(TAG, String.format("[initFileSongCache] not main process, stack: %s", QQMusicUEConfig
                        .callStack()));
                return;
            }
            // The load runs on the default PriorityThreadPool, so the caller returns before the
            // helper is filled.
            PriorityThreadPool.getDefault().submit((jobContext) -> {
                return initFileSongCacheJob(jobContext);
            });
        }
    }

    /**
     * Removes the download record through the download API with no callback.
     */
    private static void deleteMissingFileSong(SongInfo song) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[142] >> 1) & 1) > 0 && SwordProxy.proxyOneArg(song, null, 34738).isSupported) {
            return;
        }
        OpenApiSDK.getDownloadApi().deleteDownloadSong(song, null);
    }

    /**
     * Same deletion as deleteMissingFileSong; only the switch bit tested differs.
     */
    private static void deleteMissingCacheSong(SongInfo song) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && (bArr[142] & 1) > 0 && SwordProxy.proxyOneArg(song, null, 34737).isSupported) {
            return;
        }
        OpenApiSDK.getDownloadApi().deleteDownloadSong(song, null);
    }

    /**
     * Pool job body that loads every type; it returns null when it runs the load itself.
     */
    private static Object initFileSongCacheJob(ThreadPool.JobContext paramJobContext) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[142] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(paramJobContext, null, 34739);
            if (result.isSupported) {
                return result.result;
            }
        }
        initSongCache(LocalItemType.getTYPE_ALL());
        return null;
    }

    public LocalMusicCacheHelper getMusicCacheHelper() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[140] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34728);
            if (result.isSupported) {
                return (LocalMusicCacheHelper) result.result;
            }
        }
        // The helper is fetched once and reused on later calls.
        if (this.musicCacheHelper == null) {
            this.musicCacheHelper = LocalMusicCacheHelper.getInstance();
        }
        return this.musicCacheHelper;
    }

    /**
     * Scan and download songs are each fetched and deduplicated, merged, then deduplicated again
     * across both sources. Cache songs are left out.
     */
    @NonNull
    public List<SongInfo> getScanAndDownloadSongs() {
        List<SongInfo> mergedList;
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[141] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34733);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        mergedList = getLocalSongsFromDB(LocalItemType.getTYPE_SCAN());
        mergedList.addAll(getLocalSongsFromDB(LocalItemType.getTYPE_DOWNLOAD()));
        return LocalSongHelper.getUniqueSongList(mergedList);
    }

    @NonNull
    public ArrayList<SongInfo> getLocalSongsByType(int type) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[141] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(type), this, 34732);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        return getLocalSongsFromDB(type);
    }

    /**
     * Delegates to the SongInfo normalize extension.
     */
    public SongInfo normalizeSongInfo(SongInfo song) {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[141] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(song, this, 34736);
            if (result.isSupported) {
                return (SongInfo) result.result;
            }
        }
        return SongInfoExtKt.normalize(song);
    }

    /**
     * The online song a local song was matched to, for favourites (they are kept by the online
     * id): a song built from its local entity's fake song id and type, or the song itself when it
     * already carries the online id; null for a song that is not matched.
     */
    public SongInfo getMatchedSong(SongInfo song) {
        if (song == null) {
            return null;
        }
        com.tencent.qqmusic.openapisdk.model.song.LocalSongEntity entity = song.getLocalSongEntity();
        // A fake entity gives a new SongInfo carrying only the fake id, the inner fake type and
        // the local song name; all other fields stay at their defaults.
        if (entity != null && entity.isFakeQQSong()) {
            SongInfo matched = new SongInfo();
            matched.setSongId(entity.getFakeSongId());
            matched.setSongType(entity.getFakeTypeInner());
            matched.setSongName(song.getSongName());
            return matched;
        }
        return SongInfoExtKt.isMatched(song) ? song : null;
    }
}
