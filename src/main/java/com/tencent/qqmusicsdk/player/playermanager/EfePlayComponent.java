/*
 * Plays an encrypted online song: each createDataSource call creates a fresh temporary file under
 * the online temp directory and passes it to a new EfeDataSource, together with the source file
 * path and a cache key. The data source then reports back through listener callbacks on this
 * object. Upstream transfer callbacks copy byte counts into the shared DataSourcePlayer, and a
 * buffer end pauses the player if it is playing. Lifecycle callbacks acquire or release the
 * player's wake lock. onClose releases the data source and hands the temp file to
 * handleBufferFile. Each method first reads a SwordSwitches bit and, if it is set, calls
 * SwordProxy, whose result can replace the rest of the body in some methods.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.mediaplayer.upstream.CacheDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.EfeDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.ReadWaitEndStatus;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.player.playermanager.online.FirstPieceCacheHandler;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.io.File;
import java.io.IOException;

/**
 * 在线加密播放实现类
 */
class EfePlayComponent implements DataSourcePlayer.Component, CacheDataSource.Listener {
    /**
     * Shared player whose buffer lengths, state, wake lock and decode-error flag the callbacks
     * below read or update.
     */
    @NonNull
    private final DataSourcePlayer player;
    @NonNull
    private final SongInfomation songInfo;
    /**
     * Path of this file is given to EfeDataSource as its first argument.
     */
    @NonNull
    private final File sourceFile;

    /**
     * Set only by createDataSource and released in onClose; while still null, onClose skips the
     * release.
     */
    @Nullable
    private EfeDataSource efeDataSource;
    /**
     * Temporary file path built by createDataSource and read by handleBufferFile; each new
     * createDataSource call overwrites it, so only the latest file is handled on close.
     */
    @Nullable
    private String decryptPath;

    EfePlayComponent(@NonNull DataSourcePlayer player, @NonNull PlayArgs playArgs, @NonNull File sourceFile) {
        this.player = player;
        this.songInfo = playArgs.songInfo;
        this.sourceFile = sourceFile;
    }

