/*
 * Keeps the opening bytes of upcoming songs on local storage so playback can start from them
 * before the full stream arrives. A disk LRU cache under the first-piece path holds earlier
 * pieces, keyed by getCacheKey, and is sized from free space. startPreLoad seeds a temp file from
 * that cache and builds a ranged NetworkRequest. The download only begins once preloadAfterQuery
 * matches a resolved song against the waiting next or next-next song, using the plain or P2P
 * service. getFirstPieceFromCache later hands the temp file or cache entry to the player;
 * diskLruCache is accessed under diskCacheLock and startPreLoad runs under preloadLock.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.network.NetworkUtil;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.QQMusicConfigNew;
import com.tencent.qqmusicplayerprocess.service.IQQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.service.QQMusicServiceHelper;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.network.DownloadService;
import com.tencent.qqmusicsdk.network.DownloadServiceP2P;
import com.tencent.qqmusicsdk.network.protocol.NetworkCallback;
import com.tencent.qqmusicsdk.network.protocol.NetworkInterface;
import com.tencent.qqmusicsdk.network.protocol.NetworkRequest;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamingFirstPieceConfig;
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PConfig;
import com.tencent.qqmusicsdk.player.playermanager.p2p.PreloadType;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public class AudioFirstPieceManager {

    private static final String TAG = "AudioFirstPieceManager";

    /**
     * Seconds of audio to preload when AudioStreamingFirstPieceConfig is missing or gives no
     * positive value for the current network type.
     */
    private static final int DEFAULT_CACHE_SECOND = 12;

    /**
     * Fallback bitrate used when no real bitrate is known; in getPreloadSizeBySeconds, rates at or
     * above it also get 200 added.
     */
    private static final int CACHE_ORIGIN_560kbps = 700;


    /**
     * Stays null when free space is low and the directory is empty, or when opening fails; callers
     * must null-check it under diskCacheLock.
     */
    private DiskLruCache diskLruCache;
    private final Object diskCacheLock = new Object();

    /**
     * Rebuilt by prepareRangeRequest for each preload; startPreloadDownload and
     * startPreloadDownloadByP2P only fill in its URL, so they must run after a
     * prepareRangeRequest.
     */
    private NetworkRequest request;
    private int downloadIdForNext = -1;
    /**
     * Id returned by the last preload download call; stopDownload(true) cancels this id.
     */
    private int downloadId = -1;

    /**
     * Both service fields are overwritten with the same downloader by every startPreLoad call that
     * gets past its same-song check.
     */
    private NetworkInterface downloadService = DownloadService.getDefaultService();
    private NetworkInterface p2pDownloadService = DownloadServiceP2P.getInstance();

    /**
     * Temp file for the current preload, named by the cache key; getFirstPieceFromCache compares
     * its name with the requested key to detect a hit.
     */
    private QFile cacheFile;
    private long downloadedSize;// 当前已加载的数据大小
    private long totalLength = 0;// 缓存的总的大小
    private SongInfomation preloadSong;
    private int currentRate;

    /**
     * Set when a URL query is issued, and cleared by the matching handle*Logic method so each song
     * is handled at most once.
     */
    private SongInfomation waitingPreloadSong;// 等待预缓存的下一首歌
    private SongInfomation waitingPreloadSecondSong;// 等待预缓存的下下首歌

    private final Object stopLock = new Object();
    private final Object preloadLock = new Object();

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile AudioFirstPieceManager instance;

    /**
     * 是否正在预加载
     */
    private boolean preloading = false;

    private AudioFirstPieceManager() {
        init();
    }

    private void init() {
        synchronized (diskCacheLock) {
            initDiskCacheLogic();
        }
    }

    /**
     * The rate is written as is when above 100, else prefixed with "0", then id and media mid are
     * appended and hashed; for example rate 48, id 123, mid "abc" hashes "048123abc", while rate
     * 128 hashes "128123abc". The hash may be negative, giving a leading "-" in the name, and song
     * must be non-null.
     */
    public static String getCacheKey(SongInfomation song, int songRate) {
        return ((songRate > 100 ? Integer.toString(songRate) : "0" + Integer.toString(songRate)) + song.getId()
                + song.getSongMediaMid()).hashCode() + ".mqcc";
    }

    /**
     * Deletes the whole cache directory and reopens an empty cache with fresh sizing; does nothing
     * when the cache is null or already closed.
     */
    public void clearCache() {
        synchronized (diskCacheLock) {
            if (diskLruCache != null && !diskLruCache.isClosed()) {
                try {
                    diskLruCache.delete();
                } catch (Exception e) {
                    SDKLog.logThrowable(TAG, e);
                }
                diskLruCache = null;
                initDiskCacheLogic();
            }
        }
    }

    /**
     * Requires downloadService to still be a DownloadService; once startPreLoad has installed a
     * different downloader the cast throws ClassCastException.
     */
    public void releaseDownloadService() {
        ((DownloadService) downloadService).deinit();
    }

    /**
     * Caller must hold diskCacheLock. With over 100 MB free, the cap is a tenth of free space but
     * never below 100 MB. With 100 MB or less, an existing non-empty cache is reopened at its
     * current size so it cannot grow, and an empty one leaves caching off.
     */
    private void initDiskCacheLogic() {
        if (diskLruCache == null || diskLruCache.isClosed()) {
            try {

                // 获取缓存大小
                // 获取预拉取存放路径 根据这个路径来统计空间大小
                String cachePath = PlaybackModuleStorageProvider.INSTANCE.getFirstPiecePath();
                // A null path leaves diskLruCache as it was, so the cache stays unavailable.
                if (cachePath != null) {
                    File cacheDirFile = new File(cachePath);
                    QFile diskCacheDir = new QFile(cacheDirFile);
                    SDKLog.info(TAG, "initDiskCacheLogic diskCacheDir =" + diskCacheDir.getAbsolutePath());
                    long availableSpace = getAvailableSpace(diskCacheDir);// 获取当前SD的空间
                    // 当SD卡空间 <= 100MB 时 只按已占用的空间打开缓存
                    // 超过100M时把空间乘以0.1 但至少保证100M
                    if (availableSpace <= 100 * 1024 * 1024) {
                        // 根据缓存路径获取当前占用的空间
                        long directorySize = getDirectorySize(diskCacheDir);
                        // 当已经占用的空间大于0时 把当前文件夹打开
                        if (directorySize > 0) {
                            // The cap equals the bytes already stored, so new entries can only
                            // replace old ones.
                            diskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, directorySize);
                        } else {
                            // 当占用空间<=0时 不再做任何操作
                            diskLruCache = null;
                        }
                    } else {

                        // Example: 2 GB free gives about 205 MB; 500 MB free gives 50 MB, which is
                        // raised to the 100 MB floor below.
                        long diskCacheSize = (long) (availableSpace * 0.1);
                        SDKLog.debug(TAG, "diskCacheSize = " + diskCacheSize);
                        diskLruCache = DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSize < 100 * 1024 * 1024 ?
                                100 * 1024 * 1024 : diskCacheSize);
                    }
                }
            } catch (Exception e) {
                // Any failure, including StatFs on a missing path, disables the disk cache instead
                // of propagating.
                diskLruCache = null;
            }
        }
    }

    /**
     * Sums file lengths recursively through subdirectories; an unreadable directory (listFiles
     * returning null) counts as 0.
     */
    private long getDirectorySize(QFile dir) {
        long size = 0;
        QFile[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (int i = 0; i < files.length; i++) {
            size += files[i].isDirectory() ? getDirectorySize(files[i]) : files[i].length();
        }
        return size;
    }

    /**
     * Free bytes available to the app, computed as block size times available blocks in long
     * arithmetic.
     */
    @SuppressWarnings("deprecation")
    private long getAvailableSpace(QFile path) {
        StatFs stat = new StatFs(path.getPath2());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * Returns the stored first-piece length, or 0 when nothing is found. A live preload of the
     * same song and key has its temp file moved to dstFile and returns the last reported total.
     * Otherwise a disk-cache entry is copied into dstFile without its length header. song must be
     * non-null because the key is built before any check.
     */
    public long getFirstPieceFromCache(QFile dstFile, final SongInfomation song, int tmpCurrentRate) {
        SDKLog.debug(TAG, "getFirstPieceFromCache: "
                + (song == null ? "null" : song.getName())
                + ", songRate = " + tmpCurrentRate);
        long transferBytes = 0;
        // copyByteLength:copy的字节数
        long copyByteLength = 0;

        final String key = getCacheKey(song, tmpCurrentRate);
        if (dstFile == null) {
            return transferBytes;
        }

        // 命中正在预加载的文件时 直接把预加载文件移到目标位置
        if (preloadSong != null && preloadSong.equals(song) && key != null
                && key.equals(cacheFile.getName())) {
            // totalLength comes from download progress and is still 0 if no progress with a known
            // total has arrived yet.
            SDKLog.info(TAG, "Read preload data and data size is " + downloadedSize
                    + " total length: " + totalLength + " song:" + song.getName() + " key:" + key);
            transferBytes = totalLength;

            // The running download writes into cacheFile, which is about to be moved or deleted,
            // so it is cancelled first.
            if (preloading) {
                // 当前正在预加载的信息 因为下面要删除文件了 所以需要先停掉
                stopDownload(true);
            }

            try {
                if (dstFile.exists()) {
                    dstFile.deleteFile();
                }
            } catch (Exception e) {
                SDKLog.logThrowable(TAG, e);
            }

            try {
                // If the rename fails the leftover temp file is deleted, so the preload file is
                // consumed either way; preloadSong is then cleared so a repeat call falls through
                // to the disk cache.
                cacheFile.renameTo(dstFile);

                if (cacheFile.exists()) {
                    cacheFile.deleteFile();
                }
            } catch (Exception e) {
                SDKLog.logThrowable(TAG, e);
            }

            // 清空预加载标识
            preloadSong = null;

            // Returns the network total, not the number of bytes moved.
            return transferBytes;
        }

        // Only this path touches diskLruCache; it returns 0 from inside the lock when the key is
        // absent or the lookup throws.
        synchronized (diskCacheLock) {
            if (diskLruCache != null) {
                DiskLruCache.Snapshot snap = null;
                InputStream tmpInput = null;
                BufferedOutputStream tmpOutput = null;
                try {
                    try {
                        if (!diskLruCache.isCached(key)) {
                            SDKLog.debug(TAG, "first piece of this song has not cached before -- " + key);
                            return 0;
                        }
                        SDKLog.debug(TAG, "first piece of this song has cached before -- " + key);
                    } catch (Exception e) {
                        SDKLog.logThrowable(TAG, e);
                        return 0;
                    }
                    // The snapshot is closed right after the copy; the finally block closes both
                    // streams even when opening the output fails.
                    snap = diskLruCache.get(key);
                    if (snap != null) {
                        tmpInput = snap.getInputStream(0);
                        if (tmpInput != null) {
                            try {
                                tmpOutput = new BufferedOutputStream(new FileOutputStream(dstFile.getFile()),
                                        100 * 1024);
                            } catch (IOException e) {
                                SDKLog.logThrowable(TAG, e);
                            }
                            if (tmpOutput != null) {
                                // copyByteLength is set from the entry's stored total, not counted
                                // from bytes written.
                                copyByteLength = loadFirstPiece(tmpInput, tmpOutput);
                            }
                        }
                        // 记得关闭
                        snap.close();
                        snap = null;
                    }
                } catch (IOException e) {
                    SDKLog.logThrowable(TAG, e);
                } finally {
                    if (tmpInput != null) {
                        try {
                            tmpInput.close();
                        } catch (IOException e) {
                            // 关闭失败时忽略
                        }
                        tmpInput = null;
                    }

                    if (tmpOutput != null) {
                        try {
                            tmpOutput.close();
                        } catch (IOException e) {
                            // 关闭失败时忽略
                        }
                        tmpOutput = null;
                    }
                }
            }
        }

        // Logs dstFile.length() so the bytes actually written can be compared with the stored
        // total.
        SDKLog.info(TAG, "got first piece from cache. data size: " + dstFile.length()
                + " total length: " + copyByteLength + " song:" + song + " key:" + key);

        return copyByteLength;
    }

    /**
     * Reads an entry laid out as two ASCII digits giving N, then N ASCII digits giving the total
     * length, then the raw audio. For example a header "07" followed by "1234567" yields 1234567,
     * and everything after it is copied to output. The input is closed here while the output is
     * left to the caller.
     */
    private long loadFirstPiece(InputStream input, BufferedOutputStream output) {
        long totalLength = 0;
        try {
            byte[] lengthBuf = new byte[2];
            // Each header field is taken from a single read call; hitting end of stream returns 0
            // with nothing copied.
            if (input.read(lengthBuf, 0, 2) != -1) {
                // Non-digit header bytes throw NumberFormatException, which the catch below logs,
                // so the method returns 0.
                int length = Integer.parseInt(new String(lengthBuf));
                lengthBuf = new byte[length];
                if (input.read(lengthBuf, 0, length) != -1) {
                    totalLength = Long.parseLong(new String(lengthBuf));
                } else {// 读取长度失败 直接return
                    return 0;
                }
            } else {// 读取长度失败 直接return
                return 0;
            }

            byte[] buf = new byte[1024];
            int byteCount = 0;
            while ((byteCount = input.read(buf)) != -1) {
                output.write(buf, 0, byteCount);
            }

        } catch (FileNotFoundException e) {
            SDKLog.logThrowable(TAG, e);
        } catch (Exception e) {
            SDKLog.logThrowable(TAG, e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                SDKLog.logThrowable(TAG, e);
            }
        }
        // If copying fails after the header was parsed, the parsed total is still returned.
        return totalLength;
    }

    /**
     * true cancels downloadId on the plain service and, when P2P is available and the P2P field is
     * a DownloadServiceP2P, on that too; false cancels downloadIdForNext.
     */
    private void stopDownload(boolean isAudioDownload) {
        int needToStopId = isAudioDownload ? downloadId : downloadIdForNext;
        try {
            if (downloadService != null) {
                downloadService.cancelDownload(needToStopId);
            }
            if (isAudioDownload && P2PConfig.isAvailable() && p2pDownloadService != null && p2pDownloadService instanceof DownloadServiceP2P) {
                p2pDownloadService.cancelDownload(needToStopId);
            }
        } catch (Exception e) {
            SDKLog.logThrowable(TAG, e);
            // Only for the non-audio case, a failed cancel still wakes any thread waiting on
            // stopLock so it is not left blocked.
            if (!isAudioDownload) {// 唤醒等待停止的一方
                synchronized (stopLock) {
                    stopLock.notify();
                }
            }
        }
    }

    public static AudioFirstPieceManager getInstance() {
        if (instance == null) {
            synchronized (AudioFirstPieceManager.class) {
                if (instance == null) {
                    instance = new AudioFirstPieceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The key is appended to the tmp path string with no separator added.
     */
    private String getPreloadPath(SongInfomation song, int tmpCurrentRate) {
        final String key = getCacheKey(song, tmpCurrentRate);
        String path = PlaybackModuleStorageProvider.INSTANCE.getOnlineTmpPath() + key;
        return path;
    }

    /**
     * Requests for the song already being preloaded are ignored, even at a different rate, since
     * only equals on the song is checked. A null song still swaps the downloader and currentRate
     * before returning.
     */
    public void startPreLoad(SongInfomation song, final NetworkInterface downloader, int tmpCurrentRate) {
        synchronized (preloadLock) {
            if (this.preloadSong == null || !this.preloadSong.equals(song)) {
                SDKLog.debug(TAG, "startPreload: " + (song == null ? "null" : song.getName())
                        + ", songRate = " + tmpCurrentRate);
                // 新的预加载开始前先停掉上一首仍在进行的预加载
                if (preloading && song != null) {
                    // Only a non-null new song stops the previous preload.
                    stopDownload(true);
                }
                downloadService = downloader;
                p2pDownloadService = downloader;
                final boolean isWifi = ApnManager.isWifiNetwork();
                currentRate = tmpCurrentRate;
                if (null == song) {
                    return;
                }

                // 当前data存放的地址
                final String path = getPreloadPath(song, currentRate);
                SDKLog.debug(TAG, "Preload path = " + path);
                try {
                    // Removes the previous song's temp file; the field is nulled only if that file
                    // existed, and is replaced just below anyway.
                    if (cacheFile != null) {
                        if (cacheFile.exists()) {
                            cacheFile.deleteFile();
                            cacheFile = null;
                        }
                    }
                    // Reset so a later cache hit reports this song's size, not the previous
                    // song's.
                    totalLength = 0;
                    downloadedSize = 0;
                    cacheFile = new QFile(path);
                    if (cacheFile.exists()) {
                        cacheFile.deleteFile();
                    }
                    // Next, the fresh empty file is seeded from the disk cache. preloadSong is not
                    // yet this song at that point, so the live-preload branch cannot match and
                    // only cached bytes are copied.
                    cacheFile.createNewFile();
                    // 先去读取当前缓存里的东西
                    getFirstPieceFromCache(cacheFile, song, currentRate);
                } catch (Exception e) {
                    // On failure preloadSong and preloading stay as they were and no request is
                    // built.
                    SDKLog.logThrowable(TAG, e);
                    return;
                }

                // 当前预缓存对象是谁
                this.preloadSong = song;
                // Cleared only by the error callbacks; a successful download leaves it true until
                // the next preload.
                preloading = true;
                // 开始预拉取
                this.prepareRangeRequest(song, isWifi, this.currentRate, path);
            } else {
                SDKLog.debug(TAG, "startPreload: return");
            }
        }
    }

    /**
     * The download starts from the request built by prepareRangeRequest, with the song's
     * now-resolved URL and preLoadCallback; on failure downloadId keeps its previous value.
     */
    public void startPreloadDownload(SongInfomation song, PreloadType type) {
        request.url = song.getUrl();
        SDKLog.debug(TAG, "startPreloadDownload, url = " + request.url);
        try {
            downloadId = downloadService.download(this.request, this.preLoadCallback, type);
        } catch (Exception e) {
            SDKLog.logThrowable(TAG, e);
        }
    }

    public void startPreloadDownloadByP2P(SongInfomation song, PreloadType type) {
        // Falls back to the plain path when the installed downloader is not the P2P service.
        if (!(p2pDownloadService instanceof DownloadServiceP2P)) {
            startPreloadDownload(song, type);
            return;
        }
        request.url = song.getUrl();
        SDKLog.debug(TAG, "startPreloadDownloadByP2P, url = " + request.url);
        try {
            //  拉取下一首歌时应用最新的bitrate
            if (preloadSong != null && preloadSong.equals(song)) {
                // A P2P download for the current preload song uses the rate chosen in
                // startPreLoad.
                song.setBitRate(currentRate);
            }
            ((DownloadServiceP2P) p2pDownloadService).setSongInfo(song);  // 下一首之前将songInfo设置为下一个
            // Any running P2P download is cancelled with -1 before the new one starts.
            p2pDownloadService.cancelDownload(-1);
            // A next-next download uses preLoadCallback, which does not chain, while other types
            // use preLoadCallbackForNext2, whose success preloads the following song; so chaining
            // stops at the third song.
            downloadId = p2pDownloadService.download(this.request, type == PreloadType.TYPE_NEXT_NEXT
                    ? this.preLoadCallback : this.preLoadCallbackForNext2, type);
        } catch (Exception e) {
            SDKLog.logThrowable(TAG, e);
        }
    }

    /**
     * Used for plain downloads and next-next P2P downloads; an error clears preloading and success
     * only logs.
     */
    private NetworkCallback preLoadCallback = new NetworkCallback() {
        @Override
        public void onError(NetworkRequest req, int errorType, int errorCode, int buffersize) {
            SDKLog.debug(TAG, "mPreLoadCallback onUnFinish ");
            preloading = false;
        }

        @Override
        public void onProgress(NetworkRequest req, long progress, long total) {
            // Progress without a known total is ignored, keeping the last known sizes.
            if (total > 0) {
                totalLength = total;
                downloadedSize = progress;
            }
        }

        @Override
        public void onSuccess(NetworkRequest req) {
            SDKLog.debug(TAG, "mPreLoadCallback onFinish ");
        }

        @Override
        public void onCancel(NetworkRequest req) {
        }

        @Override
        public void onNetworkRestore() {
        }
    };

    /**
     * Used for next-song P2P downloads; same progress and error handling as preLoadCallback.
     */
    private NetworkCallback preLoadCallbackForNext2 = new NetworkCallback() {

        @Override
        public void onError(NetworkRequest req, int errorType, int errorCode, int buffersize) {
            SDKLog.debug(TAG, "mPreLoadCallback onUnFinish mPreLoadCallbackForNext2");
            preloading = false;
        }

        @Override
        public void onProgress(NetworkRequest req, long progress, long total) {
            if (total > 0) {
                totalLength = total;
                downloadedSize = progress;
            }
        }

        // Completion of the next song triggers preloading of the song after it.
        @Override
        public void onSuccess(NetworkRequest req) {
            SDKLog.debug(TAG, "mPreLoadCallback onFinish mPreLoadCallbackForNext2");
            // preload 3rd song
            startPreloadNextNextSong();
        }

        @Override
        public void onCancel(NetworkRequest req) {
        }

        @Override
        public void onNetworkRestore() {
        }
    };

    /**
     * Needs P2P support, a Wi-Fi connection, a player service, and more than 2 percent of the
     * current song buffered. It then marks the next-next song as waiting and asks the URL handler
     * to resolve it; preloadAfterQuery continues from there.
     */
    public void startPreloadNextNextSong() {
        if (!P2PConfig.INSTANCE.isP2PSupported()) {
            SDKLog.debug(TAG, "isPreloadNext2Song false");
            return;
        }

        if (!NetworkUtil.isWifiConnected(UtilContext.getContext())) {
            SDKLog.debug(TAG, "not wifi startPreloadNextNextSong forbid");
            return;
        }

        try {
            IQQPlayerServiceNew service = QQMusicServiceHelper.service;
            if (service == null) {
                return;
            }
            // Service errors are only logged, so a failed buffer check does not block the preload
            // below.
            if (service.getBufferedPercent() <= 2) {
                return;
            }
        } catch (Exception e) {
            SDKLog.debug(TAG, "startPreloadNextNextSong " + e.toString());
        }

        try {
            SDKLog.debug(TAG, "preload next next song");
            // A null song or any failure here is caught and logged, leaving
            // waitingPreloadSecondSong unchanged.
            SongInfomation next2Song = PlayListManager.getInstance().getNextNextSong();
            if (!QQMusicConfigNew.isSdkMode()) {
                next2Song.setCanPlay(QQPlayerServiceNew.getHandleUrlImpl().canPlay(next2Song));
            }
            next2Song.setBitRate(PlayListManager.getInstance().getAudioPlayerManager().getSongBitRate());

            // Must be set before handleUrl so preloadAfterQuery can recognise this song.
            waitingPreloadSecondSong = next2Song;

            QQPlayerServiceNew.getHandleUrlImpl().handleUrl(next2Song, null, true, false);
        } catch (Exception e) {
            SDKLog.debug(TAG, "mPreLoadCallback " + e.toString());
        }
    }

    @NotNull
    /**
     * Estimated size in bytes of the first [seconds] of [song] at [currentRate]; see
     * getPreloadSizeBySeconds.
     */
    public static long getEstimatedCacheSize(long seconds, int currentRate, SongInfomation song) {
        // Seconds beyond the int range are truncated by the cast.
        return getPreloadSizeBySeconds((int) seconds, currentRate, song);
    }

    /**
     * Example: 320 with no real bitrate, 12 s and a 4-minute song gives 40·12·1024 + 4·10·1024 =
     * 532480 bytes. A rate of 1300 becomes 1500 (at or above 700) and 0 becomes 700. Rates of 48
     * or less add 5 KiB per whole minute instead of 10, and the result is at least 100 KiB; song
     * must be non-null.
     */
    public static long getPreloadSizeBySeconds(int seconds, int currentRate, SongInfomation song) {
        int realBitRate = getActualFileBitRate(currentRate, song);
        long cache_len;
        if (realBitRate >= CACHE_ORIGIN_560kbps) {
            realBitRate += 200;
        } else if (realBitRate == 0) {
            realBitRate = CACHE_ORIGIN_560kbps;
        }

        if (realBitRate > 48) {
            cache_len = (realBitRate / 8L) * seconds * 1024 + (song.getDuration() / 1000 / 60) * 10
                    * 1024;
        } else {
            cache_len = (realBitRate / 8L) * seconds * 1024 + (song.getDuration() / 1000 / 60) * 5 * 1024;
        }
        // Floor of 100 KiB; e.g. rate 24, 12 s and a 3-minute song give 36864 + 15360 = 52224,
        // raised to 102400.
        if (cache_len < 100 * 1024) {
            cache_len = 100 * 1024;
        }

        return cache_len;
    }

    /**
     * Same formula as getPreloadSizeBySeconds but without the +200 bump, and with the seconds
     * taken from the network-specific config. Example: rate 128, 12 s, a 210000 ms song (3 whole
     * minutes) gives 16·12·1024 + 3·10·1024 = 227328 bytes.
     */
    public long getPreloadSize(SongInfomation song, boolean isWifi, int currentRate) {
        long realBitRate = getActualFileBitRate(currentRate, song);
        long cache_len;
        if (realBitRate == 0) {
            SDKLog.info(TAG, "[getPreloadSize] change bitRate to 320");
            realBitRate = CACHE_ORIGIN_560kbps; // 默认改成原画值
        }
        // A missing config or a non-positive value for the current network keeps the 12-second
        // default.
        AudioStreamingFirstPieceConfig firstPieceConfig = AudioStreamingFirstPieceConfig.Companion.getCurrentConfLazy();
        int defaultSecond = DEFAULT_CACHE_SECOND;
        if (firstPieceConfig != null) {
            int bufferTimeSecond = isWifi ? firstPieceConfig.getPreloadSecondsWifi() :
                    firstPieceConfig.getPreloadSecondsNonWifi();
            if (bufferTimeSecond > 0) {
                defaultSecond = bufferTimeSecond;
            }
        }

        if (realBitRate > 48) {
            cache_len = (realBitRate / 8) * defaultSecond * 1024 + (song.getDuration() / 1000 / 60) * 10
                    * 1024;
        } else {
            cache_len = (realBitRate / 8) * defaultSecond * 1024 + (song.getDuration() / 1000 / 60) * 5 * 1024;
        }
        if (cache_len < 100 * 1024) {
            cache_len = 100 * 1024;
        }

        return cache_len;
    }

    /**
     * 尝试从本地文件中获取比特率, 兼容低比特流程
     */
    public static
    int getActualFileBitRate(int currentRate, SongInfomation song) {
        // 文件的真实比特率
        int realBitRate = song != null ? song.getFileRealBitrate() : 0;
        // A positive real file bitrate from the song always wins. Otherwise these rate codes map
        // to bitrates: 4000 gives 448 on qualifying devices, in SDK mode or on qualifying
        // channels, and 256 elsewhere; 5100 gives 1300. Any unlisted rate, such as 320, passes
        // through unchanged.
        if (currentRate == 4000) {
            if (QQMusicConfigNew.isHighQualityDevice()
                    || QQMusicConfigNew.isSdkMode() || QQMusicConfigNew.isHighQualityChannel()) {
                currentRate = 448;
            } else {
                currentRate = 256;
            }
        } else if (currentRate == 5500) {
            currentRate = 2900;
        } else if (currentRate == 5000) {
            currentRate = 1800;
        } else if (currentRate == 4500 || currentRate == 5100
                || currentRate == 5090 || currentRate == 5200) {
            currentRate = 1300;
        } else if (currentRate == 4800) {
            currentRate = 320;
        } else if (currentRate == 4200) {
            currentRate = 768;
        } else if (currentRate == 4100) {
            currentRate = 384;
        }
        MLog.d(TAG, "[getActualFileBitRate] " + "bitRate:" + currentRate
                + " realBitRateBySize:" + realBitRate);
        // A null song counts as having no real bitrate.
        return realBitRate <= 0 ? currentRate : realBitRate;
    }

    /**
     * Builds the request for the temp file with a Range starting at the bytes already seeded from
     * cache. The download itself is started later by startPreloadDownload or
     * startPreloadDownloadByP2P using this request.
     */
    private void prepareRangeRequest(SongInfomation song, final boolean isWifi, int currentRate, String path) {
        request = new NetworkRequest();
        request.localPath = path;

        final long rangeLength = this.getPreloadSize(song, isWifi, currentRate);

        request.header = new HashMap<>();
        // Example: 40000 seeded bytes and a 227328-byte preload size give "bytes=40000-227328";
        // the end is the preload size itself, not the seeded length plus it.
        request.header.put("Range", "bytes=" + cacheFile.length() + "-" + rangeLength);
        String referer = null;
        if (!TextUtils.isEmpty(request.url)) {
            referer = Util4Common.getHostFromUrl(request.url);
        }
        if (referer != null) {
            if (!referer.startsWith("http://")) {
                referer = "http://" + referer;
            }
            request.header.put("Referer", referer);
        }
        SDKLog.info(TAG, "Name=" + song.getName() + ",id=" + song.getId() + ",rangeLength=" + rangeLength);

        // Resolves the song's URL; the download waits for that result.
        QQPlayerServiceNew.getHandleUrlImpl().handleUrl(song, null, true, false);
    }

    /**
     * The early null check is repeated inside the lock because clearCache can replace the cache in
     * between.
     */
    public void removeSongCache(SongInfomation song, int currentRate) {
        if (song == null || diskLruCache == null) {
            return;
        }

        final String key = getCacheKey(song, currentRate);
        synchronized (diskCacheLock) {
            try {
                // Removing a missing key is skipped; the log at error level records each removal.
                if (diskLruCache != null && !diskLruCache.isClosed() && diskLruCache.isCached(key)) {
                    diskLruCache.remove(key);
                    SDKLog.error(TAG, "removeSongCache song:" + song.getName() + " key:" + key);
                }
            } catch (Exception e) {
                SDKLog.logThrowable(TAG, e);
            }
        }
    }

    /**
     * The waiting song is recorded even when startPreLoad ignores a repeat of the current song, so
     * a later query result can still start its download.
     */
    public void preload(SongInfomation song, int currentRate) {
        waitingPreloadSong = song;

        if (P2PConfig.isAvailable()) {
            startPreLoad(song, p2pDownloadService, currentRate);
        } else {
            startPreLoad(song, downloadService, currentRate);
        }
    }

    /**
     * A false result leaves both waiting fields set; a song matching neither is only logged.
     */
    public void preloadAfterQuery(SongInfomation song, boolean ret) {
        if (!ret) {
            SDKLogEx.getInstance().warn(TAG, "preloadAfterQuery ret is false preload fail");
            return;
        }
        SDKLogEx.getInstance().warn(TAG, "preloadAfterQuery mWaitingPreloadSong = " + waitingPreloadSong + ", mWaitingPreloadSecondSong = " + waitingPreloadSecondSong);

        if (isWaitingPreloadSong(song)) {
            handleWaitingPreloadSongLogic(song);
        } else if (isWaitingPreloadSecondSong(song)) {
            handleWaitingPreloadSecondSongLogic(song);
        } else {
            SDKLogEx.getInstance().warn(TAG, "preloadAfterQuery not waiting preload song = " + song);
        }
    }

    private void handleWaitingPreloadSongLogic(SongInfomation song) {
        // Cleared first so a duplicate query result for the same song is ignored.
        waitingPreloadSong = null;    //  预处理一次即可清除
        if (P2PConfig.isAvailable()) {
            String name = Util4File.getFileNameFromUrl(song.getUrl());
            boolean isCached = AudioStreamP2PHelper.INSTANCE.isFileCached(name);
            // A song already fully in the P2P cache skips its own download and moves straight to
            // the next-next song; otherwise the P2P download with the chaining callback does that
            // on success.
            if (isCached) {
                SDKLogEx.getInstance().warn(TAG, "handleWaitingPreloadSongLogic file is download complete and startPreloadNextNextSong");
                startPreloadNextNextSong();
            } else {
                SDKLogEx.getInstance().warn(TAG, "handleWaitingPreloadSongLogic file is not download complete");
                startPreloadDownloadByP2P(song, PreloadType.TYPE_NEXT);  //  preload 2nd song
            }
        } else {
            SDKLogEx.getInstance().warn(TAG, "handleWaitingPreloadSongLogic use p2p is false");
            // The plain path uses preLoadCallback, so no next-next preload follows.
            AudioFirstPieceManager.getInstance().startPreloadDownload(song, PreloadType.TYPE_NEXT);
        }
    }

    private void handleWaitingPreloadSecondSongLogic(SongInfomation song) {
        waitingPreloadSecondSong = null;   //  预处理一次即可清除
        if (P2PConfig.isAvailable()) {
            String name = Util4File.getFileNameFromUrl(song.getUrl());
            boolean isCached = AudioStreamP2PHelper.INSTANCE.isFileCached(name);
            // Without P2P, or when already cached, nothing is downloaded for the second song.
            if (isCached) {
                SDKLogEx.getInstance().warn(TAG, "handleWaitingPreloadSecondSongLogic file is download complete");
            } else {
                SDKLogEx.getInstance().warn(TAG, "handleWaitingPreloadSecondSongLogic file is not download complete");
                startPreloadDownloadByP2P(song, PreloadType.TYPE_NEXT_NEXT);
            }
        } else {
            SDKLogEx.getInstance().warn(TAG, "handleWaitingPreloadSecondSongLogic use p2p is false");
        }
    }

    /**
     * Matching relies on SongInfomation.equals, not identity.
     */
    private boolean isWaitingPreloadSong(SongInfomation song) {
        return waitingPreloadSong != null && waitingPreloadSong.equals(song);
    }

    private boolean isWaitingPreloadSecondSong(SongInfomation song) {
        return waitingPreloadSecondSong != null && waitingPreloadSecondSong.equals(song);
    }
}
