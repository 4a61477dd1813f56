package com.tencent.qqmusic.mediaplayer.upstream;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.mediaplayer.AudioFormat;
import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A data source read from a cache ({@link #mCacheSource}) that a {@link Loader} fills from
 * upstream while playing. Reads of bytes not loaded yet wait for the loader; a failed load is
 * retried after the delay the listener (or {@link #getRetryDelay}) gives.
 */
public class CacheDataSource implements IDataSource, Loader.Listener {

    private static final String TAG = "CacheDataSource";

    /** Longest a read waits for missing bytes before it gives up with a timeout. */
    private static final long READ_WAIT_TIMEOUT_MS = 30 * 1000L;

    private static final ScheduledExecutorService RETRY_EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "CacheDataSource-retry");
        thread.setDaemon(true);
        return thread;
    });

    /** Events of the streaming: transfer, buffering (reads waiting for data) and errors. */
    public interface Listener {
        /** Loading [startPosition, currentPosition) failed after [bytes] bytes of this transfer. */
        void onBytesTransferError(long startPosition, long currentPosition, long bytes);

        /** A load failed; returns the delay in ms before it is retried, or a negative value to stop. */
        long onStreamingError(IOException e);

        /** The upstream announced its size while bytes up to [endPos] were loaded. */
        void onUpStreamTransfer(long endPos, long upstreamSize);

        /** A transfer ended having loaded [startPosition, currentPosition). */
        void onBytesTransferred(long startPosition, long currentPosition);

        /** The whole stream is in the cache. */
        void onStreamingFinished();

        /** A transfer has loaded [startPosition, currentPosition) so far. */
        void onBytesTransferring(long startPosition, long currentPosition);

        /** Playing time left in the buffer, in ms. */
        int getRemainBufferTimeMs();

        /** A read at [nextContinuousPosition] has to wait for data. */
        void onBufferStarted(long nextContinuousPosition);

        /** The wait of a read ended: [rst] is the number of bytes then readable (negative when none). */
        void onBufferEnded(long nextContinuousPosition, int rst, ReadWaitEndStatus status);

        void onTransferStart();

        void onTransferEnd();
    }

    @NonNull
    protected final IDataSource mCacheSource;

    /** Bytes at the start of the stream already in the cache before loading starts. */
    protected long mLimit = 0;

    /** Size of the whole stream, or -1 while unknown. */
    protected long mStreamLength = -1;

    private final Loader.Factory loaderFactory;

    @Nullable
    private Loader loader;

    @Nullable
    private Listener listener;

    /** Loaded ranges: start -> end (exclusive), never overlapping or touching. */
    private final TreeMap<Long, Long> cachedRanges = new TreeMap<>();

    private final Object lock = new Object();

    private long transferStart = 0;
    private boolean opened = false;
    private boolean loadStopped = false;
    private int errorCount = 0;

    public CacheDataSource(@NonNull IDataSource cacheSource, @NonNull Loader.Factory loaderFactory) {
        this.mCacheSource = cacheSource;
        this.loaderFactory = loaderFactory;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Nullable
    public Loader getLoader() {
        return loader;
    }

    /** An estimate of the stream size (e.g. from the bitrate), used until the upstream tells. */
    public void setTotalSize(long size) {
        if (mStreamLength <= 0 && size > 0) {
            mStreamLength = size;
        }
    }

    /** Quality of the stream, -1 when the source does not know it. */
    public int getQuality() {
        return -1;
    }

    /**
     * Delay before a failed load is retried when no listener decides it; [reason] counts the
     * failures so far and [buffered] is the percentage of the stream in the cache. Negative = no
     * retry.
     */
    public long getRetryDelay(long reason, int buffered) {
        return -1;
    }

    @Override
    public void open() throws IOException {
        mCacheSource.open();
        synchronized (lock) {
            if (opened) {
                return;
            }
            opened = true;
            loader = loaderFactory.create(this);
        }
        loader.prepare();
        updateStreamLength(loader.getTotalSize());
        startLoading();
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        long length = mStreamLength;
        if (length > 0 && position >= length) {
            return -1;
        }
        long available = cachedEnd(position) - position;
        if (available <= 0) {
            available = waitForData(position);
            if (available <= 0) {
                return available == 0 ? -1 : (int) available;
            }
        }
        return mCacheSource.readAt(position, buffer, offset, (int) Math.min(size, available));
    }

    @Override
    public long getSize() throws IOException {
        if (mStreamLength > 0) {
            return mStreamLength;
        }
        Loader current = loader;
        return current != null ? current.getTotalSize() : -1;
    }

    @Override
    public AudioFormat.AudioType getAudioType() throws IOException {
        return mCacheSource.getAudioType();
    }

    @Override
    public void close() throws IOException {
        Loader current;
        synchronized (lock) {
            current = loader;
            opened = false;
            loadStopped = true;
            lock.notifyAll();
        }
        if (current != null) {
            current.cancelLoading();
            try {
                current.shutdown();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mCacheSource.close();
    }

    /** Starts loading again from the first missing byte if the loader is idle; true when started. */
    public synchronized boolean continueLoadIfNeeded() {
        Loader current = loader;
        if (current == null || current.isLoading() || isComplete()) {
            return false;
        }
        startLoading();
        return true;
    }

    /** Same as {@link #continueLoadIfNeeded()}, which subclasses may guard. */
    public boolean continueLoading() {
        return continueLoadIfNeeded();
    }

    public void cancelLoading() {
        Loader current = loader;
        if (current != null) {
            current.cancelLoading();
        }
    }

    /** True once the whole stream is in the cache, so the cache file can be kept. */
    public boolean canSaveCache() {
        return isComplete();
    }

    /** Marks [start, end) as present in the cache and wakes the reads waiting for it. */
    protected void markCached(long start, long end) {
        if (end <= start) {
            return;
        }
        synchronized (lock) {
            Map.Entry<Long, Long> before = cachedRanges.floorEntry(start);
            if (before != null && before.getValue() >= start) {
                start = before.getKey();
                end = Math.max(end, before.getValue());
                cachedRanges.remove(before.getKey());
            }
            Map.Entry<Long, Long> next = cachedRanges.ceilingEntry(start);
            while (next != null && next.getKey() <= end) {
                end = Math.max(end, next.getValue());
                cachedRanges.remove(next.getKey());
                next = cachedRanges.ceilingEntry(start);
            }
            cachedRanges.put(start, end);
            lock.notifyAll();
        }
    }

    /**
     * Waits until the first [bytes] bytes are in the cache; false when loading stopped or
     * [timeoutMs] passed first.
     */
    protected boolean waitForBytes(long bytes, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (lock) {
            while (cachedEnd(0) < bytes && !loadStopped) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                lock.wait(left);
            }
            return cachedEnd(0) >= bytes;
        }
    }

    /** Same as {@link #waitForBytes(long, long)}; the name EfeDataSource uses. */
    protected boolean waitForSize(long size, long timeoutMs) throws InterruptedException {
        return waitForBytes(size, timeoutMs);
    }

    @Override
    public void onLoadStarted(@Nullable Bundle bundle) {
        synchronized (lock) {
            loadStopped = false;
        }
        Listener l = listener;
        if (l != null) {
            l.onTransferStart();
        }
    }

    /** Bytes [bytesLoaded, bytesTotal) have been written to the cache. */
    @Override
    public void onLoadProgress(long bytesLoaded, long bytesTotal) {
        markCached(bytesLoaded, bytesTotal);
        Loader current = loader;
        if (current != null) {
            updateStreamLength(current.getTotalSize());
        }
        Listener l = listener;
        if (l != null) {
            l.onBytesTransferring(transferStart, bytesTotal);
        }
    }

    @Override
    public void onRangeLoaded(long start, long end) {
        markCached(start, end + 1);
    }

    @Override
    public void onLoadCompleted() {
        Loader current = loader;
        if (current != null) {
            updateStreamLength(current.getTotalSize());
        }
        long end = cachedEnd(transferStart);
        boolean complete = isComplete();
        synchronized (lock) {
            loadStopped = true;
            errorCount = 0;
            lock.notifyAll();
        }
        Listener l = listener;
        if (l != null) {
            l.onBytesTransferred(transferStart, end);
            l.onTransferEnd();
            if (complete) {
                l.onStreamingFinished();
            }
        }
    }

    @Override
    public void onLoadCancelled(boolean terminated) {
        synchronized (lock) {
            loadStopped = true;
            lock.notifyAll();
        }
        Listener l = listener;
        if (l != null) {
            l.onTransferEnd();
        }
    }

    @Override
    public void onLoadError(IOException e) {
        MLog.e(TAG, "[onLoadError] " + this, e);
        long end = cachedEnd(transferStart);
        int count;
        synchronized (lock) {
            loadStopped = true;
            count = ++errorCount;
            lock.notifyAll();
        }
        Listener l = listener;
        long delay;
        if (l != null) {
            l.onBytesTransferError(transferStart, end, end - transferStart);
            delay = l.onStreamingError(e);
        } else {
            delay = getRetryDelay(count, bufferedPercent());
        }
        if (delay >= 0) {
            RETRY_EXECUTOR.schedule(() -> {
                if (opened) {
                    continueLoadIfNeeded();
                }
            }, delay, TimeUnit.MILLISECONDS);
        }
    }

    private void startLoading() {
        Loader current = loader;
        if (current == null) {
            return;
        }
        long start = Math.max(cachedEnd(0), mLimit);
        long length = mStreamLength > 0 ? mStreamLength - start : -1;
        synchronized (lock) {
            transferStart = start;
            loadStopped = false;
        }
        current.startLoading(new Chunk(0, start, length));
    }

    /** Waits for data at [position]; returns the bytes then readable (0 = end, <0 = none). */
    private long waitForData(long position) throws IOException {
        Listener l = listener;
        if (l != null) {
            l.onBufferStarted(position);
        }
        if (!isLoaderActive()) {
            continueLoadIfNeeded();
        }
        ReadWaitEndStatus status;
        long deadline = System.currentTimeMillis() + READ_WAIT_TIMEOUT_MS;
        synchronized (lock) {
            try {
                while (cachedEnd(position) <= position && !loadStopped && opened) {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) {
                        break;
                    }
                    lock.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted while waiting for data", e);
            }
        }
        long available = cachedEnd(position) - position;
        if (available > 0) {
            status = ReadWaitEndStatus.STATUS_SUCCESS;
        } else if (mStreamLength > 0 && position >= mStreamLength) {
            status = ReadWaitEndStatus.STATUS_SUCCESS;
            available = 0;
        } else if (loadStopped || !opened) {
            status = ReadWaitEndStatus.STATUS_LOAD_STOPPED;
            available = -1;
        } else {
            status = ReadWaitEndStatus.STATUS_TIME_OUT;
            available = -1;
        }
        if (l != null) {
            l.onBufferEnded(position, (int) Math.min(Integer.MAX_VALUE, available), status);
        }
        return available;
    }

    private boolean isLoaderActive() {
        Loader current = loader;
        return current != null && current.isLoading();
    }

    /** End (exclusive) of the loaded range holding [position], or [position] when not loaded. */
    private long cachedEnd(long position) {
        synchronized (lock) {
            Map.Entry<Long, Long> range = cachedRanges.floorEntry(position);
            if (range != null && range.getValue() > position) {
                return range.getValue();
            }
            return position;
        }
    }

    private boolean isComplete() {
        long length = mStreamLength;
        return length > 0 && cachedEnd(0) >= length;
    }

    private int bufferedPercent() {
        long length = mStreamLength;
        return length > 0 ? (int) (cachedEnd(0) * 100 / length) : 0;
    }

    private void updateStreamLength(long size) {
        if (size <= 0 || size == mStreamLength) {
            return;
        }
        mStreamLength = size;
        Listener l = listener;
        if (l != null) {
            l.onUpStreamTransfer(cachedEnd(0), size);
        }
    }
}