    @Override
    public void collect(PlayInfoStatistic statistic) {
        // Only forwards the statistic to the proxy; without it this component adds nothing to the
        // statistic.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[27] >> 4 & 1) > 0) {
            SwordProxy.proxyOneArg(statistic, this, 67421);
        }
    }

    @Override
    public void onBytesTransferError(long playedTime, long totalTime, long currentReuseTtime) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[27] & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{playedTime, totalTime, currentReuseTtime}, this, 67417);
        }
    }

    @Override
    public void onUpStreamTransfer(long bufferLen, long totalLen) {
        byte[] switches7 = SwordSwitches.switches7;
        // When the proxy reports the call as supported, the player fields are left as they were;
        // otherwise they take the latest counts, e.g. bufferLen 300000 of totalLen 4000000.
        if (switches7 != null && (switches7[26] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bufferLen, totalLen}, this, 67410).isSupported) {
            return;
        }
        player.bufferLen = bufferLen;
        player.totalLen = totalLen;
    }

    /**
     * Called from onBufferEnded; reports state 4 only when the player is currently playing and
     * leaves a non-playing player unchanged.
     */
    public void pausePlayerIfPlaying() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[26] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67409).isSupported) {
            return;
        }
        if (player.isPlaying()) {
            player.onPlayerStateChange(4);
        }
    }

    @Override
    public long onStreamingError(IOException exception) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[26] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(exception, this, 67411);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        // Without a supported proxy result this always returns -1, whatever the exception.
        return -1;
    }

    @Override
    public void onStreamingFinished() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[26] >> 3 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67412);
        }
    }

    @Override
    public int getRemainBufferTimeMs() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[26] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67413);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Delegates to the player's own remaining-buffer estimate.
        return player.getRemainBufferTimeMs();
    }

    @Override
    public void onTransferStart() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[26] >> 5 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67414);
        }
    }

    @Override
    public void onTransferEnd() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[27] >> 1 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67418);
        }
    }

    @Override
    public IDataSource createDataSource() throws DataSourceException {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[25] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67402);
            if (proxyResult.isSupported) {
                return (IDataSource) proxyResult.result;
            }
        }
        // The name is the song key followed directly by a random number from randomInt(0, 10000),
        // e.g. key 12345 and 678 give "12345678" and a path ending in "QQPlayerbuffer12345678".
        String tmpFileName =
                String.valueOf(songInfo.getKey()) + String.valueOf(Util4Common.randomInt(0, 10000));
        final String onlineTmpPath = PlaybackModuleStorageProvider.INSTANCE.getOnlineTmpPath();
        // The provider path is joined without a separator, so the file lands inside that directory
        // only if the returned path ends with one.
        decryptPath = onlineTmpPath + "QQPlayerbuffer" + tmpFileName;
        final QFile decryptFile = new QFile(decryptPath);
        final QFile parentFile = decryptFile.getParentFile();
        // A missing parent directory that cannot be created aborts the call with a
        // DataSourceException carrying code -1, before any data source exists.
        if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
            throw new DataSourceException(-1,
                    "failed to mkdirs: " + parentFile, null);
        }
        // A leftover file at the same path is removed first, so createNewFile below starts from an
        // empty file; if that deletion fails, the call aborts.
        if (decryptFile.exists() && !decryptFile.deleteFile()) {
            throw new DataSourceException(-1,
                    "failed to delete exist file: " + decryptFile, null);
        }

        // A false return from createNewFile is turned into an IOException, so both failure kinds
        // are logged and rethrown as a single DataSourceException with the cause attached.
        try {
            if (!decryptFile.createNewFile()) {
                throw new IOException("return false");
            }
        } catch (IOException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/EfePlayComponent",
                    "createDataSource");
            throw new DataSourceException(-1,
                    "failed to create decrypt tmp file at: " + decryptPath, e);
        }

        // The cache key is computed from the network type at the moment of this call.
        final FirstPieceCacheHandler handler = new FirstPieceCacheHandler(player.getPlayArgs(),
                player.getProvider());
        final EfeDataSource customDataSource = new EfeDataSource(sourceFile.getAbsolutePath(),
                decryptPath, handler.getCacheKeyFor(NetworkChecker.getNetworkType()));
        // Registering this object as listener routes the source's transfer and buffer events to
        // the callbacks here. Keeping the reference lets onClose release it.
        customDataSource.setListener(this);
        efeDataSource = customDataSource;
        MLog.i("EfePlayComponent", "[createDataSource] create EfeDataSource for path: " + sourceFile);
        return customDataSource;
    }

    @Override
    @Nullable
    public INativeDataSource createNativeDataSource() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[25] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 67405);
            if (proxyResult.isSupported) {
                return (INativeDataSource) proxyResult.result;
            }
        }
        // No native data source is offered unless the proxy supplies one.
        return null;
    }

    @Override
    public void onCompletion() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[24] >> 5 & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67398);
        }
    }

    @Override
    public void onBytesTransferred(long position, long duration) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[26] >> 6 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{position, duration}, this, 67415);
        }
    }

    @Override
    public void onSeek(int position) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[24] >> 4 & 1) > 0) {
            SwordProxy.proxyOneArg(position, this, 67397);
        }
    }

    @Override
    public void onBufferStarted(long position) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[25] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(position, this, 67406).isSupported) {
            return;
        }
        // Reports state 101 to the player on every buffer start, whatever the position.
        player.onPlayerStateChange(101);
    }

    @Override
    public void onBytesTransferring(long start, long end) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[26] >> 7 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{start, end}, this, 67416);
        }
    }

    @Override
    public void onClose(boolean isClosing) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[24] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(isClosing, this, 67396).isSupported) {
            return;
        }
        // Only a real close releases the wake lock. The data source is released and the temp file
        // handled in both cases, with the release done before handleBufferFile runs.
        if (isClosing) {
            player.releaseWakeLock();
        }

        if (efeDataSource != null) {
            efeDataSource.release();
        }

        handleBufferFile();
    }

    /**
     * Pause and stop release the wake lock, while play, resume and onDataSourceSet acquire it.
     */
    @Override
    public void onPause() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[24] & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67393).isSupported) {
            return;
        }
        player.releaseWakeLock();
    }

    @Override
    public void onPlay() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[23] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67392).isSupported) {
            return;
        }
        player.acquireWakeLock();
    }

    @Override
    public void onResume() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[24] >> 1 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67394).isSupported) {
            return;
        }
        player.acquireWakeLock();
    }

    @Override
    public void onStop() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[24] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67395).isSupported) {
            return;
        }
        player.releaseWakeLock();
    }

    @Override
    public void onError3(int errorCode, int additionalErrorCode) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[24] >> 6 & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{errorCode, additionalErrorCode}, this, 67399);
        }
    }

    @Override
    public void onBufferEnded(long allTimeInServer, int size, ReadWaitEndStatus oldStatus) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[25] >> 7 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{allTimeInServer, size, oldStatus}, this, 67408).isSupported) {
            return;
        }
        // The buffer-end details are not used; the player is paused only if it is playing.
        pausePlayerIfPlaying();
    }

    @Override
    public void onDataSourceSet() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[23] >> 6 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67391).isSupported) {
            return;
        }
        player.acquireWakeLock();
    }

    // 删除解密临时文件，解码出错时保留
    private void handleBufferFile() {
        // A failed deletion is only logged as a warning, so onClose does not throw over the temp
        // file.
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[27] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 67419).isSupported) return;

        // Short-circuit order matters: when a decode error is recorded, the delete call is never
        // made.
        if (!player.hasDecodeErrorOccurred() && !new QFile(decryptPath).deleteFile()) {
            MLog.w("EfePlayComponent", "[handleBufferFile] failed to delete decrypt file: " + decryptPath);
        }
    }
}
