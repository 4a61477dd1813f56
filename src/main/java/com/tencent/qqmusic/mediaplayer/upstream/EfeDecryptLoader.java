/*
 * Decrypts an encrypted source into a sink on a dedicated maximum-priority thread, acting as the
 * Loader that EfeDataSource's cache uses. startLoading starts the thread at most once. run reads
 * the source sequentially in pooled buffers, XORs bytes with a key while fewer than 5 MiB have
 * been read, writes each chunk to the sink at the running offset and reports progress to the
 * listener. The loop ends on end of stream, an empty read, an error or a shutdown request; run
 * always then clears loading, returns the buffer to the pool and calls onLoadCompleted. shutdown
 * sets a volatile flag and joins the thread.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.downstream.IDataSink;
import com.tencent.qqmusic.mediaplayer.perf.Collectable;
import com.tencent.qqmusic.qzdownloader.cache.CacheBytesManager;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicsdk.player.playermanager.DataUtil;

import java.io.IOException;

/**
 * Loader that decrypts data from an encrypted source into a sink on a background thread.
 */
class EfeDecryptLoader implements Loader, Runnable, Collectable {
    private static final String TAG = "EfeDecryptLoader";

    /**
     * Listener
     */
    private final Listener listener;

    /**
     * Encrypted data source
     */
    private final IDataSource source;

    /**
     * Decrypt sink
     */
    private final IDataSink sink;

    /**
     * Loading thread delegate
     */
    private final Thread thread;

    /**
     * Asks the loading thread to stop
     */
    private volatile boolean shutdownRequested;

    /**
     * Is currently loading
     */
    private boolean loading;

    /**
     * Key for decrypt data.
     */
    @Nullable
    private String key;

    /**
     * Bytes source data size
     */
    private long size;

    /**
     * @param listener Listener
     * @param source EncryptedDataSource
     * @param sink Decrypt sink
     */
    EfeDecryptLoader(Listener listener, IDataSource source, IDataSink sink) {
        this.listener = listener;
        this.source = source;
        this.sink = sink;

        // Created here but started only by startLoading; a Thread can start only once, so one
        // loader decrypts at most once.
        thread = new Thread(this, "Decrypt");
        thread.setPriority(Thread.MAX_PRIORITY);
    }

