/*
 * Works out first-piece cache sizes for one song from the PlayArgs song info, its "bitrate" extra
 * and durations read from the streaming config. It also loads and clears that cache through the
 * play source's cache strategy and AudioFirstPieceManager. The constructor computes a default
 * estimate once and stores it. getCacheKeyFor and computeCacheKey recompute an estimate on every
 * call, from per-quality durations or from the P2P duration. Each public method first checks a
 * runtime switch bit and can be replaced by a proxy result.
 */
package com.tencent.qqmusicsdk.player.playermanager.online;

import android.util.Pair;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusicsdk.player.playermanager.AudioFirstPieceManager;
import com.tencent.qqmusicsdk.player.playermanager.FirstPieceCacheLoadInfo;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamingFirstPieceConfig;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.player.playermanager.provider.IPlaySource;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

public class FirstPieceCacheHandler {

    private final IPlaySource playSource;
    /**
     * Holds the size estimate made in the constructor from pieceCount; no later call changes it.
     */
    private final long cacheKey;
    /**
     * Maps a quality code to its duration in seconds; it stays empty when there is no config or
     * the config has no online durations.
     */
    private final SparseIntArray pieceSizes = new SparseIntArray(5);
    private final PlayArgs playArgs;
    /**
     * Duration in seconds used for the stored estimate; the constructor keeps it positive.
     */
    private int pieceCount;

    public FirstPieceCacheHandler(PlayArgs playArgs, IPlaySource playSource) {
        this.playArgs = playArgs;
        this.playSource = playSource;
        final SongInfomation songInfo = playArgs.songInfo;
        final int bitrate = playArgs.extras.getInt("bitrate");
        // Starts at 5 and is overwritten by the local config value when a config exists.
        pieceCount = 5;
        AudioStreamingFirstPieceConfig currentConf = AudioStreamingFirstPieceConfig.Companion.getCurrentConfLazy();
        if (currentConf != null) {
            pieceCount = currentConf.getLocalFirstPieceSeconds();
        }
        if (currentConf != null && currentConf.getOnlineFirstPieceSeconds() != null) {
            pieceSizes.put(1023, currentConf.getOnlineFirstPieceSeconds().getSecondsFor1023());
            // Keys 1024 and 1025 share one config value.
            pieceSizes.put(1025, currentConf.getOnlineFirstPieceSeconds().getSecondsFor1024And1025());
            pieceSizes.put(1024, currentConf.getOnlineFirstPieceSeconds().getSecondsFor1024And1025());
            pieceSizes.put(1022, currentConf.getOnlineFirstPieceSeconds().getSecondsFor1022());
            pieceSizes.put(1030, currentConf.getOnlineFirstPieceSeconds().getSecondsFor1030());
            pieceSizes.put(1010, currentConf.getOnlineFirstPieceSeconds().getSecondsFor1010());
        }
        // A config value of zero or less falls back to 5, so the estimate is never made for zero
        // seconds.
        if (pieceCount <= 0) {
            pieceCount = 5;
        }
        cacheKey = AudioFirstPieceManager.getInstance().getEstimatedCacheSize(pieceCount, bitrate, songInfo);
    }

    /**
     * Uses the P2P first-piece duration rather than pieceCount, and returns a fresh estimate
     * without storing it in cacheKey.
     */
    public long computeCacheKey() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[121] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68169);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        final SongInfomation songInfo = playArgs.songInfo;
        final int bitrate = playArgs.extras.getInt("bitrate");
        final int pieceCount = AudioStreamP2PController.INSTANCE.getP2PFirstPieceSeconds();
        return AudioFirstPieceManager.getEstimatedCacheSize(pieceCount, bitrate, songInfo);
    }

    public int getPieceCount() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[120] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68166);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return pieceCount;
    }

    public long getCacheKey() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[120] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 68165);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return cacheKey;
    }

    /**
     * Resolves the duration in three steps: the quality's own entry, then the 1010 entry, then 5.
     * For example, a quality with no entry while 1010 maps to 8 gets an estimate for 8 seconds.
     * With an empty map, SparseIntArray.get returns 0 for both lookups, so the estimate is for 5
     * seconds.
     */
    public long getCacheKeyFor(int quality) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[120] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(quality, this, 68167);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        int pieceCount = pieceSizes.get(quality);
        if (pieceCount <= 0) {
            pieceCount = pieceSizes.get(1010);
            if (pieceCount <= 0) {
                pieceCount = 5;
            }
        }
        final SongInfomation songInfo = playArgs.songInfo;
        final int bitrate = playArgs.extras.getInt("bitrate");
        return AudioFirstPieceManager.getInstance().getEstimatedCacheSize(pieceCount, bitrate, songInfo);
    }

    /**
     * Returns the file's length paired with the load info that the play source's cache strategy
     * reads from the underlying file.
     */
    public Pair<Long, FirstPieceCacheLoadInfo> loadFromFile(@NonNull QFile file) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[120] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(file, this, 68164);
            if (result.isSupported) {
                return (Pair<Long, FirstPieceCacheLoadInfo>) result.result;
            }
        }
        FirstPieceCacheLoadInfo loadInfo = playSource.getCacheStrategy()
                .loadFirstPieceInfo(playArgs, file.getFile());
        return new Pair<>(file.length(), loadInfo);
    }

    /**
     * Removes the cached first piece for the song and bitrate in the args passed in, not the ones
     * stored in this handler.
     */
    public void updateCache(PlayArgs args) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[120] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(args, this, 68168).isSupported) {
            return;
        }
        AudioFirstPieceManager.getInstance()
                .removeSongCache(args.songInfo, args.extras.getInt("bitrate"));
    }
}
