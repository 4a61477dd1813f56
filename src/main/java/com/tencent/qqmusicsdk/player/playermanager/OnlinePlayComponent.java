/*
 * Drives streamed playback for a DataSourcePlayer. It builds the QMDataSource that downloads a
 * song into a temporary buffer file, then receives that source's callbacks to track buffered
 * positions, stalls and errors. Streaming errors pass through onStreamingError to a handler whose
 * ErrorHandleResult says to retry after a delay, restart at lower quality, close at once, or arm a
 * Deadline. A Deadline closes the player only when downloading reaches the failed byte position.
 * While download limiting applies, a Monitor handler on its own thread throttles or resumes the
 * download every second. The player's lifecycle calls take and release wake and Wi-Fi locks, and
 * onClose hands the buffer file to a background task that caches or deletes it.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.config.BroadcastAction;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.storage.StorageUtils;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.mediaplayer.seektable.SeekTable;
import com.tencent.qqmusic.mediaplayer.upstream.CacheDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.DataSourceException;
import com.tencent.qqmusic.mediaplayer.upstream.DownloadServiceLoader;
import com.tencent.qqmusic.mediaplayer.upstream.FirstBufferAction;
import com.tencent.qqmusic.mediaplayer.upstream.IDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.INativeDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.Loader;
import com.tencent.qqmusic.mediaplayer.upstream.PlayGranularDataReporter;
import com.tencent.qqmusic.mediaplayer.upstream.QMDataSource;
import com.tencent.qqmusic.mediaplayer.upstream.QQMusicSongLoader;
import com.tencent.qqmusic.mediaplayer.upstream.ReadWaitEndStatus;
import com.tencent.qqmusic.mediaplayer.upstream.SinkWriteException;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.PlaybackModuleStorageProvider;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicplayerprocess.audio.audiofx.StringUtils;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicplayerprocess.strategy.CacheFileCheckManager;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.player.playermanager.cache.ICacheStrategy;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.HttpReadException;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.NoSpaceException;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.StreamSourceException;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.TPDownloadProxyPlayException;
import com.tencent.qqmusicsdk.player.playermanager.online.FirstPieceCacheHandler;
import com.tencent.qqmusicsdk.player.playermanager.online.SaveWhenPlayHandler;
import com.tencent.qqmusicsdk.player.playermanager.online.StreamingErrorHandler;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PCacheInfo;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PCacheManager;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper;
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PTaskListener;
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest;
import com.tencent.qqmusicsdk.protocol.SongInfomation;
import com.tencent.qqmusicsdk.sdklog.SDKLogEx;
import com.tencent.qqmusicsdk.threadcache.HandlerThreadFactory;
import com.tencent.qqmusicsdk.threadcache.PlayerScope;
import com.tencent.qqmusicsdk.utils.BroadcastUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * One object plays several roles at once: data-source listener, download request interceptor,
 * player component, statistics source and P2P task listener. Loader callbacks and the player's
 * lifecycle calls all read and write the same fields below, so a change to one path can affect the
 * others.
 */