    @Override
    public boolean isLoading() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[573] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 49391);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        return loading;
    }

    @Override
    public void cancelLoading() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[573] >> 7 & 1) > 0 && SwordProxy.
                proxyOneArg(null, this, 49392).isSupported) {
            return;
        }

        // Only notifies the listener; the decrypt thread keeps running until shutdown() sets the
        // flag.
        listener.onLoadCancelled(false);
    }

    @Override
    public void startLoading(@NonNull Chunk chunk) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[574] & 1) > 0 && SwordProxy.
                proxyOneArg(chunk, this, 49393).isSupported) {
            return;
        }

        // Any state other than NEW means run was already started, so repeated startLoading calls
        // return without effect.
        if (thread.getState() != Thread.State.NEW) {
            return;
        }

        // Set before start() so that isLoading() is already true when this returns.
        loading = true;
        thread.start();
    }

    @Override
    public long getUpstreamSize() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[574] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 49400);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }

        // Stays 0 until prepare() runs.
        return size;
    }

    @Override
    public void prepare() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[573] >> 4 & 1) > 0 && SwordProxy.
                proxyOneArg(null, this, 49389).isSupported) {
            return;
        }

        // With a FileDataSource that is not open, getSize gives 0.
        size = source.getSize();
    }

    @Override
    public void run() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[575] & 1) > 0 && SwordProxy.proxyOneArg(null, this,
                49401).isSupported) {
            return;
        }

        MLog.i(TAG, "[run] enter.");
        long start = System.currentTimeMillis();
        // readPos is the next source offset, totalWrite the next sink offset, and decryptBytes the
        // count of bytes read so far. loopSeed toggles between 0 and 1 after each full pass over
        // the key, and keyIndex is the position within the key.
        long readPos = 0;
        long totalWrite = 0;
        int decryptBytes = 0;
        int loopSeed = 0;
        int keyIndex = 0;

        // The key bytes are the login id string encoded with the platform default charset by
        // String.getBytes().
        key = DataUtil.getLoginUin();
        byte[] keyBytes = key.getBytes();
        // Borrowed from the pool with a 200 × 1024 = 204 800 byte request; reads ask for
        // data.length bytes, and the buffer is recycled in finally.
        byte[] data = CacheBytesManager.getInstance().getPool().getBytes(200 * 1024);
        try {
            while (!shutdownRequested) {
                // -1 ends the loop normally, any other negative value fails the load, and 0 also
                // stops the loop.
                int n = source.readAt(readPos, data, 0, data.length);
                if (n < 0) {
                    if (n == -1) {
                        MLog.i(TAG, "[run] end of stream");
                        break;
                    }

                    throw new SourceReadException("failed to read from source: " + n, "");
                } else if (n == 0) {
                    MLog.i(TAG, "[run] read nothing");
                    break;
                }

                readPos += n;

                // Checked once per chunk against the bytes counted before that chunk. A chunk
                // starting at byte 5 242 879 (just under 5 × 1024 × 1024) is still XORed in full,
                // and every later chunk is written unchanged.
                if (decryptBytes < 5 * 1024 * 1024) {
                    for (int i = 0; i < n; ++i) {
                        if (loopSeed == 0) {  // only every other pass over the key is applied
                            data[i] ^= keyBytes[keyIndex];
                        }
                        // keyIndex and loopSeed carry over between chunks. With a 3-byte key,
                        // bytes 0–2 are XORed, bytes 3–5 pass through and bytes 6–8 are XORed
                        // again, regardless of chunk boundaries.
                        ++keyIndex;
                        if (keyIndex == keyBytes.length) {
                            ++loopSeed;
                            loopSeed %= 2;
                            keyIndex = 0;
                        }
                    }
                }
                decryptBytes += n;

                int writeTotal = n;
                // Writing at totalWrite keeps sink offsets equal to source offsets as long as
                // every write is complete.
                n = sink.write(totalWrite, data, 0, n);
                if (n > 0) {
                    // Any positive count advances the sink offset; a negative one fails the load.
                    totalWrite += n;
                } else if (n < 0) {
                    throw new SinkWriteException("failed to write to sink: " + n);
                } else if (n < writeTotal) {
                    throw new SinkWriteException("not all data bas been written. " +
                            "expect: " + writeTotal + ", actual: " + n);
                }
                // Reports the range just written: after two full 204 800-byte writes, the second
                // call passes (204 800, 409 600).
                listener.onLoadProgress(totalWrite - n, totalWrite);
            }
        } catch (IOException ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/mediaplayer/upstream/EfeDecryptLoader", "run");
            MLog.e(TAG, "[run] io error!", ex);
            // An IOException reaches the listener as is, while other exceptions are wrapped in an
            // IOException below.
            listener.onLoadError(ex);
        } catch (Exception ex) {
            MethodCallLogger.logException(ex, "com/tencent/qqmusic/mediaplayer/upstream/EfeDecryptLoader", "run");
            MLog.e(TAG, "[run] error!", ex);
            listener.onLoadError(new IOException("failed to decrypt!", ex));
        } finally {
            MLog.i(TAG, "[run] exit." + " cost: " + (System.currentTimeMillis() - start) + ", "
                    + "totalWrite: " + totalWrite + "");
            loading = false;
            CacheBytesManager.getInstance().getPool().recycleBytes(data);
            // Called after an error or a shutdown as well, so listeners receive onLoadCompleted
            // even after onLoadError.
            listener.onLoadCompleted();
        }
    }

    @Override
    public void shutdown() throws InterruptedException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[574] >> 6 & 1) > 0 && SwordProxy.
                proxyOneArg(null, this, 49399).isSupported) {
            return;
        }

        // The flag is checked once per loop iteration, so join() waits for at most the current
        // read, decrypt and write. If the thread was never started, join() returns immediately.
        shutdownRequested = true;
        thread.join();
        loading = false;
    }
}
