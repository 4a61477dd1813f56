/*
 * Resolves which path a song should play from and records the bitrate that will actually be
 * played. checkPlaySongCachePathExist tries sources in a fixed order: a content uri, which may
 * first be copied into the app cache by uriToCacheFile, then a local file, then a download path
 * from the special-need service, then a cached file whose bitrate canUseCachedBitRate must accept.
 * The chosen bitrate is kept in the static currentPlayBitRate, which canUseCachedBitRate also
 * reads and getCurrentPlayBitRate returns, so it reflects the most recent resolve. Every method
 * first tests its own bit in SwordSwitches.switches5, and when that bit is set and the proxy
 * reports support, the proxy's result is returned in place of the body.
 */
package com.tencent.qqmusiccommon.storage;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.audio.supersound.mastertapesr.MasterTapeSRController;
import com.tencent.qqmusicplayerprocess.audio.supersound.sqsr.SQTapeSRController;
import com.tencent.qqmusicplayerprocess.service.ISpecialNeedInterface;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.player.playermanager.AudioStreamEKeyManager;
import com.tencent.qqmusicsdk.player.playermanager.CacheInfo;
import com.tencent.qqmusicsdk.player.playermanager.CacheSongManager;
import com.tencent.qqmusicsdk.player.playermanager.EncryptFileUtil;
import com.tencent.qqmusicsdk.player.playlist.PlayListManager;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLog;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import kotlin.Pair;

/**
 * Static helpers only; all state lives in the one static field below.
 */
public class PlayerUtil4File {
    private static final String TAG = "PlayerUtil4File";

    /**
     * Starts at 0. Each resolve first sets it to the requested rate, and the local, download or
     * cache branch may then replace it with the file's own rate.
     */
    private static int currentPlayBitRate = 0;

