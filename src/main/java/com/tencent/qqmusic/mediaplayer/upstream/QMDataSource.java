/*
 * Streams audio for playback by putting network loading on top of a local file that may already
 * hold the start of the stream. The constructor picks a reader for that file by crypto method,
 * marks its existing bytes as cached and passes the eKey to it. open() registers for
 * network-change callbacks and blocks until the first piece is available, then tells the
 * first-buffer listener; close() removes the registration. Reads past the known size are refused,
 * and with P2P speed limiting each read position is reported to the P2P downloader before the
 * parent reads. Every method first tests a bit in SwordSwitches.switches5 and, when SwordProxy
 * reports the call supported, returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.perf.Collectable;
import com.tencent.qqmusic.module.common.network.NetworkChangeInterface;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.player.playermanager.CryptoMethods;
import com.tencent.qqmusicsdk.player.playermanager.EKeySettable;
import com.tencent.qqmusicsdk.player.playermanager.FileIdSettable;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStaticCollector;
import com.tencent.qqmusicsdk.player.playermanager.PlayInfoStatistic;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EKeyEncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.ekey.EncryptStreamDataSource;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper;
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloader;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.protocol.SongInfomation;

import java.io.File;
import java.io.IOException;

/**
 * Adds statistics reporting, network-change handling, eKey and file id setters to CacheDataSource,
 * and waits for the first piece when first opened.
 */
public class QMDataSource extends CacheDataSource implements Collectable, NetworkChangeInterface, EKeySettable, PlayInfoStaticCollector, FileIdSettable {

    /**
     * May be null; when present it is notified once per open/close cycle, after the first-piece
     * wait.
     */
    @Nullable
    private final PlayGranularDataReporter.FirstBufferListener firstBufferListener;

    private final int quality;

    /**
     * Size that getSize falls back to when the parent cannot report one; the larger of this and
     * the local file length wins.
     */
    private final long fallbackSize;

    /**
     * Byte count that open() waits for before returning; compared with firstPieceLength to skip
     * the wait.
     */
    private final int firstPieceSize;

    /**
     * Length of the local file at construction; collect() treats any positive value as a locally
     * served first buffer.
     */
    private final long firstPieceLength;

    @NonNull
    private final PlayArgs playArgs;

    /**
     * Guards listener registration so that repeated open() or close() calls register and
     * unregister only once per cycle.
     */
    private boolean opened;

    // 播放p2p的buffer是否受p2p cache控制
    private boolean p2pBufferSizeLimit = false;

    /**
     * Byte count the P2P helper reports for the current fileId; set only while P2P is enabled, and
     * collect() counts a positive value as a pre-buffered start.
     */
    private long p2pBufferedSize;

    /**
     * Zero means no P2P task is known, and readAt then sends no speed limit.
     */
    private int p2pTaskId = 0;

    @NonNull
    private final File firstPieceFile;

    /**
     * Chooses player type 6 over 5 in collect().
     */
    private boolean p2pPlay = false;

    /**
     * Replaced only by a non-null id that differs from the stored one.
     */
    @NonNull
    private String fileId = "";

    public QMDataSource(@NonNull PlayArgs playArgs,
                        @NonNull File firstPieceFile,
                        @NonNull Loader.Factory loadFactory,
                        @CryptoMethods int cryptoMethod,
                        int firstPieceSize,
                        int quality,
                        long fallbackSize,
                        String eKey,
                        PlayGranularDataReporter.FirstBufferListener firstBufferListener) throws DataSourceException {
        // The parent gets the local-file reader built for cryptoMethod; methods 1 and unknown
        // values throw DataSourceException, so construction fails.
        super(createDataSource(firstPieceFile, cryptoMethod), loadFactory);
        this.playArgs = playArgs;
        this.firstPieceFile = firstPieceFile;
        this.firstPieceSize = firstPieceSize;
        this.quality = quality;
        this.firstBufferListener = firstBufferListener;
        // Both flags come from playArgs.extras and default to false when the key is absent.
        p2pBufferSizeLimit = playArgs.extras.getBoolean("P2P_ENABLE_BUFFER_SIZE_LIMIT", false);
        p2pPlay = playArgs.extras.getBoolean("p2pPlay", false);
        if (this.firstPieceFile.length() > 0) {
            MLog.i("QMDataSource", String.format("[QMDataSource] use first piece: %s, size: %d",
                    this.firstPieceFile.getAbsolutePath(), this.firstPieceFile.length()));
            // The local file's length becomes both the read limit and firstPieceLength; a
            // 200000-byte file gives mLimit 200000 and its first 200000 bytes are marked cached
            // below.
            mLimit = firstPieceLength = this.firstPieceFile.length();
        } else {
            mLimit = firstPieceLength = 0;
        }
        // An empty or missing local file marks nothing as cached.
        if (mLimit > 0) {
            markCached(0, mLimit);
        }
        this.fallbackSize = fallbackSize;
        // Runs after super() so that mCacheSource exists when the key is handed to it.
        setEKey(eKey);
    }

