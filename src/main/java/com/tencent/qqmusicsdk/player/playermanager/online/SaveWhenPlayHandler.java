/*
 * Saves a song that has been played into local storage and registers it through
 * CacheManager.saveWhenPlay. Both public entry points, saveBufferFile and saveLocalFile, first ask
 * needSaveWhenPlay. saveBufferFile then uses the "p2pPlay" extra to choose between two paths: a
 * synchronous copy checked against an MD5, or a P2P download that finishes in a callback after the
 * call returns. Before running its own body, each method tests a bit of SwordSwitches.switches7;
 * when that bit is set and SwordProxy reports the call supported, the method returns the proxy's
 * outcome instead.
 */
package com.tencent.qqmusicsdk.player.playermanager.online;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.FileUtils;
import com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr.MasterTapeSRController;
import com.tencent.qqmusicplayerprocess.audio.supersound.sqsr.SQTapeSRController;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.strategy.CacheFileCheckManager;
import com.tencent.qqmusicsdk.network.DownloadService;
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfo;
import com.tencent.qqmusicsdk.player.playermanager.cache.CacheManager;
import com.tencent.qqmusicsdk.player.playermanager.downloader.P2PSongDownloader;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;

public class SaveWhenPlayHandler {
    @NonNull
    private final CacheSongManager cacheSongManager;
    /**
     * Set only through setCacheKey and read by buildPlayInfo as the song mid; it stays null until
     * setCacheKey is called.
     */
    private String cacheKey;

    @NonNull
    private final PlayArgs playArgs;

    /**
     * Keeps the play arguments for the handler's lifetime; every later save reads its song info,
     * source and extras from this object.
     */
    public SaveWhenPlayHandler(@NonNull PlayArgs playArgs) {
        this.playArgs = playArgs;
        this.cacheSongManager = CacheSongManager.getInstance();
    }

