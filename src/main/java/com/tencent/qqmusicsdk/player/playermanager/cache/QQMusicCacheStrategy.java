/*
 * Implements ICacheStrategy on top of AudioFirstPieceManager and CacheManager. loadFirstPieceInfo
 * reports the cached first-piece value for the temp song file, keyed by song and by the bitrate in
 * args.extras. saveToCache hands the temp file to CacheManager and then deletes it. Both methods
 * can return a SwordProxy result instead.
 */
package com.tencent.qqmusicsdk.player.playermanager.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusicsdk.player.playermanager.AudioFirstPieceManager;
import com.tencent.qqmusicsdk.player.playermanager.FirstPieceCacheLoadInfo;
import com.tencent.qqmusicsdk.player.playermanager.TryPlayPlayerKt;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.io.File;

public class QQMusicCacheStrategy implements ICacheStrategy {
    /**
     * The shared manager instance is fetched once, when the strategy is constructed.
     */
    @NonNull private final AudioFirstPieceManager pieceManager = AudioFirstPieceManager.getInstance();

    @NonNull
    @Override
    public FirstPieceCacheLoadInfo loadFirstPieceInfo(@NonNull PlayArgs args, @NonNull File tempSongFile) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[107] >> 0) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{args, tempSongFile}, this, 68057);
            if (proxyRet.isSupported) {
                return (FirstPieceCacheLoadInfo) proxyRet.result;
            }
        }
        // Songs with a try-play range skip the first-piece cache and get 0 with a null ekey.
        if (TryPlayPlayerKt.hasTryPlayRange(args.songInfo)) {
            return new FirstPieceCacheLoadInfo(0L, null);
        }
        // The "bitrate" entry of args.extras selects which cached first piece to look up.
        final long firstPieceFromCache = pieceManager.getFirstPieceFromCache(new QFile(tempSongFile), args.songInfo, args.extras.getInt("bitrate"));
        // The cached value is paired with the song's own ekey.
        return new FirstPieceCacheLoadInfo(firstPieceFromCache, args.songInfo.getEkey());
    }

    @Override
    public String saveToCache(@NonNull PlayArgs args, @NonNull File tempSongFile, @Nullable final String ekey) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[106] >> 7) & 1) > 0) {
            SwordProxyResult proxyRet = SwordProxy.proxyMoreArgs(new Object[]{args, tempSongFile, ekey}, this, 68056);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        final SongInfomation tempSongInfo = args.songInfo;
        final int tempSongRate = args.extras.getInt("bitrate");
        // The ekey itself is never written to the log, only whether it is null.
        MLog.i("QQMusicCacheStrategy", "saveToCache tempSongInfo = " + tempSongInfo.getName() + ", tempSongRate = " + tempSongRate + ", ekey: " + (ekey == null ? "null" : "<hidden>"));
        // CacheManager's result is returned unchanged and may be null, as the interface allows.
        String cacheFile = CacheManager.INSTANCE.cacheSongFile(new QFile(tempSongFile), tempSongInfo, tempSongRate, ekey);
        // The temp file is removed whatever cacheSongFile returned; an exception during removal is
        // logged and swallowed, so saveToCache still returns the cache result.
        try {
            if (tempSongFile.exists()) {
                tempSongFile.delete();
            }
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/cache/QQMusicCacheStrategy", "saveToCache");
        }
        return cacheFile;
    }
}