    /**
     * Maps cryptoMethod to a reader for the local file: 0 reads it plain, 4 uses the eKey stream
     * reader, 2 and 3 use the encrypted stream reader, and any other value throws.
     */
    private static IDataSource createDataSource(File firstPieceFile, @CryptoMethods int cryptoMethod) throws DataSourceException {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[699] & 1) > 0 && (r = SwordProxy.proxyMoreArgs(new Object[]{firstPieceFile, Integer.valueOf(cryptoMethod)}, null, 50393)).isSupported) {
            return (IDataSource) r.result;
        }
        switch (cryptoMethod) {
            case 0:
                return new FileDataSource(firstPieceFile.getAbsolutePath());
            case 4:
                return new EKeyEncryptStreamDataSource(firstPieceFile);
            case 2:
            case 3:
                return new EncryptStreamDataSource(new File(firstPieceFile.getAbsolutePath()));
            case 1:
                throw new DataSourceException(-1, "unsupported encrypt method: " + cryptoMethod, null);
            default:
                throw new DataSourceException(-1, "unknown encrypt method: " + cryptoMethod, null);
        }
    }

    /**
     * Returns whether the first firstPieceSize bytes became available; true at once when the local
     * file already covers them.
     */
    private boolean waitForFirstPiece() {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[697] >> 3 & 1) > 0 && (r = SwordProxy.proxyOneArg(null, this, 50380)).isSupported) {
            return ((Boolean)r.result).booleanValue();
        } else {
            final SongInfomation songInfomation = playArgs.songInfo;
            final long startTime = SystemClock.uptimeMillis();
            try {
                MLog.i("QMDataSource", "[waitForFirstPiece] songInfomation = " + songInfomation + " wait for first piece: " + firstPieceSize + ", this: " + this);
                // With firstPieceSize 65536 and a 100000-byte local file this returns true without
                // waiting, though the finally block still reports the short time spent.
                if (firstPieceSize <= firstPieceLength) {
                    return true;
                }
                // Blocks for at most 3 minutes (180000 ms) for the bytes to arrive.
                return waitForBytes(firstPieceSize, 3 * 60 * 1000);
            } catch (InterruptedException e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/mediaplayer/upstream/QMDataSource", "waitForFirstPiece");
                // An interrupt ends the wait and counts as failure.
                return false;
            } finally {
                // Runs on every exit path, so the wait time is reported for early returns,
                // timeouts and interrupts alike.
                final long timeSpent = SystemClock.uptimeMillis() - startTime;
                AudioStreamP2PController.reportFirstPieceWaitTime(timeSpent);
                MLog.i("QMDataSource", "[waitForFirstPiece] done: songInfomation = " + songInfomation + ", this: " + this +", timeSpent: " + timeSpent);
            }
        }
    }

    /**
     * Returns the stream length kept by the parent.
     */
    public long getStreamLength() {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[700] >> 5 & 1) > 0 && (r = SwordProxy.proxyOneArg(null, this, 50406)).isSupported) {
            return ((Long)r.result).longValue();
        } else {
            return mStreamLength;
        }
    }

    /**
     * Only a loader that implements Limitable receives the limit; the parameter shadows the
     * inherited mLimit field, which this method leaves unchanged.
     */
    public void setLimit(long mLimit) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[694] >> 3 & 1) > 0 && SwordProxy.proxyOneArg(Long.valueOf(mLimit), this, 50356).isSupported) {
            return;
        }
        Loader loader = getLoader();
        if (loader instanceof Limitable) {
            ((Limitable)loader).setLimit(mLimit);
        }
    }

    /**
     * Records in the statistic whether the start of playback was already buffered (1) or not (2)
     * and which player type was used.
     */
    @Override
    public void collect(PlayInfoStatistic playInfoStatistic) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[699] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(playInfoStatistic, this, 50400).isSupported) {
            MLog.i("QMDataSource", "updatePlayInfoStatic: " + (playInfoStatistic != null));
            // A null statistic is logged and otherwise ignored.
            if (playInfoStatistic == null) {
                return;
            }
            final int bufferType;
            // Bytes held in the local first-piece file or reported by the P2P helper both count as
            // buffered, giving type 1; with neither, the type is 2.
            if (firstPieceLength > 0) {
                bufferType = 1;
            } else if (p2pBufferedSize > 0) {
                bufferType = 1;
            }else {
                bufferType = 2;
            }
            playInfoStatistic.setFirstBuffer(bufferType);
            MLog.i("QMDataSource", "updatePlayInfoStatic: buffer type = " + bufferType);
            playInfoStatistic.setKey_PlayerType(p2pPlay ? 6 : 5);
        }
    }

    /**
     * The parent always closes first; the listener is unregistered only if open() registered it,
     * and opened is reset so the next open() registers again.
     */
    @Override
    public void close() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[696] >> 2 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 50371).isSupported) {
            super.close();
            if (opened) {
                opened = false;
                ApnManager.unregisterNetworkChangeListener(this);
            }
        }
    }

    @Override
    public void setFileId(String fileId) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[691] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(fileId, this, 50336).isSupported) {
            if (fileId != null && !this.fileId.equals(fileId)) {
                this.fileId = fileId;
                // The P2P buffered size is refreshed only while P2P is enabled; otherwise the old
                // value stays.
                if (AudioStreamP2PController.instance.isP2PEnabled()) {
                    p2pBufferedSize = AudioStreamP2PHelper.instance.getFileSize(fileId);
                }
            }
        }
    }

    @Override
    public void setEKey(String eKey) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[694] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(eKey, this, 50354).isSupported) {
            // Empty or null keys are ignored, as are cache sources that cannot take a key.
            if (!TextUtils.isEmpty(eKey) && mCacheSource instanceof EKeySettable) {
                ((EKeySettable)mCacheSource).setEKey(eKey);
            }
        }
    }

    /**
     * Falls back when the parent reports a size of zero or less: parent 0, local file 100000 and
     * fallbackSize 3000000 give 3000000.
     */
    @Override
    public long getSize() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[692] & 1) > 0 && (r = SwordProxy.proxyOneArg(null, this, 50337)).isSupported) {
            return ((Long)r.result).longValue();
        } else {
            long size = super.getSize();
            if (size <= 0) {
                size = Math.max(firstPieceFile.length(), fallbackSize);
            }
            return size;
        }
    }

    /**
     * Refuses to resume loading while NetworkChecker reports no network, and defers to the parent
     * otherwise.
     */
    @Override
    public synchronized boolean continueLoadIfNeeded() {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[697] & 1) > 0 && (r = SwordProxy.proxyOneArg(null, this, 50377)).isSupported) {
            return ((Boolean)r.result).booleanValue();
        } else {
            if (!NetworkChecker.isNetworkAvailable()) {
                MLog.w("QMDataSource", "[continueLoadIfNeeded] network check failed. do not continue!");
                return false;
            } else {
                MLog.d("QMDataSource", "[continueLoadIfNeeded] network check success! continue load");
                return super.continueLoadIfNeeded();
            }
        }
    }

    @Override
    public int getQuality() {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[691] >> 6 & 1) > 0 && (r = SwordProxy.proxyOneArg(null, this, 50335)).isSupported) {
            return ((Integer)r.result).intValue();
        } else {
            return quality;
        }
    }

    /**
     * The delay is a fixed 60000 ms, whatever the reason or buffered amount.
     */
    @Override
    public long getRetryDelay(long reason, int buffered) {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[697] >> 2 & 1) > 0 && (r = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(reason), Integer.valueOf(buffered)}, this, 50379)).isSupported) {
            return ((Long)r.result).longValue();
        } else {
            return 60 * 1000;
        }
    }

    /**
     * Both mobile and Wi-Fi connections try to resume loading; continueLoadIfNeeded checks the
     * network again first.
     */
    @Override
    public void onConnectMobile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[696] >> 7 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 50376).isSupported) {
            continueLoadIfNeeded();
        }
    }

    @Override
    public void onConnectWiFi() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[696] >> 5 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 50374).isSupported) {
            continueLoadIfNeeded();
        }
    }

    /**
     * A disconnect only logs; loading is not stopped here.
     */
    @Override
    public void onDisconnect() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[696] >> 4 & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 50373).isSupported) {
            MLog.i("QMDataSource", "[onDisconnect] network disconnected!");
        }
    }

    /**
     * The parent opens on every call, but the listener registration, the first-piece wait and the
     * listener notice happen only on the first call after construction or close().
     */
    @Override
    public void open() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[691] & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 50329).isSupported) {
            super.open();
            if (!opened) {
                opened = true;
                ApnManager.registerNetworkChangeListener(this);
                // Blocks the calling thread for up to three minutes; the result is not checked, so
                // the notice below follows success, timeout and interrupt alike.
                waitForFirstPiece();
                if (firstBufferListener != null) {
                    firstBufferListener.onFirstBufferAction(FirstBufferAction.ACTION_SATISFY_FIRST_PIECE);
                }
            }
        }
    }

    /**
     * Takes the P2P task id from KEY_PLAY_ID in the load bundle, using 0 when the key is absent; a
     * null bundle leaves the previous id in place.
     */
    @Override
    public void onLoadStarted(@Nullable Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 == null || (switches5[691] >> 1 & 1) <= 0 || !SwordProxy.proxyOneArg(bundle, this, 50330).isSupported) {
            super.onLoadStarted(bundle);
            if (bundle != null) {
                p2pTaskId = bundle.getInt("KEY_PLAY_ID", 0);
                MLog.i("QMDataSource", "onLoadStarted p2pTaskId = " + p2pTaskId);
            } else {
                MLog.e("QMDataSource", "onLoadStarted bundle is null");
            }
        }
    }

    /**
     * Reads from the parent, but first rejects positions past a known size and passes the read
     * position to the P2P downloader when speed limiting applies.
     */
    @Override
    public int readAt(long position, byte[] buffer, int offset, int length) throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[692] >> 3 & 1) > 0 && (r = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(position), buffer, Integer.valueOf(offset), Integer.valueOf(length)}, this, 50340)).isSupported) {
            return ((Integer)r.result).intValue();
        } else {
            long size = super.getSize();
            // A size of zero or less means unknown and skips the check; with size 1000, position
            // 1000 returns -1 as end of stream.
            if (size > 0 && position >= size) {
                MLog.w("QMDataSource", String.format("[readAt] read position exceeds actual size! pos: %d, size: %d, actualSize: %d",
                        position, length, size));
                return -1;
            }
            // The position goes to the downloader only when the extras flag is on, a task id is
            // known and the controller has speed limiting enabled.
            if (p2pBufferSizeLimit && 0 != p2pTaskId && AudioStreamP2PController.instance.isSpeedLimitEnabled()) {
                IQMP2PDownloader qmP2PDownloader = AudioStreamP2PHelper.instance.getOrCreateDownloader();
                // The downloader may be unavailable; the read then proceeds without a limit.
                if (qmP2PDownloader != null) {
                    qmP2PDownloader.setSpeedLimit(p2pTaskId, position);
                }
            }
            return super.readAt(position, buffer, offset, length);
        }
    }

    /**
     * Tags the local file path with "(qm)"; the waitForFirstPiece logs print it.
     */
    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        SwordProxyResult r;
        if (switches5 != null && (switches5[696] >> 3 & 1) > 0 && (r = SwordProxy.proxyOneArg(null, this, 50372)).isSupported) {
            return (String)r.result;
        } else {
            return "(qm)" + firstPieceFile.getAbsolutePath();
        }
    }
}