    /**
     * Builds a fresh PlayInfo on each call: bitrate and playing URI from the extras, provider id
     * from the source, song mid from cacheKey. The callers in this class only read the bitrate and
     * the URI back.
     */
    @NonNull
    private PlayInfo buildPlayInfo() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[122] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 68177);
            if (proxyResult.isSupported) {
                return (PlayInfo) proxyResult.result;
            }
        }
        PlayInfo playInfo = new PlayInfo();
        playInfo.setBitrate(this.playArgs.extras.getInt("bitrate"));
        playInfo.setPlayingUri(this.playArgs.extras.getString("uri"));
        playInfo.setProviderId(this.playArgs.source);
        playInfo.setAutoPlay(this.playArgs.extras.getBoolean("ekeyEncrypt"));
        playInfo.setSongMid(this.cacheKey);
        return playInfo;
    }

    /**
     * Copies the buffer into the playback root folder under the same file name. The copy is
     * registered only if its MD5 matches what CacheFileCheckManager expects for key; a mismatched
     * copy is deleted, so no unverified file stays behind.
     */
    private void saveNormalBufferFile(@NonNull QFile bufferFile, String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[121] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bufferFile, key}, this, 68175).isSupported) {
            return;
        }
        MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveNormalBufferFile bufferFile.path = " + bufferFile.getPath2());
        final String string = PlaybackModuleStorageProvider.INSTANCE.getRootPath();
        // With no root path there is nowhere to copy to, so the save is dropped without an error
        // log.
        if (string == null) {
            return;
        }
        final QFile targetFile = new QFile(string, bufferFile.getName());
        final QFile parentFile = targetFile.getParentFile();
        // Creates the destination folder first so the copy does not fail on a missing directory.
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        if (FileUtils.copyFile(bufferFile, targetFile)) {
            MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "[saveWhenPlay] copy " + bufferFile.getAbsolutePath() + " to " + targetFile.getAbsolutePath());
            // The check runs on the copied target rather than the buffer, so a copy that went
            // wrong is caught as well.
            if (CacheFileCheckManager.INSTANCE.validateCacheMd5(targetFile.getFile(), key)) {
                CacheManager.saveWhenPlay(targetFile, this.playArgs.songInfo, buildPlayInfo().getBitrate(), buildPlayInfo().getPlayingUri());
                return;
            } else {
                MLog.e(SaveWhenPlayHandler.class.getSimpleName(), "saveBufferFile cache md5 validate failed, delete file!");
                targetFile.deleteFile();
                return;
            }
        }
        // Reached only when copyFile returned false; nothing was registered and the buffer is left
        // untouched.
        MLog.e(SaveWhenPlayHandler.class.getSimpleName(), "[saveBufferFile] failed to copy buffer file! skip saveWhenPlay.");
    }

    /**
     * Fetches a P2P-played song into the song folder through the local proxy, but only once the
     * P2P layer reports the whole file cached. The key is read as a URL whose file name is the P2P
     * file id, and fileName names the target. The download is asynchronous, so this method returns
     * before the file is saved, and registration happens in the success callback.
     */
    private void saveP2PBufferFile(String key, String fileName) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[121] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{key, fileName}, this, 68176).isSupported) {
            return;
        }
        MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveP2PBufferFile fileName " + fileName);
        P2PSongDownloader downloader = new P2PSongDownloader();
        String p2pFileId = Util4File.getFileNameFromUrl(key);
        // A key with no file name gives no id to look up, so nothing is saved.
        if (TextUtils.isEmpty(p2pFileId)) {
            MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveP2PBufferFile fileId is null");
            return;
        }
        boolean isCache = AudioStreamP2PHelper.INSTANCE.isFileCached(p2pFileId);
        // A partly buffered P2P file is skipped rather than saved incomplete.
        if (!isCache) {
            MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveP2PBufferFile file is not complete");
            return;
        }
        // Gets the local proxy address for key; the download below reads from it, so an empty
        // value ends the save.
        String localProxyInfo = downloader.startPlayFromPath(key);
        if (TextUtils.isEmpty(localProxyInfo)) {
            MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveP2PBufferFile localProxy is null");
            return;
        }
        String root = PlaybackModuleStorageProvider.INSTANCE.getSongFolder();
        MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveP2PBufferFile path is " + root);
        final QFile targetFile = new QFile(root, fileName);
        QFile saveCacheFile = targetFile.getParentFile();
        if (saveCacheFile != null) {
            saveCacheFile.mkdirs();
        }
        // Pull the fully cached P2P data through the local proxy into the song folder
        DownloadService.getDefault().download(localProxyInfo, targetFile.getAbsolutePath(), new Downloader.DownloadListener() {
            @Override
            public void onDownloadSucceed(String s, DownloadResult downloadResult) {
                byte[] switches71 = SwordSwitches.switches7;
                if (switches71 != null && (switches71[121] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{s, downloadResult}, this, 68171).isSupported) {
                    return;
                }
                MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveP2PBufferFile download bufferFile success");
                // Registers the file only after the download completes, reading bitrate and URI
                // from the outer handler's play arguments.
                CacheManager.saveWhenPlay(targetFile, SaveWhenPlayHandler.this.playArgs.songInfo, SaveWhenPlayHandler.this.buildPlayInfo().getBitrate(), SaveWhenPlayHandler.this.buildPlayInfo().getPlayingUri());
            }

            @Override
            public void onDownloadFailed(String s, DownloadResult downloadResult) {
                byte[] switches71 = SwordSwitches.switches7;
                if (switches71 != null && (switches71[121] >> 1 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{s, downloadResult}, this, 68170).isSupported) {
                    return;
                }
                MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveP2PBufferFile onDownloadFailed " + downloadResult.getDescInfo());
                // Removes whatever partial file the failed download left, so it is not later taken
                // for a cached song.
                targetFile.deleteFile();
            }

            // Progress is not used beyond the switch hook.
            @Override
            public void onDownloadProgress(String s, long l, long l1, long l2) {
                byte[] switches71 = SwordSwitches.switches7;
                if (switches71 != null && (switches71[121] >> 3 & 1) > 0) {
                    SwordProxy.proxyMoreArgs(new Object[]{s, l, l1, l2}, this, 68172);
                }
            }
        });
    }

    /**
     * Refuses bitrates 640 and 1536, and refuses playback while master tape SR or SQ tape SR is
     * active. Otherwise it returns whether the special-need implementation reports the song
     * available. Example: a bitrate of 320 with both SR modes off goes on to isSongAvailable,
     * while a bitrate of 1536 returns false at once.
     */
    public boolean needSaveWhenPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[122] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 68179);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int bitrate = this.playArgs.extras.getInt("bitrate");
        if (640 == bitrate || 1536 == bitrate) {
            return false;
        }
        boolean isMasterSr = MasterTapeSRController.INSTANCE.isMasterSR();
        boolean isSQSr = SQTapeSRController.INSTANCE.isSQSR();
        if (isMasterSr || isSQSr) {
            return false;
        }
        // Any exception from the availability check is logged and treated as not savable.
        try {
            return QQPlayerServiceNew.getSpecialNeedImpl().isSongAvailable(this.playArgs.songInfo);
        } catch (Exception ex) {
            MethodCallLogger.logException(ex,
                    "com/tencent/qqmusicsdk/player/playermanager/online/SaveWhenPlayHandler",
                    "needSaveWhenPlay");
            MLog.e(SaveWhenPlayHandler.class.getSimpleName(), "needSaveWhenPlay error = " + ex.getMessage());
            return false;
        }
    }

    /**
     * Entry point for a streamed buffer: it saves nothing unless needSaveWhenPlay allows it, then
     * routes by the "p2pPlay" extra, which defaults to false. On the P2P route only the buffer's
     * file name is used, since the data is fetched again through the proxy.
     */
    public void saveBufferFile(@NonNull QFile bufferFile, String key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[121] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bufferFile, key}, this, 68174).isSupported) {
            return;
        }
        if (!needSaveWhenPlay()) {
            return;
        }
        boolean isP2PPlay = this.playArgs.extras.getBoolean("p2pPlay", false);
        if (isP2PPlay) {
            saveP2PBufferFile(key, bufferFile.getName());
        } else {
            saveNormalBufferFile(bufferFile, key);
        }
    }

    /**
     * Registers an already local file in place, with no copy and no MD5 check, after the same
     * needSaveWhenPlay gate.
     */
    public void saveLocalFile(@NonNull QFile song) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[122] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(song, this, 68178).isSupported) {
            return;
        }
        if (!needSaveWhenPlay()) {
            return;
        }
        MLog.i(SaveWhenPlayHandler.class.getSimpleName(), "saveLocalFile enter");
        CacheManager.saveWhenPlay(song, this.playArgs.songInfo, buildPlayInfo().getBitrate(), buildPlayInfo().getPlayingUri());
    }

    /**
     * Stores the key that buildPlayInfo later writes as the song mid.
     */
    public void setCacheKey(String cacheKey) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[121] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(cacheKey, this, 68173).isSupported) {
            return;
        }
        this.cacheKey = cacheKey;
    }
}