    /**
     * Returns 0 until checkPlaySongCachePathExist has run at least once.
     */
    public static int getCurrentPlayBitRate() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[889] >> 3 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 51916);
            if (swordProxyResult.isSupported) {
                return ((Integer) swordProxyResult.result).intValue();
            }
        }
        return currentPlayBitRate;
    }

    /**
     * Returns the path to play, or null when no source qualifies, and may rewrite songInfo's file
     * path and download bitrate as a side effect. isRextCheckSkip is unboxed on the download and
     * cache branches, so it must not be null when those are reached.
     */
    public static String checkPlaySongCachePathExist(SongInfomation songInfo, int playBitRate, Boolean isRextCheckSkip) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[879] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{songInfo, Integer.valueOf(playBitRate), isRextCheckSkip}, null, 51837);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (songInfo == null) {
            SDKLogEx.getInstance().debug(TAG, "[checkPlaySongCachePathExist] songInfo is null");
            return null;
        }
        Application ctx = UtilContext.getApp();
        if (ctx == null) {
            SDKLogEx.getInstance().debug(TAG, "[checkPlaySongCachePathExist] context is null");
            return null;
        }
        String cachePath = songInfo.getFilePath();
        SDKLog.debug(TAG, "[checkPlaySongCachePathExist] cachePath " + cachePath);
        // A non-local song whose stored path ends in the ringtone suffix has that path cleared on
        // songInfo as well, so later steps and later calls skip it.
        if (!TextUtils.isEmpty(cachePath) && !songInfo.isLocalType() && cachePath.endsWith("-ringtone.mp3")) {
            SDKLog.debug(TAG, "got wrong ringtone cache path for not local " + cachePath);
            songInfo.setFilePath(null);
            cachePath = null;
        }
        // Set before any branch runs because isTapeSRBitRate and canUseCachedBitRate below read
        // this field rather than the parameter.
        currentPlayBitRate = playBitRate;
        if (!TextUtils.isEmpty(cachePath) && cachePath.startsWith("content://")) {
            Pair<Boolean, String> parseEncryptedExtension = EncryptFileUtil.INSTANCE.parseEncryptedExtension(cachePath);
            // The uri string is returned unchanged when its extension is not an encrypted one,
            // when it can be read as a plain File, or on API levels below 29. Only the remaining
            // case is copied.
            if (!parseEncryptedExtension.getFirst().booleanValue() || new File(cachePath).canRead() || Build.VERSION.SDK_INT < 29) {
                return cachePath;
            }
            SDKLog.debug(TAG, "[checkPlaySongCachePathExist]uriToFileApiQ:" + cachePath + " tail: " + parseEncryptedExtension.getSecond());
            // The dot is stripped because uriToCacheFile puts its own dot before customExt, so an
            // extension ".x" becomes "x".
            String path = uriToCacheFile(Uri.parse(cachePath), ctx, parseEncryptedExtension.getSecond().replace(".", "")).getAbsolutePath();
            HashMap<String, String> m = AudioStreamEKeyManager.INSTANCE.getCachePathMap();
            // drop older entries that map to the same content uri
            try {
                Iterator<String> iterator = m.keySet().iterator();
                while (iterator.hasNext()) {
                    if (cachePath.equals(m.get(iterator.next()))) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/PlayerUtil4File", "checkPlaySongCachePathExist");
            }
            // The copy path is mapped back to the original uri and stored on songInfo, so the next
            // call sees a file path instead of the content uri.
            m.put(path, cachePath);
            songInfo.setFilePath(path);
            SDKLog.debug(TAG, "[checkPlaySongCachePathExist]uriToFileApiQ:" + path);
            return path;
        }
        // A local file is used only when it exists, isRextCheckSkip is false and the requested
        // rate is not 640. Otherwise control falls through to the download and cache lookups.
        if (songInfo.isLocalType() && Util4File.isFileExists(cachePath) && !isRextCheckSkip.booleanValue() && playBitRate != 640) {
            // A download bitrate of 0 leaves the requested rate in place.
            if (songInfo.getDownloadBitRate() != 0) {
                currentPlayBitRate = songInfo.getDownloadBitRate();
            }
            SDKLog.debug(TAG, "[checkPlaySongCachePathExist], local music! cachePath:" + cachePath + " playRate:" + currentPlayBitRate + " lastPlayRate:" + playBitRate);
            return cachePath;
        }
        ISpecialNeedInterface isni = QQPlayerServiceNew.getSpecialNeedImpl();
        if (isni != null) {
            Pair<String, Integer> downloadPathInfo = isni.getSongUrlInfo(songInfo);
            if (downloadPathInfo != null && !TextUtils.isEmpty(downloadPathInfo.getFirst()) && Util4File.isFileExists(downloadPathInfo.getFirst())) {
                SDKLog.debug(TAG, "[checkPlaySongCachePathExist]: find download path! song: " + songInfo.getName() + ", path: " + cachePath + ", downloadBitRate: " + songInfo.getDownloadBitRate() + ", playBitRate:" + currentPlayBitRate);
                boolean canCacheAfterAudioPlayed = true;
                // Without isRextCheckSkip, any existing download file is accepted. With it, the
                // file's rate must pass canUseCachedBitRate with isEqual true, so an offline
                // playlist alone does not let it through.
                if (isRextCheckSkip.booleanValue()) {
                    canCacheAfterAudioPlayed = canUseCachedBitRate(downloadPathInfo.getSecond().intValue(), currentPlayBitRate, true);
                }
                if (canCacheAfterAudioPlayed) {
                    String cachePath2 = downloadPathInfo.getFirst();
                    songInfo.setFilePath(cachePath2);
                    songInfo.setDownloadBitRate(downloadPathInfo.getSecond().intValue());
                    // While a tape SR rate is active, the requested rate is kept and the file's
                    // rate is only logged.
                    if (!isTapeSRBitRate(currentPlayBitRate)) {
                        currentPlayBitRate = downloadPathInfo.getSecond().intValue();
                    } else {
                        MLog.d(TAG, "[checkPlaySongCachePathExist], real playRate:" + downloadPathInfo.getSecond());
                    }
                    SDKLog.debug(TAG, "[checkPlaySongCachePathExist]: return download path! song: " + songInfo.getName() + ", path: " + cachePath2 + ", downloadBitRate: " + songInfo.getDownloadBitRate());
                    return cachePath2;
                }
            }
        }
        // The requested rate is passed to the cache lookup only when isRextCheckSkip is true;
        // otherwise -1 is passed.
        CacheInfo cacheInfo = CacheSongManager.getInstance().findCacheInfo(songInfo, isRextCheckSkip.booleanValue() ? playBitRate : -1);
        if (!TextUtils.isEmpty(cacheInfo.getCachePath()) && Util4File.isFileExists(cacheInfo.getCachePath())) {
            SDKLog.debug(TAG, "[checkPlaySongCachePathExist]: find cache! song: " + songInfo.getName() + ", path: " + cacheInfo.getCachePath() + ", cacheBitRate: " + cacheInfo.getCacheBitrate() + ", playBitRate:" + currentPlayBitRate);
            // Here isEqual is isRextCheckSkip. For example, with a request of 128, a cache of 320,
            // a network available and no tape SR, the cache is accepted and the played rate
            // becomes 320.
            if (canUseCachedBitRate(cacheInfo.getCacheBitrate(), currentPlayBitRate, isRextCheckSkip)) {
                cachePath = cacheInfo.getCachePath();
                songInfo.setFilePath(cachePath);
                if (isTapeSRBitRate(currentPlayBitRate)) {
                    MLog.d(TAG, "[checkPlaySongCachePathExist], real playRate:" + cacheInfo.getCacheBitrate());
                    SDKLog.debug(TAG, "[checkPlaySongCachePathExist]: return cache! song: " + songInfo.getName() + ", path: " + cachePath + ", cacheBitRate: " + cacheInfo.getCacheBitrate());
                    return cachePath;
                }
                // The requested rate is also kept when 5090 is asked for and the cache holds 5100,
                // and when the cache holds 5200. In every other case the played rate adopts the
                // cache rate.
                if (currentPlayBitRate == 5090 && cacheInfo.getCacheBitrate() == 5100) {
                    MLog.d(TAG, "[checkPlaySongCachePathExist], real playRate:" + cacheInfo.getCacheBitrate());
                    SDKLog.debug(TAG, "[checkPlaySongCachePathExist]: return cache! song: " + songInfo.getName() + ", path: " + cachePath + ", cacheBitRate: " + cacheInfo.getCacheBitrate());
                    return cachePath;
                }
                if (cacheInfo.getCacheBitrate() != 5200) {
                    currentPlayBitRate = cacheInfo.getCacheBitrate();
                } else {
                    MLog.d(TAG, "[checkPlaySongCachePathExist], real playRate:" + cacheInfo.getCacheBitrate());
                }
                SDKLog.debug(TAG, "[checkPlaySongCachePathExist]: return cache! song: " + songInfo.getName() + ", path: " + cachePath + ", cacheBitRate: " + cacheInfo.getCacheBitrate());
                return cachePath;
            }
            // An existing cache file whose bitrate is rejected still yields null, just as when no
            // cache file is found.
            return null;
        }
        return null;
    }

    /**
     * A cached rate of 0 is never usable. With no network, or with an offline playlist when
     * isEqual is false, any non-zero rate is accepted. Otherwise the request must not exceed the
     * cache. Under tape SR the cache is further capped at 700 for master SR and 192 for other SR.
     * For example, cache 320 with request 128 under SQ SR gives 320 <= 192, which is false.
     */
    private static boolean canUseCachedBitRate(int cachedBitRate, int playBitRate, boolean isEqual) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[887] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(cachedBitRate), Integer.valueOf(playBitRate), Boolean.valueOf(isEqual)}, null, 51897);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        if (cachedBitRate == 0) {
            return false;
        }
        if (!NetworkChecker.isNetworkAvailable() || (isOfflinePlayList() && !isEqual)) {
            SDKLog.debug(TAG, "[canUseCachedBitRate], network unavailable or isOfflinePlayList, use cached bitrate! cachedBitRate: " + cachedBitRate + ", playBitRate: " + playBitRate);
            return true;
        } else if (playBitRate > cachedBitRate) {
            return false;
        } else {
            // This test reads the static currentPlayBitRate, not the playBitRate argument.
            if (isTapeSRBitRate(currentPlayBitRate)) {
                if (MasterTapeSRController.INSTANCE.isMasterSR()) {
                    return cachedBitRate <= 700;
                }
                return cachedBitRate <= 192;
            }
            return true;
        }
    }

    /**
     * Delegates to the playlist manager's offline flag.
     */
    private static boolean isOfflinePlayList() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[887] >> 7 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(null, null, 51904);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return PlayListManager.getInstance().isOfflinePlayList();
    }

    /**
     * True for 700 when SQ SR is on, and for any rate while master SR is on.
     */
    private static boolean isTapeSRBitRate(int bitRate) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[887] >> 6 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(Integer.valueOf(bitRate), null, 51903);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        return (bitRate == 700 && SQTapeSRController.INSTANCE.isSQSR()) || MasterTapeSRController.INSTANCE.isMasterSR();
    }

    @RequiresApi
    public static QFile uriToCacheFile(Uri uri, Context context, String customExt) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[891] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyMoreArgs(new Object[]{uri, context, customExt}, null, 51933);
            if (swordProxyResult.isSupported) {
                return (QFile) swordProxyResult.result;
            }
        }
        if (uri == null) {
            return null;
        }
        QFile file = null;
        if (Objects.equals(uri.getScheme(), "file")) {
            file = new QFile(uri.getPath());
        } else if (Objects.equals(uri.getScheme(), "content")) {
            ContentResolver contentResolver = context.getContentResolver();
            // The name is the current millis plus a random value from 1000 to 2000, then the
            // extension mapped from the uri's MIME type. For example, 5000 + round(1000 * 1.25)
            // gives "6250.ext".
            String displayName = (System.currentTimeMillis() + Math.round(1000.0d * (Math.random() + 1.0d))) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            if (customExt != null && !TextUtils.isEmpty(customExt)) {
                int dot = displayName.lastIndexOf(".");
                // customExt replaces the extension only when at least one character follows the
                // last dot. A name ending in a bare dot keeps that form.
                if (dot > -1 && dot + 1 <= displayName.length() - 1) {
                    displayName = displayName.substring(0, dot) + "." + customExt;
                }
            }
            try {
                InputStream is = contentResolver.openInputStream(uri);
                QFile data = new QFile(context.getCacheDir().getAbsolutePath(), displayName);
                SDKLog.debug(TAG, "[uriToFileApiQ] cache:" + data);
                FileOutputStream fos = new FileOutputStream(data.getFile());
                // android.os.FileUtils.copy exists only from API 29, matching the caller's API 29
                // check.
                FileUtils.copy(is, fos);
                // once copied, the file is returned even if closing a stream fails
                file = data;
                fos.close();
                is.close();
                return data;
            } catch (IOException e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/PlayerUtil4File", "uriToFileApiQ");
                SDKLog.error(TAG, "[uriToFileApiQ] " + e);
            }
        }
        return file;
    }

    @NonNull
    public static String getFileExtension(@Nullable String str) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[889] >> 4 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(str, null, 51917);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        int dot = str.lastIndexOf(46);
        return dot > 0 ? str.substring(dot) : "";
    }

    /**
     * Compares the extension without regard to case against a fixed list. Null or empty input
     * gives "" and therefore false.
     */
    public static boolean isSupportedCacheFormat(String str) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[890] >> 5 & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy.proxyOneArg(str, null, 51926);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        String ext = getFileExtension(str);
        return ext.equalsIgnoreCase(".mdolby") || ext.equalsIgnoreCase(".m4a") || ext.equalsIgnoreCase(".mmp4c") || ext.equalsIgnoreCase(".mmp4") || ext.equalsIgnoreCase(".mmp4") || ext.equalsIgnoreCase(".mmp4") || ext.equalsIgnoreCase(".mflac5");
    }
}