class OnlinePlayComponent implements CacheDataSource.Listener, DownloadServiceLoader.DownloadRequestInterceptor,
        DataSourcePlayer.Component, APlayer.Collectable, P2PTaskListener {
    private static final String TAG = "OnlinePlayComponent";
    // added to TP download proxy error codes that ask for an offset
    private static final Integer TP_ERROR_OFFSET = 1000000;

    @NonNull
    private final EventListener eventListener;
    @NonNull
    private final DataSourcePlayer player;
    /**
     * Its extras bundle carries the per-play switches read throughout: "bitrate", "p2pPlay",
     * "ekeyEncrypt", "PLAYER_TYPE", "isExtraFormat" and the P2P buffer-time and cache-play keys.
     * createDataSource also writes "ekeyEncrypt" back into it.
     */
    @NonNull
    private final PlayArgs playArgs;
    /**
     * Decides whether download speed is capped and by how much. The constructor initialises it
     * with the song rate and provider, and initiateMonitor gives it the seek table.
     * interceptRequest consults it for each download request, and the Monitor's limit loop
     * consults it every second.
     */
    @NonNull
    private final OnlinePlayerLimitStrategy limitStrategy;
    /**
     * Created unstarted. initiateMonitor starts it at most once, guarded by its NEW state, and
     * quitMonitorThread ends it from onClose.
     */
    @NonNull
    private final HandlerThread monitorThread;
    /**
     * Decode times at which counted stalls began. onBufferStarted stops adding after five entries,
     * so collect reports at most five.
     */
    @NonNull
    private final List<Long> sbTimes;
    /**
     * Length in ms of each counted stall, appended by onBufferEnded. Unlike sbTimes it has no cap,
     * and getSBTime sums all of it.
     */
    @NonNull
    private final List<Long> sbDurations = new ArrayList<>();
    @NonNull
    private final SaveWhenPlayHandler saveWhenPlayHandler;
    @NonNull
    private final StreamingErrorHandler streamingErrorHandler;
    @NonNull
    private final FirstPieceCacheHandler firstPieceCacheHandler;
    /**
     * Temporary file the current data source downloads into. Each createDataSource call replaces
     * it, and the loader factories read the field only when they create a loader, so a loader
     * always gets the file current at that moment.
     */
    @NonNull
    private QFile bufferFile;
    /**
     * When set, createDataSource uses this file as the next buffer file instead of a freshly
     * generated path, then clears the field so it is used once.
     */
    @Nullable
    private QFile backupBufferFile;
    /**
     * Source built by createDataSource and null before that call. Most users check for null or use
     * instanceof; the Monitor instead throws IllegalStateException when it finds null.
     */
    @Nullable
    private CacheDataSource downloaderDataSource;
    /**
     * Built lazily from the native player the first time initiateMonitor runs, and handed to the
     * limit strategy. It stays null if the player throws, and the strategy then receives null.
     */
    @Nullable
    private SeekTable seekTable;
    /**
     * Pending postponed close. onStreamingError sets it, and handleDeadline fires it once a
     * transfer reaches its position. Any later upstream transfer or onStreamingFinished clears it.
     */
    @Nullable
    private Deadline deadline;

    /**
     * The larger of the first-piece cache key and the byte count reloaded from the first-piece
     * cache. It is passed to the limit strategy as the size of the first piece, both per request
     * and on every monitor tick.
     */
    private long firstPieceLength;
    /**
     * True when the first-piece cache reload in createDataSource returned a positive byte count
     * for the current buffer file.
     */
    private boolean hasFirstPiece;
    /**
     * Wall-clock start, in ms, of the stall being timed. Zero means no stall is being timed, so
     * onBufferEnded records a duration only after a counted onBufferStarted.
     */
    private long bufferStartTime = 0L;
    /**
     * End position reported by the latest upstream transfer. It stays 0 until the first one, and
     * quitWaitingForFirstPieceIfNeed reads 0 as no data having arrived yet.
     */
    private long lastUpStreamTransferPosition;
    /**
     * Absolute position, start plus offset, of the last bytes transferred. onBytesTransferred sets
     * it and the Monitor's latency loop reads it.
     */
    private long lastTransferPosition;

    /**
     * Makes the lower-quality request after repeated stalls happen only once for this component.
     */
    private boolean lowdownNotified;
    /**
     * Counted stalls, that is buffer starts while in play state 4 and not following a seek. It
     * drives the lower-quality request and is exposed by getBufferCount.
     */
    private int bufferCount;
    private String cachePath;
    /**
     * Set by onSeek so that stalls caused by the seek are neither counted nor timed; the limit
     * strategy also receives the flag. resetSeekRunnable clears it 150 ms after the next buffer
     * end.
     */
    private boolean hasSeeked;

    /**
     * Passed to QQMusicSongLoader. Whenever the loader reports a new stream URI, this stores it in
     * streamingErrorHandler.
     */
    @NonNull
    private final QQMusicSongLoader.OnUriChanged onUriChangedListener = new QQMusicSongLoader.OnUriChanged() {
        @Override
        public void onUriChanged(Uri uri) {
            // When this switch bit is set and SwordProxy reports the call as supported, the proxy
            // takes the call and the body below is skipped. Most methods in this class open with
            // the same guard, differing only in the bit and id tested; value-returning methods
            // then return the proxy's result.
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && ((bArr[54] >> 3) & 1) > 0
                    && SwordProxy.proxyOneArg(uri, this, 67636).isSupported) {
                return;
            }
            streamingErrorHandler.setLastUri(uri);
        }
    };
    /**
     * Request built by the onGetUrl callable. It is null until a loader first asks for the URL, so
     * its users fall back to a freshly built provider request for the URI or to a null ekey.
     */
    private StreamingRequest streamingRequest;
    /**
     * Set when the request was built from a complete P2P cache entry. It changes how TP proxy
     * errors are handled in handleStreamingException and stops cleanupP2PBuffer from trimming the
     * P2P cache.
     */
    private boolean useP2PCache = false;
    private boolean timeoutFlag = false;
    /**
     * Set instead of retrying at once when an HTTP read error hits an already prepared player.
     * handleDeadline consumes it, asking the quality listener for a lower-quality retry when the
     * deadline fires.
     */
    private boolean needLowdownPlay = false;
    /**
     * The TP proxy counterpart of needLowdownPlay. When the deadline fires, handleDeadline passes
     * the stored statistics error to the listener's switch request.
     */
    private boolean needNotP2PPlay = false;

    /**
     * Posted on the shared background handler thread 150 ms after a buffer end that followed a
     * seek. onSeek and onStop remove it, so a fresh seek keeps hasSeeked set until its own buffer
     * end.
     */
    private Runnable resetSeekRunnable = new Runnable() {
        @Override
        public void run() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr == null || ((bArr[54] >> 4) & 1) <= 0
                    || !SwordProxy.proxyOneArg(null, this, 67637).isSupported) {
                if (hasSeeked) {
                    MLog.d(TAG, "reset hasSeeked to false");
                    hasSeeked = false;
                }
            }
        }
    };

    /**
     * Written by onPause and onResume and read by handleStreamingException. It is volatile so
     * those writes are seen on whatever thread reports the error.
     */
    private volatile boolean paused = false;
    /**
     * Set when a non-fatal TP error arrived while paused. onResume then calls continueLoading once
     * and clears the flag.
     */
    private boolean waitResumeRequested = false;
    /**
     * Set by onBufferEnded when waiting ended with a negative result and a timeout status; each
     * onBufferStarted clears it.
     */
    private boolean bufferTimeout = false;
    /**
     * True from onBufferStarted until the next buffer end, streaming error or streaming finish.
     * onResume uses it to announce the buffering state again.
     */
    private boolean buffering = false;

    /**
     * Builds the first buffer path but creates no file and starts no download; that happens in
     * createDataSource, which picks a new path each time it runs.
     */
    OnlinePlayComponent(@NonNull EventListener eventListener,
                        @NonNull DataSourcePlayer player,
                        @NonNull PlayArgs playArgs,
                        final boolean isBufferPlayer) {

        this.eventListener = eventListener;
        this.player = player;
        this.playArgs = playArgs;

        this.bufferFile = new QFile(createBufferFilePath(playArgs.songInfo));
        this.limitStrategy = new OnlinePlayerLimitStrategy();
        this.limitStrategy.init(player.getSongRate(), player.getProvider(), false);
        this.monitorThread = new HandlerThread("OnlinePlayComponent_Monitor");
        this.sbTimes = new ArrayList<>();
        this.streamingErrorHandler = new StreamingErrorHandler();
        this.saveWhenPlayHandler = new SaveWhenPlayHandler(playArgs);
        this.firstPieceCacheHandler = new FirstPieceCacheHandler(player.getPlayArgs(), player.getProvider());
    }

    /**
     * Takes the player's wake and Wi-Fi locks. onDataSourceSet and onResume call it, and
     * releaseLocks balances it from onPause and from onClose(true).
     */
    private void acquireLocks() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[60] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 67686).isSupported) {
            return;
        }

        player.acquireWakeLock();
        player.acquireWifiLock();
    }

    /**
     * Unless the proxy supplies a result, this only logs and returns false, so
     * handleNoSpaceException and handleSinkWriteException take their error paths rather than the
     * restart path.
     */
    private boolean changeToBackupBuffer() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && (bArr[62] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67697);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        MLog.i(TAG, "[changeToBackupBufferFileAndNotify] enter");

        return false;
    }

    /**
     * Closes the player with its last position cleared, then records the statistics pair and
     * reports the what, subWhat and extra codes, in that order.
     */
    private void closePlayerWithError(
            @NonNull ErrorInfo errorInfo) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[60] >> 4) & 1) <= 0
                || !SwordProxy.proxyOneArg(errorInfo, this, 67685).isSupported) {
            MLog.d(TAG, "[closePlayerWithError] errorInfo: " + errorInfo);

            player.onClose(true);
            player.setStaticsError(errorInfo.statisticsError, errorInfo.statisticsErrorCode);
            player.notifyPlayError(errorInfo.errorWhat, errorInfo.errorSubWhat, errorInfo.errorExtra);
        }
    }

    /**
     * Asks the native player for its seek table. An IllegalStateException from that call is logged
     * and becomes null, which initiateMonitor reports with a warning.
     */
    @Nullable
    private SeekTable createSeekTable() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[62] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67698);
            if (proxyOneArg.isSupported) {
                return (SeekTable) proxyOneArg.result;
            }
        }
        try {
            return this.player.mPlayer.getSeekTable();
        } catch (IllegalStateException ex) {
            MethodCallLogger.logException(ex,
                    "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayComponent",
                    "createSeekTable");
            MLog.e(TAG, "[createSeekTable] failed!", ex);

            return null;
        }
    }

    /**
     * Called at each buffer start. Only a QMDataSource can answer. The P2P controller is told
     * about missing data only when the read position equals the source's stream length. For
     * example, a read at 524288 with stream length 524288 notifies, while a read at 900000 after a
     * forward seek only logs.
     */
    private void encounterNotEnoughData(long readPosition) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[56] & 1) > 0)
                && SwordProxy.proxyOneArg(Long.valueOf(readPosition), this, 67649).isSupported) {
            return;
        }

        CacheDataSource dataSource = downloaderDataSource;
        if (dataSource == null) {
            return;
        }
        if (dataSource instanceof QMDataSource) {
            long nextContinuousPosition = ((QMDataSource) dataSource).getStreamLength();
            if (readPosition == nextContinuousPosition) {
                AudioStreamP2PController.instance.notifyNotEnoughData();
            } else {
                MLog.i(TAG, "encounterNotEnoughData discontinuous read position = " + readPosition + " " +
                        "nextContinuousPosition = " + nextContinuousPosition);
            }
        }
    }

    /**
     * Builds a new temp path each call from the song key plus 31 times the current time in ms,
     * followed by a random number from randomInt(0, 10000). For example, key 7 at time 1000 gives
     * 31007, and suffix 42 makes the name "QQPlayerbuffer3100742". A negative sum gets no random
     * suffix.
     */
    private static String createBufferFilePath(SongInfomation songInfo) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[62] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(songInfo, null, 67700);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        long key = (songInfo.getKey() + (System.currentTimeMillis() * 31L));
        int h = Util4Common.randomInt(0, 10000);
        // a negative key is written as "0" followed by its absolute value
        String str = key < 0L ? "0" + key * -1L : "" + key + h;
        return PlaybackModuleStorageProvider.INSTANCE.getOnlineTmpPath()
                + File.separator + "QQPlayerbuffer"
                + str;
    }

    /**
     * Returns the value getUrlExpireTime reports for the song and bitrate; createDataSource passes
     * it to setTotalSize. Any exception from the URL handler is logged and gives 0.
     */
    private long getSizeByBitRate(SongInfomation songInfo, int bitRate) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[60] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{songInfo, Integer.valueOf(bitRate)}, this, 67683);
            if (proxyMoreArgs.isSupported) {
                return ((Long) proxyMoreArgs.result).longValue();
            }
        }
        long size = 0;
        try {
            size = QQPlayerServiceNew.getHandleUrlImpl().getUrlExpireTime(songInfo, bitRate);
        } catch (Exception ex) {
            MethodCallLogger.logException(ex,
                    "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayComponent",
                    "getSizeByBitRate");
            MLog.e(TAG, "getSizeByBitRate error = " + ex.getMessage());
            size = 0;
        }
        MLog.i(TAG, "getSizeByBitRate size = " + size);
        return size;
    }

    /**
     * The last step of onClose, after loading is cancelled and the monitor thread told to quit, so
     * the buffer is handed over only after downloading into it has been stopped.
     */
    private void saveBufferIfNeeded() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[61] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 67690).isSupported) {
            // nothing is saved to cache once a decode error has occurred
            if (!player.hasDecodeErrorOccurred()) {
                startMoveToCacheIfValid();
            }
        }
    }

    /**
     * Runs on every absolute transfer position except the total length. It does nothing until a
     * deadline exists and the position reaches it, inclusive. For example, with a deadline at
     * 300001, position 300000 returns and 300001 fires.
     */
    private void handleDeadline(long bytesDownloaded) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(bytesDownloaded), this, 67666).isSupported) {
            if (deadline == null || bytesDownloaded < deadline.position) {
                // not reached.
                return;
            }
            MLog.w(TAG, "handleDeadline deadline reached. close now!");
            // Taking and clearing the deadline before acting makes it fire only once, even if
            // later transfers pass the same position again.
            Deadline storeDeadline = deadline;
            deadline = null;
            LowdownQualityListener qualityListener = player.getLowdownQualityListener();
            // A retry is tried only when a flag was armed while the player was prepared and a
            // quality listener exists. needLowdownPlay is checked first, so if both flags are set
            // only the lower-quality retry is tried. Each flag is reset before its attempt so it
            // is used once.
            if (qualityListener != null && (needLowdownPlay || needNotP2PPlay)) {
                player.setStaticsError(storeDeadline.errorInfo.statisticsError,
                        storeDeadline.errorInfo.statisticsErrorCode);
                int bitrate = playArgs.extras.getInt("bitrate");
                SongInfomation songInfomation = playArgs.songInfo;
                if (needLowdownPlay) {
                    needLowdownPlay = false;
                    if (qualityListener.shouldRetryLowerQuality(player, bitrate, songInfomation, 3)) {
                        MLog.i(TAG, "handleDeadline lowdownQuality success!");
                        return;
                    }
                } else if (needNotP2PPlay) {
                    needNotP2PPlay = false;
                    int statisticsErrorCode = 0;
                    // A non-numeric code, such as the empty string stored for unlisted HTTP
                    // states, falls back to 0 before it is passed to the listener.
                    try {
                        statisticsErrorCode = Integer.parseInt(storeDeadline.errorInfo.statisticsErrorCode);
                    } catch (NumberFormatException ex) {
                        MethodCallLogger
                                .logException(ex, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayComponent",
                                        "handleDeadline");
                        MLog.e(TAG, "handleDeadline exception = " + ex + " statisticsErrorCode = " + storeDeadline.errorInfo.statisticsErrorCode);
                    }
                    if (qualityListener.shouldSwitchToLowerQuality(player, bitrate, songInfomation, storeDeadline.errorInfo.statisticsError,
                            statisticsErrorCode)) {
                        MLog.i(TAG, "handleDeadline startNotP2PPlay success!");
                        return;
                    }
                }
            }
            // Reached when no retry was armed, no listener exists, or the listener declined the
            // retry; the player closes with the error stored in the deadline.
            closePlayerWithError(storeDeadline.errorInfo);
        }
    }

    /**
     * With no backup buffer, it broadcasts the SD-card dialog action and returns a throwError,
     * which onStreamingError turns into an immediate closePlayerWithError.
     */
    private ErrorHandleResult handleNoSpaceException(NoSpaceException ex) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[61] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(ex, this, 67692);
            if (proxyOneArg.isSupported) {
                return (ErrorHandleResult) proxyOneArg.result;
            }
        }
        MLog.i(TAG, "[handleNoSpaceException] enter: " + ex);
        if (changeToBackupBuffer()) {
            return new ErrorHandleResult(
                    true,
                    -1,
                    null,
                    null);
        }
        // notify UI to show dialog.
        BroadcastUtils.INSTANCE.sendPackageBroadcast(player.mContext, new Intent(BroadcastAction.showSdcardDullDialog));

        return new ErrorHandleResult(
                false,
                -1,
                null,
                new ErrorInfo(2,
                        2,
                        -6,
                        8,
                        ""));
    }

    /**
     * Unlike the no-space case, this error is deferred. The Deadline sits at the last upstream
     * position itself, so playback continues over the data already written and closes only when
     * transfers reach that position.
     */
    private ErrorHandleResult handleSinkWriteException(SinkWriteException ex,
                                                       long lastDownloadPosition) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[61] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{ex, Long.valueOf(lastDownloadPosition)}, this, 67693);
            if (proxyMoreArgs.isSupported) {
                return (ErrorHandleResult) proxyMoreArgs.result;
            }
        }
        MLog.i(TAG, "[handleSinkWriteException] enter: " + ex);
        if (changeToBackupBuffer()) {
            return new ErrorHandleResult(
                    true,
                    -1,
                    null,
                    null);
        }
        return new ErrorHandleResult(
                false,
                -1,
                new Deadline(
                        new ErrorInfo(2,
                                1,
                                -17,
                                9,
                                ""),
                        lastDownloadPosition),
                null);
    }

    /**
     * onStreamingError sends every error for songs of type 4 here, whatever the cause. It always
     * closes at once with fixed codes and the statistics code "12".
     */
    private ErrorHandleResult handleStreamingRequestError(IOException err) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[61] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(err, this, 67694);
            if (proxyOneArg.isSupported) {
                return (ErrorHandleResult) proxyOneArg.result;
            }
        }
        MLog.i(TAG, "[handleStreamingRequestError] 外链歌曲播放错误");
        String statisticsErrorCode = Integer.toString(12);

        return new ErrorHandleResult(
                false,
                -1,
                null,
                new ErrorInfo(2,
                        1,
                        36,
                        5,
                        statisticsErrorCode));
    }

    /**
     * Closes at once with fixed codes; the statistics code text "43" repeats the errorExtra value
     * 43.
     */
    private ErrorHandleResult handleStreamSourceException(StreamSourceException err) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[61] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(err, this, 67695);
            if (proxyOneArg.isSupported) {
                return (ErrorHandleResult) proxyOneArg.result;
            }
        }
        MLog.i(TAG, "[handleStreamSourceException] enter: " + err);

        String statisticsErrorCode = Integer.toString(43);

        MLog.e(TAG, "[handleStreamingRequestError] 无法处理错误：未知错误(%s)", err);
        return new ErrorHandleResult(
                false,
                -1,
                null,
                new ErrorInfo(2,
                        1,
                        43,
                        10,
                        statisticsErrorCode)
        );
    }

    /**
     * First records a network error with the limit strategy, then branches on the cause:
     * HttpReadException, TPDownloadProxyPlayException, or anything else. The branches produce a
     * retry delay, a Deadline, or a restart flag when the quality listener began a lower-quality
     * attempt before the player was prepared. At the end, a non-current player has its result
     * replaced by an immediate throwError.
     */
    private ErrorHandleResult handleStreamingException(IOException err,
                                                       long lastDownloadPosition) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[61] >> 7) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{err, Long.valueOf(lastDownloadPosition)}, this, 67696);
            if (proxyMoreArgs.isSupported) {
                return (ErrorHandleResult) proxyMoreArgs.result;
            }
        }
        MLog.i(TAG, "[handleStreamingException] enter, err: " + err
                + ", errorPosition: " + lastDownloadPosition
                + ", playerPrepared: " + player.hasPrepared);
        ErrorHandleResult errorHandleResult;
        Throwable cause = err.getCause();
        limitStrategy.onNetError();
        if (cause instanceof HttpReadException) {
            Deadline deadline;
            int readResultState = ((HttpReadException) cause).getResultState();
            int statisticsError;
            String statisticsErrorCode;
            // Listed result states are reported with statistics error 2 and the state itself as
            // the code text; for example, -4 gives "-4". Any other state gets statistics error 0
            // and an empty code.
            switch (readResultState) {
                case -16:
                case -15:
                case -14:
                case -13:
                case -12:
                case -8:
                case -4:
                case -3:
                case -2:
                case -1:
                case 5:
                case 9:
                case 10:
                case 11:
                case 12:
                case 14:
                case 15:
                    statisticsError = 2;
                    statisticsErrorCode = String.valueOf(readResultState);
                    break;
                default:
                    statisticsError = 0;
                    statisticsErrorCode = "";
            }
            // The deadline one byte past the last upstream end lets playback use every byte
            // already downloaded. For example, an upstream end of 300000 fires once a transfer
            // reaches 300001.
            deadline = new Deadline(new ErrorInfo(
                    2,
                    1,
                    readResultState,
                    statisticsError,
                    statisticsErrorCode
            ), lastDownloadPosition + 1);

            // Without network no retry delay is computed; only the deadline is armed.
            if (!NetworkChecker.isNetworkAvailable()) {
                MLog.w(TAG, "[handleStreamingException] no network. no retry");
                errorHandleResult = new ErrorHandleResult(false,
                        -1,
                        deadline,
                        null);
            } else {
                // -1 from getRetryDelay means retries are exhausted. Any other value, including 0,
                // is returned unchanged as the delay.
                long retryDelayMs = streamingErrorHandler
                        .getRetryDelay(err);
                if (retryDelayMs == -1) {
                    String source = playArgs.source;
                    boolean lowdown = false;
                    // A lower-quality retry is considered only for QQMusicSource, for these result
                    // states, and when play state is neither 5 nor 0. A prepared player arms
                    // needLowdownPlay for the deadline. An unprepared one asks the listener now,
                    // and if it agrees the result is marked restarted so onStreamingError closes
                    // this attempt.
                    if (source.equals("QQMusicSource")
                            && (readResultState == -1 || readResultState == -4 || readResultState == -14 || readResultState == 7 || readResultState == 9)
                            && player.getPlayState() != 5
                            && player.getPlayState() != 0
                    ) {
                        LowdownQualityListener lowdownQualityListener = player.getLowdownQualityListener();
                        if (lowdownQualityListener != null) {
                            if (player.hasPrepared) {
                                MLog.w(TAG, "handleStreamingException set needLowDownQualityPlay!");
                                needLowdownPlay = true;
                            } else if (lowdownQualityListener.shouldRetryLowerQuality(player, playArgs.extras.getInt("bitrate"), playArgs.songInfo, 3)) {
                                lowdown = true;
                            }

                        }
                        errorHandleResult = new ErrorHandleResult(lowdown,
                                -1,
                                deadline,
                                null);
                    } else {
                        errorHandleResult = new ErrorHandleResult(false,
                                -1,
                                deadline,
                                null);
                    }
                } else {
                    errorHandleResult = new ErrorHandleResult(false,
                            retryDelayMs,
                            null,
                            null);
                }
            }
        } else if (cause instanceof TPDownloadProxyPlayException) {
            TPDownloadProxyPlayException httpReadException = (TPDownloadProxyPlayException) cause;
            boolean isFatal = httpReadException.isFatal();
            boolean isOffset = httpReadException.needOffset();
            int statisticsErrorCode = httpReadException.getErrorCode();
            // Codes that need an offset are shifted by TP_ERROR_OFFSET. For example, error code
            // 403 becomes 1000403, and that number is used both as errorExtra and as the
            // statistics code text.
            if (isOffset) {
                statisticsErrorCode = httpReadException.getErrorCode() + TP_ERROR_OFFSET;
            }
            int readResultState = httpReadException.getResultState();

            int statisticsError;
            // The statistics error is 7 for fatal proxy errors and 11 for non-fatal ones; the
            // listener receives it together with the code.
            if (isFatal) {
                statisticsError = 7;
            } else {
                statisticsError = 11;
            }
            Deadline deadline = new Deadline(new ErrorInfo(
                    2,
                    1,
                    statisticsErrorCode,
                    statisticsError,
                    String.valueOf(statisticsErrorCode)
            ), lastDownloadPosition + 1);

            // With a P2P cache source, a delay other than -1 is returned with restarted set.
            // onStreamingError checks restarted first, so the player is closed rather than the
            // delay being returned.
            if (useP2PCache) {
                long tpDelayMs = streamingErrorHandler.getRetryDelay(err);
                if (tpDelayMs == -1) {
                    boolean lowdown = false;
                    if (playArgs.source.equals("QQMusicSource")) {
                        LowdownQualityListener playerManagerListener = player.getLowdownQualityListener();
                        if (playerManagerListener != null) {
                            if (player.hasPrepared) {
                                MLog.w(TAG, "handleStreamingException TPDownloadProxyPlayException set needNotP2PPlay!");
                                needNotP2PPlay = true;
                            } else if (playerManagerListener.shouldSwitchToLowerQuality(player,
                                    playArgs.extras.getInt("bitrate"),
                                    playArgs.songInfo,
                                    statisticsError,
                                    statisticsErrorCode)) {
                                lowdown = true;
                            }
                        }
                        errorHandleResult = new ErrorHandleResult(lowdown,
                                -1,
                                deadline,
                                null);
                    } else {
                        errorHandleResult = new ErrorHandleResult(false,
                                -1,
                                deadline,
                                null);
                    }
                } else {
                    errorHandleResult = new ErrorHandleResult(true,
                            tpDelayMs,
                            null,
                            null);
                }
            } else {
                // Without a P2P cache source: a non-fatal error while paused waits for resume, and
                // result state 9 retries at once with delay 0. Otherwise only a positive delay
                // retries. Fatal errors, or a delay of 0 or -1, fall through to the deadline and
                // quality logic below.
                errorHandleResult = null;
                if (!isFatal) {
                    if (paused) {
                        // wait for resume before loading again
                        errorHandleResult = new ErrorHandleResult(false,
                                -1,
                                null,
                                null, true);
                        // onResume sees this flag and calls continueLoading; onStreamingError
                        // itself returns -1 for this result.
                        waitResumeRequested = true;
                    } else if (readResultState == 9) {
                        errorHandleResult = new ErrorHandleResult(false,
                                0,
                                null,
                                null);
                    } else {
                        long retryDelayMs = streamingErrorHandler.getRetryDelay(err);
                        if (retryDelayMs > 0) {
                            errorHandleResult = new ErrorHandleResult(false,
                                    retryDelayMs,
                                    null,
                                    null);
                        }
                    }
                }
                // The same quality logic as the P2P cache branch, reached when none of the retry
                // cases above applied.
                if (errorHandleResult == null) {
                    boolean lowdown = false;
                    if (playArgs.source.equals("QQMusicSource")) {
                        LowdownQualityListener playerManagerListener = player.getLowdownQualityListener();
                        if (playerManagerListener != null) {
                            if (player.hasPrepared) {
                                MLog.w(TAG, "handleStreamingException TPDownloadProxyPlayException set needNotP2PPlay!");
                                needNotP2PPlay = true;
                            } else if (playerManagerListener.shouldSwitchToLowerQuality(player,
                                    playArgs.extras.getInt("bitrate"),
                                    playArgs.songInfo,
                                    statisticsError,
                                    statisticsErrorCode)) {
                                lowdown = true;
                            }
                        }
                        errorHandleResult = new ErrorHandleResult(lowdown,
                                -1,
                                deadline,
                                null);
                    } else {
                        errorHandleResult = new ErrorHandleResult(false,
                                -1,
                                deadline,
                                null);
                    }
                }
            }
        } else {
            // For causes of any other kind, once retries are exhausted a prepared player gets a
            // deadline at the last upstream position, while an unprepared one is closed at once.
            // Both use errorExtra 5 and TP_ERROR_OFFSET as text, "1000000".
            long retryDelayMs = streamingErrorHandler.getRetryDelay(err);
            if (retryDelayMs == -1) {
                if (player.hasPrepared) {
                    errorHandleResult = new ErrorHandleResult(false,
                            -1,
                            new Deadline(new ErrorInfo(
                                    2,
                                    1,
                                    5,
                                    2,
                                    TP_ERROR_OFFSET.toString()
                            ), lastDownloadPosition),
                            null);
                } else {
                    errorHandleResult = new ErrorHandleResult(false,
                            -1,
                            null,
                            new ErrorInfo(
                                    2,
                                    1,
                                    5,
                                    2,
                                    TP_ERROR_OFFSET.toString()
                            ));
                }
            } else {
                errorHandleResult = new ErrorHandleResult(false,
                        retryDelayMs,
                        null,
                        null);
            }
        }
        // a player that is not the current one only reports the error
        if (playArgs.extras.getInt("PLAYER_TYPE", 0) != 0) {
            MLog.i(TAG, "handleStreamingException player is not current, just throw error");
            ErrorInfo errorInfo = new ErrorInfo(
                    2,
                    1,
                    5,
                    2,
                    "111"
            );
            // The most specific error is kept: an existing throwError, else the deadline's error,
            // else the fixed code "111". Any retry, restart or deadline is dropped.
            if (errorHandleResult.throwError != null) {
                errorInfo = errorHandleResult.throwError;
            } else if (errorHandleResult.deadline != null && errorHandleResult.deadline.errorInfo != null) {
                errorInfo = errorHandleResult.deadline.errorInfo;
            }
            errorHandleResult = new ErrorHandleResult(
                    false,
                    -1,
                    null,
                    errorInfo);
        }

        MLog.i(TAG, "[handleStreamingException] return: " + errorHandleResult);
        return errorHandleResult;
    }

    /**
     * Called from onPlay, possibly many times. It builds the seek table once, resets forced
     * limiting, and starts the monitor loops at most once.
     */
    private void initiateMonitor() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[60] >> 6) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67687).isSupported) {
            if (seekTable == null) {
                seekTable = createSeekTable();
                if (seekTable == null) {
                    MLog.w(TAG, "[initiateMonitor] failed to create seekTable!");
                }
                limitStrategy.setSeekTable(seekTable);
            }
            // If forced limiting was on but the peak condition no longer holds, the download cap
            // is lifted by setting it to Integer.MAX_VALUE. The force flag is then cleared either
            // way.
            if (!limitStrategy.isInPeakLimitCondition() && limitStrategy.isForceLimit()) {
                CacheDataSource cacheDataSource = downloaderDataSource;
                if (cacheDataSource instanceof QMDataSource) {
                    ((QMDataSource) cacheDataSource).setLimit(Integer.MAX_VALUE);
                }
            }
            limitStrategy.setForceLimit(false);
            // A HandlerThread can be started only once, so the NEW-state check keeps later onPlay
            // calls from starting it again. If limiting does not apply at the first play, the
            // thread stays unstarted until a later onPlay finds that it does.
            if (monitorThread.getState() == Thread.State.NEW
                    && limitStrategy.canLimit() && limitStrategy.shouldLimitDownload()) {
                monitorThread.start();
                // getLooper blocks until the thread has prepared its looper, and returns null if
                // the thread is no longer alive; in that case no loop starts.
                Looper monitorLooper = monitorThread.getLooper();
                if (monitorLooper != null) {
                    // Messages 1 and 2 start the limit loop and the latency loop. Each loop posts
                    // itself again every second from handleMessage.
                    Handler monitor = new Monitor(monitorLooper, new WeakReference<>(this));
                    monitor.sendEmptyMessage(1);
                    monitor.sendEmptyMessage(2);
                }
            }
        }
    }

    /**
     * Fallback check used by onBufferEnded when player.isPlaying() is false. It reads the native
     * player state, logs it, and returns true only for state 4.
     */
    private Boolean isPlayingFix() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[56] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67652);
            if (proxyOneArg.isSupported) {
                return (Boolean) proxyOneArg.result;
            }
        }
        int state = player.mPlayer.getPlayerState();
        MLog.w(TAG, "isPlayingFix: getPlayerState " + state);
        return Boolean.valueOf(state == 4);
    }

    /**
     * Target of the firstBufferListener built in createDataSource. It forwards each first-buffer
     * action from the data source and loaders to the player's granular data reporter.
     */
    private void onFirstBufferAction(FirstBufferAction action) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[62] >> 7) & 1) <= 0
                || !SwordProxy.proxyOneArg(action, this, 67704).isSupported) {
            player.granularDataReporter.recordFirstBufferAction(action);
        }
    }

    /**
     * Runs on a background thread for non-P2P play. It validates the buffer against the request
     * URI, or a freshly built request if none was made; a StreamSourceException while building
     * that request counts as valid. Songs of type 113, or whose URL file name contains "tkm", are
     * not saved. The buffer file is deleted at the end whenever it still exists, whether saved or
     * not.
     */
    private void checkAndSaveBuffer(QFile file) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[62] >> 6) & 1) > 0
                && SwordProxy.proxyOneArg(file, this, 67703).isSupported) {
            return;
        }
        CacheDataSource dataSource = downloaderDataSource;
        if (dataSource != null && dataSource.canSaveCache()) {
            boolean cacheFileValid;
            try {
                StreamingRequest request = streamingRequest;
                cacheFileValid = CacheFileCheckManager.INSTANCE.validateCache(file.getFile(),
                        (request != null ? request.getUri() : player.getProvider().createStreamingRequest(playArgs).getUri()).toString(),
                        playArgs);
            } catch (StreamSourceException e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayComponent",
                        "lambda$startMoveToCacheIfValid$1");
                e.printStackTrace();
                cacheFileValid = true;
            }
            MLog.i(TAG, "startMoveToCacheIfValid cacheFileValid = " + cacheFileValid);
            if (cacheFileValid && file.exists()) {
                MLog.i(TAG, "save cache file");
                if (playArgs.songInfo.getType() != 113 && !Util4File.getFileNameFromUrl(playArgs.songInfo.getUrl()).contains("tkm")) {
                    ICacheStrategy strategy = player.getProvider().getCacheStrategy();
                    StreamingRequest request = streamingRequest;
                    // saveToCache returns the stored path. An empty or null path means nothing was
                    // stored, and the service is not notified.
                    String savedPath = strategy.saveToCache(playArgs, file.getFile(), request != null ? request.ekey : null);
                    if (!TextUtils.isEmpty(savedPath)) {
                        notifyServiceCache(savedPath, player.getSongRate(), playArgs.songInfo, 1);
                    }
                } else {
                    MLog.w(TAG, "datasource online play tkm but not p2p , skip saveToCache");
                }
            } else {
                MLog.w(TAG, "currentBufferFile not exist or cacheFileValid = " + cacheFileValid);
            }
        } else {
            MLog.i(TAG, "do not save play once songs, file" + file.getFile());
        }
        if (file.exists() && !file.deleteFile()) {
            MLog.w(TAG, "[run] failed to delete buffer file: " + file);
        }
    }

    /**
     * Background cleanup for P2P play. The P2P cache is trimmed unless this play used a complete
     * P2P cache entry, then the local buffer file is deleted.
     */
    private void cleanupP2PBuffer(QFile file) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[62] >> 5) & 1) > 0
                && SwordProxy.proxyOneArg(file, this, 67702).isSupported) {
            return;
        }
        if (!useP2PCache) {
            AudioStreamP2PCacheManager.INSTANCE.trimCache();
        }
        if (file.exists() && !file.deleteFile()) {
            MLog.w(TAG, "startMoveToCacheIfValid p2p play, failed to delete buffer file: " + file);
        }
    }

    /**
     * Acts only when no upstream bytes have arrived yet. With an error it closes the player now;
     * with none it cancels loading. Once any data has arrived, it leaves the deadline to
     * handleDeadline.
     */
    private void quitWaitingForFirstPieceIfNeed(@Nullable final ErrorInfo errorInfo) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[56] >> 6) & 1) <= 0
                || !SwordProxy.proxyOneArg(errorInfo, this, 67655).isSupported) {
            MLog.i(TAG, "quitWaitingForFirstPieceIfNeed lastUpStreamTransferPosition = " + lastUpStreamTransferPosition + ", errorInfo = " + errorInfo +
                    ", downloaderDataSource = " + downloaderDataSource);
            if (lastUpStreamTransferPosition == 0) {
                if (errorInfo != null) {
                    closePlayerWithError(errorInfo);
                } else {
                    if (downloaderDataSource != null) {
                        downloaderDataSource.cancelLoading();
                    }
                }
            }
        }
    }

    /**
     * Drops both locks taken by acquireLocks; onPause always calls it, and onClose calls it only
     * when clearing the last position.
     */
    private void releaseLocks() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[60] >> 7) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67688).isSupported) {
            player.releaseWakeLock();
            player.releaseWifiLock();
        }
    }

    /**
     * Chooses the close-time handling of the buffer: non-P2P play validates and saves it, while
     * P2P play deletes it and may report an already cached P2P file.
     */
    private void startMoveToCacheIfValid() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[61] >> 2) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67691).isSupported) {
            // The field is copied before posting, so the background task works on this file even
            // if a later createDataSource replaces bufferFile.
            final QFile currentBuffer = bufferFile;
            MLog.i(TAG, "[startMoveToCacheIfValid] enter. bufferFile: " + currentBuffer);

            if (!playArgs.extras.getBoolean("p2pPlay", false)) {
                PlayerScope.doOnBackground(() -> checkAndSaveBuffer(currentBuffer));
            } else {
                SongInfomation song = playArgs.songInfo;
                String fileID = Util4File.getFileNameFromUrl(song.getUrl());
                MLog.i(TAG, "[startMoveToCacheIfValid] enter. p2p play deal EKEY if possible, song: " + song.getName() + ", fileID" +
                        ": " + fileID);
                PlayerScope.doOnBackground(() -> cleanupP2PBuffer(currentBuffer));

                // For an encrypted P2P play whose file the P2P helper has fully cached, the song's
                // ekey and bitrate are attached to that file. Its local path is reported to the
                // service when not empty.
                if (playArgs.extras.getBoolean("ekeyEncrypt")) {
                    AudioStreamP2PHelper p2pHelper = AudioStreamP2PHelper.INSTANCE;
                    if (p2pHelper.isFileCached(fileID)) {
                        MLog.d(TAG, "startMoveToCacheIfValid p2p play, download complete, file: " + fileID + ", ekey: " + song.getEkey());
                        AudioStreamEKeyManager.INSTANCE.setFileEKey(playArgs.songInfo,
                                p2pHelper.getFilePath(fileID),
                                AudioStreamEKeyManager.FileType.TYPE_OTHER, playArgs.songInfo.getEkey(), playArgs.songInfo.getBitRate());
                        String cachePath = p2pHelper.getLocalFilePath(fileID);
                        if (!TextUtils.isEmpty(cachePath)) {
                            notifyServiceCache(cachePath, player.getSongRate(), playArgs.songInfo, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * quitSafely lets messages already due run but drops the one-second delayed re-posts, so both
     * monitor loops stop.
     */
    private void quitMonitorThread() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || (bArr[61] & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67689).isSupported) {
            monitorThread.quitSafely();
        }
    }

    /**
     * Reports a cached file to the service's special-need implementation. It is skipped when no
     * implementation is registered or the song has a try-play range.
     */
    private void notifyServiceCache(final String cachePath, final int songQuality,
                                    final SongInfomation songInfo, final int type) {
        byte[] bArr = SwordSwitches.switches7;
        if ((bArr == null || ((bArr[57] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{cachePath, Integer.valueOf(songQuality), songInfo, Integer.valueOf(type)}, this, 67659).isSupported)
                && QQPlayerServiceNew.getSpecialNeedImpl() != null
                && !TryPlayPlayerKt.hasTryPlayRange(songInfo)
        ) {
            QQPlayerServiceNew.getSpecialNeedImpl().notifyCache(cachePath, songQuality, songInfo, type);
        }
    }

    /**
     * Number of counted stalls; see onBufferStarted for which stalls count.
     */
    public int getBufferCount() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[62] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67701);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        return bufferCount;
    }

    /**
     * Stall start times and durations are joined with commas; for example, durations [1200, 53000]
     * become "1200,53000". The data source adds its own figures only if it is both a
     * PlayInfoStaticCollector and a QMDataSource.
     */
    @Override
    public void collect(PlayInfoStatistic collector) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[55] >> 6) & 1) <= 0
                || !SwordProxy.proxyOneArg(collector, this, 67647).isSupported) {
            collector.setSbTimes(StringUtils.join(",", sbTimes));
            collector.setSbDurations(StringUtils.join(",", sbDurations));
            if (downloaderDataSource instanceof PlayInfoStaticCollector
                    && downloaderDataSource instanceof QMDataSource) {
                ((PlayInfoStaticCollector) downloaderDataSource).collect(collector);
            }
        }
    }

    /**
     * After the player has seen a decode error, the first-piece cache entry for this play is
     * refreshed, unless the data source is itself Collectable.
     */
    @Override
    public void onError3(int what, int extra) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[59] >> 2) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(what), Integer.valueOf(extra)}, this, 67675).isSupported) {
            if (player.hasDecodeErrorOccurred()) {
                if (!(downloaderDataSource instanceof APlayer.Collectable)) {
                    firstPieceCacheHandler.updateCache(playArgs);
                }
            }
        }
    }

    /**
     * Converts the reported offset to an absolute position, start plus current, and runs the
     * deadline check unless that equals the player's total length; the byte count is only logged.
     */
    @Override
    public void onBytesTransferError(long startPosition, long currentPosition, long bytes) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(startPosition), Long.valueOf(currentPosition), Long.valueOf(bytes)}, this, 67665).isSupported) {
            MLog.i(TAG, "onBytesTransferError " + startPosition + "#" + currentPosition + "#" + bytes);
            currentPosition = (startPosition + currentPosition);
            if (currentPosition != player.totalLen) {
                handleDeadline(currentPosition);
            }
        }
    }

    /**
     * Entry point for loader errors. It returns the chosen retry delay in ms, or -1 when this
     * component closed, restarted, armed a deadline or is waiting for resume.
     */
    @Override
    public long onStreamingError(IOException err) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[56] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(err, this, 67654);
            if (proxyOneArg.isSupported) {
                return ((Long) proxyOneArg.result).longValue();
            }
        }
        // Buffering ends, buffer state 3 is reported and the Wi-Fi lock is dropped before the
        // error is classified, whatever the outcome.
        buffering = false;
        MLog.w(TAG, "[onStreamingError] enter. lastUpStreamTransferPosition: " + lastUpStreamTransferPosition, err);
        player.onBufferStateChange(3);
        player.releaseWifiLock();
        long lastDownloadPosition = lastUpStreamTransferPosition;
        Throwable cause = err.getCause();
        ErrorHandleResult errorHandleResult;
        // Causes are checked in this order: no space, sink write, song type 4, stream source, then
        // everything else. Because the type check comes first, a StreamSourceException for a
        // type-4 song goes to handleStreamingRequestError.
        if (cause instanceof NoSpaceException) {
            errorHandleResult = handleNoSpaceException(
                    (NoSpaceException) cause);

        } else if (cause instanceof SinkWriteException) {
            errorHandleResult = handleSinkWriteException((SinkWriteException) cause, lastDownloadPosition);

        } else if (playArgs.songInfo.getType() == 4) {
            errorHandleResult = handleStreamingRequestError(
                    err);
        } else if (cause instanceof StreamSourceException) {
            errorHandleResult = handleStreamSourceException(
                    (StreamSourceException) cause);
        } else {
            errorHandleResult = handleStreamingException(err, lastDownloadPosition);
        }
        // The player records the deadline's error if there is one, else the throwError, else null.
        ErrorInfo errorInfo = errorHandleResult.deadline == null || errorHandleResult.deadline.errorInfo == null ? null :
                errorHandleResult.deadline.errorInfo;
        if (errorInfo == null) {
            if (errorHandleResult.throwError != null) {
                errorInfo = errorHandleResult.throwError;
            }
        }
        player.setErrorInfo(errorInfo);

        // Outcomes are applied in priority order. A restart closes now; a delay of 0 or more goes
        // back to the caller; a deadline is stored and may close at once if no data has arrived; a
        // throwError closes with that error. A result carrying only waitResume falls through to
        // -1.
        if (errorHandleResult.restarted) {
            MLog.w(TAG, "[onStreamingError] play must be closed now because of restarting.");
            player.onClose(true);
        } else if (errorHandleResult.retryDelayMs >= 0) {
            MLog.w(TAG, String.format("[onStreamingError] retry in %d ms.", errorHandleResult.retryDelayMs));
            return errorHandleResult.retryDelayMs;
        } else if (errorHandleResult.deadline != null) {
            deadline = errorHandleResult.deadline;
            quitWaitingForFirstPieceIfNeed(errorHandleResult.deadline.errorInfo);
            MLog.w(TAG, "[onStreamingError] A deadline is set: " + deadline);
        } else if (errorHandleResult.throwError != null) {
            MLog.e(TAG, "[onStreamingError] play must be closed now because of exception: " + err);
            closePlayerWithError(errorHandleResult.throwError);
        }
        return -1;
    }

    /**
     * Any successful upstream transfer clears a pending deadline, so an error followed by
     * recovered downloading no longer closes the player. endPos and upstreamSize become the
     * player's buffered and total lengths, which the Monitor reads.
     */
    @Override
    public void onUpStreamTransfer(long endPos, long upstreamSize) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[56] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(endPos), Long.valueOf(upstreamSize)}, this, 67653);
            if (proxyMoreArgs.isSupported) {
                return;
            }
        }
        // The enter log is written only while the P2P controller is not running.
        boolean isRunning = AudioStreamP2PController.instance.isRunning();
        if (!isRunning) {
            MLog.w(TAG, "[onUpStreamTransfer] enter. endPos: " + endPos + " upstreamSize: " + upstreamSize);
        }
        if (deadline != null) {
            deadline = null;
            MLog.i(TAG, "[onUpStreamTransfer] deadline cleared.");
        }
        lastUpStreamTransferPosition = endPos;
        player.bufferLen = endPos;
        player.totalLen = upstreamSize;
    }

    /**
     * Completion path for P2P downloads; it notifies buffer completion, which onStreamingFinished
     * skips for P2P play.
     */
    @Override
    public void onFinish2(@Nullable String path) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[57] >> 1) & 1) <= 0
                || !SwordProxy.proxyOneArg(path, this, 67658).isSupported) {
            MLog.i(TAG, "onP2PDownloadFinished enter");
            player.notifyBufferCompleted();
        }
    }

    /**
     * Works in order: buffer wait sizes, P2P cache info, buffer file, first-piece cache reload,
     * then the loader chain and the QMDataSource, whose listener is this component. It throws
     * DataSourceException -10 when the buffer file cannot be created and under 20 MiB (20971520
     * bytes) is free, and -9 for other creation failures.
     */
    @Override
    @NonNull
    public IDataSource createDataSource() throws DataSourceException {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && (bArr[60] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67681);
            if (proxyOneArg.isSupported) {
                return (IDataSource) proxyOneArg.result;
            }
        }
        // Routes first-buffer actions from the data source and both loader kinds to
        // onFirstBufferAction.
        final PlayGranularDataReporter.FirstBufferListener firstBufferListener = action -> onFirstBufferAction(action);
        // The first wait size comes from the first-piece cache key for the current network type;
        // complete-cache play overrides it below.
        int firstBufferWaitSize = (int) firstPieceCacheHandler.getCacheKeyFor(NetworkChecker.getNetworkType());
        int bitrate = playArgs.extras.getInt("bitrate");
        int secondBufferWaitSecond = AudioStreamP2PController.instance.getSecondBufferWaitSecond();
        //首先看一下页面有没有要求，如果有就以页面要求为准，选择二者的最小值
        int requestedBufferSecond = playArgs.extras.getInt("P2P_PLAY_BUFFER_TIME_SECOND");
        // A positive requested time can only shorten the controller's wait. For example, requested
        // 5 and controller 8 gives 5, while 0 or a missing key keeps 8.
        if (requestedBufferSecond > 0) {
            secondBufferWaitSecond = Math.min(requestedBufferSecond, secondBufferWaitSecond);
        }

        int realBitRate = AudioFirstPieceManager.getActualFileBitRate(bitrate,
                playArgs.songInfo);
        // Bytes needed for the wait time, taking the rate as kilobits per second: rate × seconds ×
        // 125, since 1000 bits / 8 = 125 bytes. For example, 320 × 5 × 125 = 200,000 bytes.
        final int secondBufferWaitSize = realBitRate * secondBufferWaitSecond * 125;
        MLog.d(TAG, "[createDataSource] secondBufferWaitSecond: " + secondBufferWaitSecond + ", secondBufferWaitSize = " +
                secondBufferWaitSize);
        boolean isCompleteCachePlay = playArgs.extras.getInt("P2P_COMPLETE_CACHE_PLAY_TYPE", 0) == 1;
        final boolean isP2PPlay = playArgs.extras.getBoolean("p2pPlay", false);
        final AudioStreamP2PCacheInfo p2pCacheInfo;
        if (isP2PPlay) {
            String uri = playArgs.extras.getString("uri");
            // Cache info exists only for complete-cache P2P play with a non-empty URI. It decides
            // "ekeyEncrypt" now, and startMoveToCacheIfValid reads that key on close.
            if (isCompleteCachePlay && !TextUtils.isEmpty(uri)) {
                p2pCacheInfo = new AudioStreamP2PCacheInfo(uri, AudioStreamP2PCacheManager.INSTANCE.getP2PCacheEKey(uri), playArgs.extras.getInt("bitrate"));
            } else {
                p2pCacheInfo = null;
            }
            if (p2pCacheInfo != null) {
                playArgs.extras.putBoolean("ekeyEncrypt", p2pCacheInfo.hasEkey());
            } else {
                ApnManager.refresh();
            }
        } else {
            p2pCacheInfo = null;
        }
        if (isCompleteCachePlay) {
            // For complete-cache play the first wait size becomes the handler's computed cache key
            // instead of the network-based one.
            firstBufferWaitSize = (int) firstPieceCacheHandler.computeCacheKey();
        }
        // An effectively final copy, so the anonymous loader factories can capture the first wait
        // size.
        final long firstBufferSize = firstBufferWaitSize;

        MLog.i(TAG, "createDataSource: " +
                (isP2PPlay ?
                    (AudioStreamP2PController.instance.getDownloaderType() == QMP2PDownloaderType.TP2P ? isCompleteCachePlay ? "TP2P总缓存播放" : "TP2P在线播放"
                        : isCompleteCachePlay ? "P2P总缓存播放" : "P2P在线播放")
                    : "非P2P播放"));

        final QFile currentBufferFile;

        // The backup file, when present, becomes bufferFile and is consumed here; otherwise a
        // fresh path is generated. Either way the field changes before any loader reads it.
        if (backupBufferFile != null) {
            currentBufferFile = bufferFile = backupBufferFile;
            backupBufferFile = null;

            MLog.i(TAG, "[createDataSource] using backupBufferFile: " + currentBufferFile);
        } else {
            currentBufferFile = bufferFile = new QFile(createBufferFilePath(playArgs.songInfo));
        }

        // The pair holds the bytes reloaded from the first-piece cache and load info carrying the
        // cache path and piece length, both passed to QMDataSource below.
        Pair<Long, FirstPieceCacheLoadInfo> loadFileResult = firstPieceCacheHandler.loadFromFile(currentBufferFile);
        hasFirstPiece = loadFileResult.first > 0;
        cachePath = loadFileResult.second.getCachePath();
        firstPieceLength = Math.max(firstPieceCacheHandler.getCacheKey(), loadFileResult.first);
        // File creation runs only when the file does not exist yet. The space check runs only if
        // the parent directory exists, and an unknown size (-1) is not treated as full.
        if (!(currentBufferFile.exists() || currentBufferFile.createNewFileWithRetry(true))) {
            if (currentBufferFile.getParentFile().exists()) {
                long availableSpace = StorageUtils.getDirAvailableSpace(currentBufferFile.getParentPath());
                if (-1 != availableSpace && availableSpace < 20971520L) {
                    MLog.i(TAG, "createDataSource fail! availableSpace: " + availableSpace);
                    throw new DataSourceException(-10,
                            "No space left on device!",
                            null);
                }
            }
            throw new DataSourceException(-9,
                    "failed to create buffer file!",
                    null);
        }

        // Deferred: the callable runs when a loader subscribes, not here, so each subscription
        // repeats the URL and key query between the START and END query actions.
        final Observable<StreamingRequest> onGetUrl = Observable.fromCallable(new Callable<StreamingRequest>() {
            @Override
            public StreamingRequest call() throws Exception {
                byte[] bArr = SwordSwitches.switches7;
                if (bArr != null && ((bArr[54] >> 5) & 1) > 0) {
                    SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67638);
                    if (proxyOneArg.isSupported) {
                        return (StreamingRequest) proxyOneArg.result;
                    }
                }
                try {
                    player.granularDataReporter.recordFirstBufferAction(FirstBufferAction.ACTION_START_QUERY_VKEY);
                    // A complete P2P cache entry builds the request from its file id and ekey,
                    // marks it pending and sets useP2PCache. Otherwise the provider builds the
                    // request from playArgs.
                    if (p2pCacheInfo != null && !TextUtils.isEmpty(p2pCacheInfo.getFileId())) {
                        //p2p_cache
                        streamingRequest = new StreamingRequest(
                                Uri.parse("https://media.example/stream/" + p2pCacheInfo.getFileId()),
                                null,
                                p2pCacheInfo.getEkey(),
                                p2pCacheInfo.hasEkey() ? 4 : 0);
                        useP2PCache = true;
                        streamingRequest.isPending = true;
                    } else {
                        streamingRequest = player.getProvider().createStreamingRequest(playArgs);
                    }
                    // The ekey and file id are pushed into the data source only if it implements
                    // the matching setter interface.
                    if (downloaderDataSource instanceof EKeySettable) {
                        ((EKeySettable) downloaderDataSource).setEKey(streamingRequest.ekey);
                    }
                    if (downloaderDataSource instanceof FileIdSettable) {
                        ((FileIdSettable) downloaderDataSource).setFileId(Util4File.getFileNameFromUrl(streamingRequest.getUri().toString()));
                    }
                } finally {
                    player.granularDataReporter.recordFirstBufferAction(FirstBufferAction.ACTION_END_QUERY_VKEY);
                }
                // Runs only if the try block completed, after the END action has been recorded by
                // finally.
                streamingRequest.isP2PPlay = isP2PPlay;

                return streamingRequest;
            }
        });
        // QQ songs from QQMusicSource use a QQMusicSongLoader that wraps a DownloadServiceLoader
        // and reports URI changes; every other song uses a DownloadServiceLoader directly.
        if (playArgs.source.equals("QQMusicSource")
                && playArgs.songInfo.isQQSong()) {
            final QQMusicSongLoader.Factory factory = new QQMusicSongLoader.Factory() {
                @Override
                public Loader create(Loader.Listener loaderListener,
                                     Observable<StreamingRequest> requestObservable) {
                    byte[] bArr = SwordSwitches.switches7;
                    if (bArr != null && ((bArr[54] >> 6) & 1) > 0) {
                        SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{loaderListener, requestObservable}, this, 67639);
                        if (proxyMoreArgs.isSupported) {
                            return (Loader) proxyMoreArgs.result;
                        }
                    }
                    // bufferFile is read when the loader is created, not when the factory is
                    // built, so it is the file chosen by the latest createDataSource.
                    return new DownloadServiceLoader(
                            playArgs,
                            requestObservable,
                            bufferFile.getFile(),
                            firstBufferSize,
                            loaderListener,
                            playArgs.songInfo.getDuration(),
                            OnlinePlayComponent.this,
                            firstBufferListener,
                            OnlinePlayComponent.this);
                }
            };
            Loader.Factory qqmusicLoaderFactory = new Loader.Factory() {
                @Override
                public Loader create(Loader.Listener loaderListener) {
                    byte[] bArr = SwordSwitches.switches7;
                    if (bArr != null && ((bArr[54] >> 7) & 1) > 0) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(loaderListener, this, 67640);
                        if (proxyOneArg.isSupported) {
                            return (Loader) proxyOneArg.result;
                        }
                    }
                    return new QQMusicSongLoader(
                            playArgs,
                            onGetUrl,
                            loaderListener,
                            factory,
                            onUriChangedListener);
                }
            };
            downloaderDataSource = new QMDataSource(
                    playArgs,
                    currentBufferFile.getFile(),
                    qqmusicLoaderFactory,
                    SongCryptoBusiness.getCryptoType(playArgs),
                    firstBufferWaitSize,
                    secondBufferWaitSize,
                    loadFileResult.second.getPieceLength(),
                    cachePath,
                    firstBufferListener) {
                @Override
                public AudioFormat.AudioType getAudioType() throws IOException {
                    byte[] bArr = SwordSwitches.switches7;
                    if (bArr != null && (bArr[55] & 1) > 0) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67641);
                        if (proxyOneArg.isSupported) {
                            return (AudioFormat.AudioType) proxyOneArg.result;
                        }
                    }
                    // Extra-format plays let QMDataSource detect the type itself. Otherwise the
                    // requested bitrate picks it, and unlisted bitrates also fall back to
                    // detection.
                    if (OnlinePlayComponent.this.playArgs.extras.getBoolean("isExtraFormat", false)) {
                        return super.getAudioType();
                    }
                    // the container type follows from the requested bitrate
                    switch (OnlinePlayComponent.this.playArgs.extras.getInt("bitrate")) {
                        case 48:
                        case 96:
                        case 128:
                        case 192:
                            return AudioFormat.AudioType.AAC;
                        case 320:
                            return AudioFormat.AudioType.MP3;
                        case 700:
                        case 2400:
                        case 2500:
                        case 4500:
                        case 5000:
                        case 5500:
                            return AudioFormat.AudioType.FLAC;
                        case 3000:
                        case 4000:
                        case 4100:
                        case 4200:
                            return AudioFormat.AudioType.M4A;
                        case 5090:
                        case 5100:
                        case 5200:
                            return AudioFormat.AudioType.OGG;
                        default:
                            return super.getAudioType();
                    }
                }
            };
        } else {
            Loader.Factory loaderFactory = new Loader.Factory() {
                @Override
                public Loader create(Loader.Listener loaderListener) {
                    byte[] bArr = SwordSwitches.switches7;
                    if (bArr != null && ((bArr[55] >> 1) & 1) > 0) {
                        SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(loaderListener, this, 67642);
                        if (proxyOneArg.isSupported) {
                            return (Loader) proxyOneArg.result;
                        }
                    }
                    return new DownloadServiceLoader(
                            playArgs,
                            onGetUrl,
                            bufferFile.getFile(),
                            firstBufferSize,
                            loaderListener,
                            playArgs.songInfo.getDuration(),
                            OnlinePlayComponent.this,
                            firstBufferListener,
                            OnlinePlayComponent.this);
                }
            };
            downloaderDataSource = new QMDataSource(
                    playArgs,
                    currentBufferFile.getFile(),
                    loaderFactory,
                    SongCryptoBusiness.getCryptoType(playArgs),
                    firstBufferWaitSize,
                    secondBufferWaitSize,
                    loadFileResult.second.getPieceLength(),
                    cachePath,
                    firstBufferListener);
        }
        // The total size is the value from getSizeByBitRate, 0 if that lookup failed.
        downloaderDataSource.setTotalSize(getSizeByBitRate(playArgs.songInfo, playArgs.extras.getInt("bitrate")));
        // Registering this component as listener routes every transfer, buffer and error callback
        // of the source to the methods of this class.
        downloaderDataSource.setListener(this);

        MLog.i(TAG, "[createDataSource] create QMDataSource for playArgs: " + playArgs + ", bufferFile: " + bufferFile.getFile());
        return downloaderDataSource;
    }

    /**
     * Apart from the proxy hook, this callback only logs.
     */
    @Override
    public void onError2() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[57] & 1) <= 0) || !SwordProxy.proxyOneArg(null, this, 67657).isSupported) {
            MLog.i(TAG, "onP2PDownloadFailed enter");
        }
    }

    /**
     * Apart from the proxy hook, this callback has no body.
     */
    @Override
    public void onCompletion() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[59] >> 1) & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 67674);
        }
    }

    /**
     * Stores the absolute position for the Monitor's latency loop; the deadline check is skipped
     * once the position equals the total length.
     */
    @Override
    public void onBytesTransferred(long startPosition, long currentPosition) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[57] >> 6) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(startPosition), Long.valueOf(currentPosition)}, this, 67663).isSupported) {
            currentPosition = (startPosition + currentPosition);
            lastTransferPosition = currentPosition;
            if (currentPosition != player.totalLen) {
                handleDeadline(currentPosition);
            }
        }
    }

    /**
     * Clears any pending deadline, reports completion and buffer state 2, saves the buffer if
     * allowed, then drops the Wi-Fi lock.
     */
    @Override
    public void onStreamingFinished() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[57] >> 3) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67660).isSupported) {
            MLog.i(TAG, "[onStreamingFinished]");
            buffering = false;
            if (deadline != null) {
                deadline = null;
                MLog.i(TAG, "[onStreamingFinished] deadline cleared.");
            }

            // P2P play reports completion through onFinish2 instead.
            if (!playArgs.extras.getBoolean("p2pPlay", false)) {
                player.notifyBufferCompleted();
            }
            player.onBufferStateChange(2);

            boolean weiYunOuterSong = playArgs.songInfo.isWeiYunOuterSong();

            SDKLogEx.getInstance().warn(TAG, "onStreamingFinished isWeiYunOuterSong = " + weiYunOuterSong);
            // Saving is skipped for WeiYun outer songs, after a decode error, without a data
            // source, or when the source says the cache cannot be saved. A StreamSourceException
            // while building the request URI is logged and nothing is saved.
            if (!weiYunOuterSong) {
                if (!player.hasDecodeErrorOccurred()) {
                    if (downloaderDataSource != null) {
                        if (downloaderDataSource.canSaveCache()) {
                            try {
                                saveWhenPlayHandler.setCacheKey(streamingRequest != null ? streamingRequest.ekey : null);
                                saveWhenPlayHandler.saveBufferFile(bufferFile, (streamingRequest != null ? streamingRequest.getUri() :
                                        player.getProvider().createStreamingRequest(playArgs).getUri()).toString());
                            } catch (StreamSourceException e) {
                                MethodCallLogger.logException(e, "com/tencent/qqmusicsdk/player/playermanager/OnlinePlayComponent",
                                        "onStreamingFinished");
                                MLog.e(TAG, "onStreamingFinished " + "saveBufferFile, exception = " + e);
                            }
                        }
                    }
                }
            }
            player.releaseWifiLock();
        }
    }

    /**
     * Apart from the proxy hook, this callback has no body.
     */
    @Override
    public void onBytesTransferring(long startPosition, long currentPosition) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[57] >> 7) & 1) > 0) {
            SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(startPosition), Long.valueOf(currentPosition)}, this, 67664);
        }
    }

    /** Total time, in ms, that playback stalled waiting for data (the counted stalls). */
    public int getSBTime() {
        // Sums every recorded duration as a long and narrows the total to int at the end; for
        // example, [300, 1200] gives 1500.
        long total = 0;
        for (Long duration : sbDurations) {
            total += duration;
        }
        return (int) total;
    }

    @Override
    public int getRemainBufferTimeMs() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[57] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67661);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Delegates to the player's own estimate.
        return player.getRemainBufferTimeMs();
    }

    /**
     * Marks a seek and cancels any pending reset, so the flag stays set until a buffer end after
     * this seek schedules a new one; msec is not read.
     */
    @Override
    public void onSeek(int msec) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || (bArr[59] & 1) <= 0
                || !SwordProxy.proxyOneArg(Integer.valueOf(msec), this, 67673).isSupported) {
            hasSeeked = true;
            HandlerThreadFactory.getOrStartThread("BackGround_HandlerThread").removeCallbacks(resetSeekRunnable);
        }
    }

    /**
     * Every buffer start sets buffering, reports state 101 unless play state is 5, and checks for
     * missing contiguous data. Only stalls during play state 4 that do not follow a seek are
     * counted and timed.
     */
    @Override
    public void onBufferStarted(long nextContinuousPosition) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[55] >> 7) & 1) <= 0
                || !SwordProxy.proxyOneArg(nextContinuousPosition, this, 67648).isSupported) {
            bufferTimeout = false;
            buffering = true;
            MLog.w(TAG, "[onBufferStarted] isBuffering: " + buffering);
            if (player.getPlayState() == 4 && !hasSeeked) {
                bufferStartTime = System.currentTimeMillis();
                player.granularDataReporter.onBufferStarted();
                ++bufferCount;
                MLog.w(TAG, "[onBufferStarted] enter. count: " + bufferCount);
                // Only the first five decode times are kept; later stalls are still counted and
                // timed.
                if (sbTimes.size() < 5) {
                    sbTimes.add(player.getDecodeTime());
                }
                limitStrategy.onBufferingPause();

                if (QQPlayerServiceNew.getSpecialNeedImpl() != null) {
                    QQPlayerServiceNew.getSpecialNeedImpl().onPlayBuffering();
                }
                // From the fifth counted stall onward, the listener is asked once, guarded by
                // lowdownNotified, to retry at lower quality with argument 2. 360RA songs are
                // excluded, and the listener's answer is not used.
                boolean needLowQuality = bufferCount >= 5;
                if (!lowdownNotified && needLowQuality && !player.getCurrSong().is360RA()) {
                    lowdownNotified = true;
                    LowdownQualityListener lowdownQualityListener = player.getLowdownQualityListener();
                    if (lowdownQualityListener != null) {
                        lowdownQualityListener.shouldRetryLowerQuality(player, player.getSongRate(), player.getCurrSong(), 2);
                    }
                }
            }
            if (player.getPlayState() != 5) {
                player.onPlayerStateChange(101);
            }
            encounterNotEnoughData(nextContinuousPosition);
        }
    }

    /**
     * Teardown order: locks (only when the position is cleared), loading cancelled, monitor thread
     * stopped, then the buffer handed to the background save or cleanup.
     */
    @Override
    public void onClose(boolean clearLastPosition) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[59] >> 5) & 1) <= 0
                || !SwordProxy.proxyOneArg(Boolean.valueOf(clearLastPosition), this, 67678).isSupported) {
            if (clearLastPosition) {
                releaseLocks();
            }
            if (downloaderDataSource != null) {
                downloaderDataSource.cancelLoading();
            }
            quitMonitorThread();
            saveBufferIfNeeded();
        }
    }

    /**
     * The paused flag makes non-fatal TP errors wait for onResume instead of retrying.
     */
    @Override
    public void onPause() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] >> 5) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67670).isSupported) {
            releaseLocks();
            paused = true;
        }
    }

    /**
     * Each play call runs initiateMonitor; the monitor thread itself starts at most once.
     */
    @Override
    public void onPlay() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] >> 4) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67669).isSupported) {
            initiateMonitor();
        }
    }

    /**
     * Retakes the locks, resumes loading if an error was deferred while paused, and announces
     * buffering again if the loader is still working.
     */
    @Override
    public void onResume() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] >> 6) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67671).isSupported) {
            acquireLocks();
            paused = false;
            if (waitResumeRequested) {
                waitResumeRequested = false;
                if (downloaderDataSource != null) {
                    downloaderDataSource.continueLoading();
                }
            }
            MLog.i(TAG, "onResume " + buffering);
            if (buffering) {
                if (downloaderDataSource != null) {
                    Loader loader = downloaderDataSource.getLoader();
                    // A missing or idle loader returns early, so state 101 is announced again only
                    // while data is actually being loaded.
                    if (loader == null || !loader.isLoading()) {
                        MLog.i(TAG, "onResume: notify buffering,loader is cancel");
                        return;
                    }
                    if (player.getPlayState() != 5) {
                        player.onPlayerStateChange(101);
                        MLog.i(TAG, "onResume: notify buffering MEDIAPLAYER_STATE_BUFFERING");
                    }
                }
            }
        }
    }

    /**
     * Cancels a pending hasSeeked reset so it does not run after stop.
     */
    @Override
    public void onStop() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] >> 7) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67672).isSupported) {
            HandlerThreadFactory.getOrStartThread("BackGround_HandlerThread").removeCallbacks(resetSeekRunnable);
        }
    }

    /**
     * Reports buffer state 2, the same value onStreamingFinished reports.
     */
    @Override
    public void onTransferEnd() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] >> 2) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67667).isSupported) {
            player.onBufferStateChange(2);
        }
    }

    /**
     * Reports buffer state 1 and player state 101 when a transfer starts.
     */
    @Override
    public void onTransferStart() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[57] >> 5) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67662).isSupported) {
            player.onBufferStateChange(1);
            player.onPlayerStateChange(101);
        }
    }

    /**
     * Every download request passes through the limit strategy, which receives the first piece
     * size, piece count, current time, song rate and seek flag. The same message object is
     * returned.
     */
    @Override
    public RequestMsg interceptRequest(RequestMsg msg) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[59] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(msg, this, 67679);
            if (proxyOneArg.isSupported) {
                return (RequestMsg) proxyOneArg.result;
            }
        }
        limitStrategy.processDownloadLimit(msg, firstPieceLength, firstPieceCacheHandler.getPieceCount(), player.getCurrTime(), player.getSongRate(), hasSeeked);

        return msg;
    }

    /**
     * Apart from the proxy hook, this callback only logs.
     */
    @Override
    public void onCancel() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[56] >> 7) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67656).isSupported) {
            MLog.i(TAG, "onP2PDownloadStarted enter");
        }
    }

    /**
     * Ends buffering and flags a timeout when the wait ended with a negative result and a timeout
     * status. Stall bookkeeping follows only if the player counts as playing.
     */
    @Override
    public void onBufferEnded(long nextContinuousPosition, int rst, ReadWaitEndStatus status) {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[56] >> 1) & 1) <= 0
                || !SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(nextContinuousPosition), Integer.valueOf(rst), status}, this, 67650).isSupported) {
            buffering = false;
            if (rst < 0 && status == ReadWaitEndStatus.STATUS_TIME_OUT) {
                bufferTimeout = true;
            }
            // Playing means isPlaying() or native player state 4; otherwise no duration is
            // recorded and the state is not changed.
            if (player.isPlaying() || isPlayingFix()) {
                MLog.w(TAG, "[onBufferEnded] enter. count: " + bufferCount);
                if (hasSeeked) {
                    HandlerThreadFactory.getOrStartThread("BackGround_HandlerThread").postDelayed(resetSeekRunnable, 150L);
                }
                // bufferStartTime is non-zero only after a counted stall start, so uncounted
                // stalls add no duration. For example, start 10000 and end 10750 add 750 ms.
                if (bufferStartTime != 0) {
                    long end = System.currentTimeMillis();
                    sbDurations.add(end - bufferStartTime);
                    bufferStartTime = 0;
                }
                player.granularDataReporter.onBufferEnded();
                // Reports play state 4, the value onBufferStarted requires before it counts a
                // stall.
                player.onPlayerStateChange(4);
            }
        }
    }

    /**
     * Takes the wake and Wi-Fi locks once the data source is set on the player.
     */
    @Override
    public void onDataSourceSet() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr == null || ((bArr[58] >> 3) & 1) <= 0
                || !SwordProxy.proxyOneArg(null, this, 67668).isSupported) {
            acquireLocks();
        }
    }

    /**
     * Returns null unless the proxy supplies a source; playback here goes through the Java data
     * source from createDataSource.
     */
    @Override
    @Nullable
    public INativeDataSource createNativeDataSource() {
        byte[] bArr = SwordSwitches.switches7;
        if (bArr != null && ((bArr[60] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67682);
            if (proxyOneArg.isSupported) {
                return (INativeDataSource) proxyOneArg.result;
            }
        }
        return null;
    }

    /**
     * Declares no methods; the instance passed to the constructor is only stored.
     */
    interface EventListener {
    }

    /**
     * Runs on monitorThread and holds the component weakly. Once the component has been garbage
     * collected, handleMessage returns without posting again, which ends both loops.
     */
    private static class Monitor extends Handler {
        private final WeakReference<OnlinePlayComponent> componentRef;

        private Monitor(Looper looper,
                        WeakReference<OnlinePlayComponent> componentRef) {
            super(looper);

            this.componentRef = componentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr == null || ((bArr[55] >> 5) & 1) <= 0
                    || !SwordProxy.proxyOneArg(msg, this, 67646).isSupported) {
                OnlinePlayComponent component = componentRef.get();
                if (component == null) {
                    return;
                }

                DataSourcePlayer player = component.player;
                switch (msg.what) {
                    // Limit loop: while limiting applies, it posts itself again every second and
                    // applies the cap from onTick, passing bufferLen + 1 as the next byte needed.
                    // Once limiting stops applying, it lifts the cap and stops posting.
                    case 1: {    // msgBufferLimitDownload
                        if (component.downloaderDataSource == null) {
                            throw new IllegalStateException("downloaderDataSource is null!");
                        }
                        if (!(component.limitStrategy.canLimit() && component.limitStrategy.shouldLimitDownload())) {
                            if (component.downloaderDataSource instanceof QMDataSource) {
                                ((QMDataSource) component.downloaderDataSource).setLimit(Integer.MAX_VALUE);
                            }
                            return;
                        }

                        sendEmptyMessageDelayed(1, 1000L);
                        Long limit = component.limitStrategy.onTick(
                                player.getCurrTime(),
                                player.getSongRate(),
                                component.hasSeeked,
                                player.bufferLen + 1,
                                component.firstPieceLength);
                        if (limit != null && component.downloaderDataSource instanceof QMDataSource) {
                            ((QMDataSource) component.downloaderDataSource).setLimit(limit);
                        }
                        return;
                    }

                    // Latency loop: it keeps waiting while nothing has been transferred yet or the
                    // transfer has reached the total length.
                    case 2: {    // msgLatency
                        long lastTransferPosition = component.lastTransferPosition;
                        if (lastTransferPosition >= player.totalLen
                                || 0 >= lastTransferPosition) {
                            sendEmptyMessageDelayed(2, 1000);
                            // waiting for next message.
                            return;
                        }
                        // Skipped while the native player is in state 2, but the loop still posts
                        // itself again.
                        if (player.mPlayer.getPlayerState() != 2) {
                            if (component.downloaderDataSource == null) {
                                throw new IllegalStateException("downloaderDataSource is null");
                            }
                            // bytes for five seconds of playback at the song rate
                            int buffered = Math.max(player.getSongRate(), 96)
                                    * 1000 / 8
                                    * 5;
                            // With rate 320 the window is 320 × 1000 / 8 × 5 = 200,000 bytes, so a
                            // transfer at 1,000,000 gives next = 1,200,000. With bufferLen
                            // 1,100,000 and total at least 1,200,000, loading is resumed; if that
                            // fails and limiting applies, the cap becomes 2,400,000.
                            long next = lastTransferPosition + buffered;
                            if (player.bufferLen < next && next <= player.totalLen) {
                                if (component.downloaderDataSource.continueLoading()) {
                                    MLog.i(TAG, "[onBytesTransferred] continue load");
                                } else if (component.limitStrategy.canLimit() && component.limitStrategy.shouldLimitDownload()) {
                                    if (component.downloaderDataSource instanceof QMDataSource) {
                                        ((QMDataSource) component.downloaderDataSource).setLimit(next * 2);
                                    }
                                }
                            }
                        }
                        // waiting for next message.
                        sendEmptyMessageDelayed(2, 1000);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Outcome of one error handler. onStreamingError acts on restarted first, then retryDelayMs (0
     * or more means retry, -1 means none), then deadline, then throwError.
     */
    private static class ErrorHandleResult {
        private final boolean restarted;
        private final long retryDelayMs;
        @Nullable
        private final Deadline deadline;
        @Nullable
        private final ErrorInfo throwError;
        /**
         * Set only for the paused TP case. onStreamingError has no branch for it, so such a result
         * returns -1 and onResume later continues loading.
         */
        private final boolean waitResume;

        @Override
        public String toString() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && ((bArr[55] >> 3) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67644);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return "ErrorHandleResult{" +
                    "restarted=" + restarted +
                    ", retryDelayMs=" + retryDelayMs +
                    ", deadline=" + deadline +
                    ", throwError=" + throwError +
                    ", waitResume=" + waitResume +
                    '}';
        }

        private ErrorHandleResult(boolean restarted, long retryDelayMs, @Nullable Deadline deadline
                , @Nullable ErrorInfo throwError
        ) {
            this(restarted, retryDelayMs, deadline, throwError, false);
        }

        /**
         * Rejects a result that asks for nothing: not restarted, delay -1, no deadline, no error
         * and no wait. A delay of 0 is accepted as an immediate retry.
         */
        private ErrorHandleResult(boolean restarted, long retryDelayMs, @Nullable Deadline deadline
                , @Nullable ErrorInfo throwError
                , boolean waitResume
        ) {
            if (!restarted && retryDelayMs == -1
                    && deadline == null && throwError == null && !waitResume) {
                throw new IllegalArgumentException("no error handling!");
            }

            this.restarted = restarted;
            this.retryDelayMs = retryDelayMs;
            this.deadline = deadline;
            this.throwError = throwError;
            this.waitResume = waitResume;
        }
    }

    /**
     * Error payload. The three codes go to notifyPlayError and the statistics pair to
     * setStaticsError; statisticsErrorCode is text and may be empty.
     */
    public static class ErrorInfo {
        public final int errorWhat;
        public final int errorSubWhat;
        public final int errorExtra;
        public final int statisticsError;
        public final String statisticsErrorCode;

        @Override
        public String toString() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && ((bArr[55] >> 4) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67645);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return "ErrorInfo{" +
                    "errorWhat=" + errorWhat +
                    ", errorSubWhat=" + errorSubWhat +
                    ", errorExtra=" + errorExtra +
                    ", statisticsError=" + statisticsError +
                    ", statisticsErrorCode='" + statisticsErrorCode + '\'' +
                    '}';
        }

        private ErrorInfo(int errorWhat, int errorSubWhat, int errorExtra,
                          int statisticsError, String statisticsErrorCode
        ) {
            this.errorWhat = errorWhat;
            this.errorSubWhat = errorSubWhat;
            this.errorExtra = errorExtra;
            this.statisticsError = statisticsError;
            this.statisticsErrorCode = statisticsErrorCode;
        }
    }

    /**
     * Postponed close: once a transfer reaches position, inclusive, handleDeadline closes with
     * errorInfo or first tries an armed quality change.
     */
    private static class Deadline {
        @NonNull
        private final ErrorInfo errorInfo;
        private final long position;

        @Override
        public String toString() {
            byte[] bArr = SwordSwitches.switches7;
            if (bArr != null && ((bArr[55] >> 2) & 1) > 0) {
                SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 67643);
                if (proxyOneArg.isSupported) {
                    return (String) proxyOneArg.result;
                }
            }
            return "Deadline{" +
                    "errorInfo=" + errorInfo +
                    ", position=" + position +
                    '}';
        }

        private Deadline(@NonNull ErrorInfo errorInfo, long position) {
            this.errorInfo = errorInfo;
            this.position = position;
        }
    }
}
