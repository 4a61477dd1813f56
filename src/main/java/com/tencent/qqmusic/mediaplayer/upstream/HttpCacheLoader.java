/*
 * Downloads an http(s) stream on a background thread started by startLoading: from the chunk's
 * start to the end of the stream, it writes each block at its own byte offset in the cache file
 * and reports it through onLoadProgress. Only one load thread runs at a time. A cancel only sets a
 * flag, which is checked between blocks. A load that ran to its end is reported with
 * onLoadCompleted, a cancelled one with onLoadCancelled and an IOException with onLoadError.
 * upstreamSize is the start plus the announced content length, or else the end of the written
 * bytes.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an http(s) stream into a cache file, from the start of the requested chunk to the end
 * of the stream (a Range request), reporting each written block to its listener.
 */
public class HttpCacheLoader implements Loader {

    private static final String TAG = "HttpCacheLoader";
    private static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    private static final int READ_TIMEOUT_MS = 30 * 1000;

    private final Uri uri;
    private final File cacheFile;
    private final Listener listener;

    /**
     * Set before the thread starts and cleared by load; volatile because isLoading is read from
     * other threads.
     */
    private volatile boolean loading = false;
    private volatile boolean cancelled = false;
    private volatile long upstreamSize = -1;
    private Thread thread;

    public HttpCacheLoader(@NonNull Uri uri, @NonNull File cacheFile, @NonNull Listener listener) {
        this.uri = uri;
        this.cacheFile = cacheFile;
        this.listener = listener;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public synchronized void startLoading(@NonNull Chunk chunk) {
        // A second start while a load runs is ignored, along with its chunk.
        if (loading) {
            return;
        }
        cancelled = false;
        loading = true;
        thread = new Thread(() -> load(chunk.start), "HttpCacheLoader");
        thread.start();
    }

    @Override
    public void cancelLoading() {
        cancelled = true;
    }

    @Override
    public void shutdown() throws InterruptedException {
        cancelled = true;
        Thread current = thread;
        if (current != null) {
            // cancelled is only checked between reads, so a read that blocks can hold the thread
            // up to the read timeout; the join is bounded by the same timeout.
            current.join(READ_TIMEOUT_MS);
        }
    }

    @Override
    public long getUpstreamSize() {
        return upstreamSize;
    }

    private void load(long start) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            // With start 0 no Range header is sent, so the server answers 200 with the whole
            // stream.
            if (start > 0) {
                connection.setRequestProperty("Range", "bytes=" + start + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + uri);
            }
            // A server that ignores the range sends the whole stream again from byte 0.
            long position = code == HttpURLConnection.HTTP_PARTIAL ? start : 0;
            long length = connection.getContentLengthLong();
            if (length > 0) {
                // For a Range from 1000 with content length 4000, upstreamSize = 1000 + 4000 =
                // 5000.
                upstreamSize = position + length;
            }
            listener.onLoadStarted(null);
            byte[] buffer = new byte[64 * 1024];
            try (InputStream input = connection.getInputStream();
                 RandomAccessFile output = new RandomAccessFile(cacheFile, "rw")) {
                int n;
                while (!cancelled && (n = input.read(buffer)) != -1) {
                    output.seek(position);
                    output.write(buffer, 0, n);
                    position += n;
                    // Passes the written block as [start, end): a first 64 KiB block at 1000 gives
                    // (1000, 66536).
                    listener.onLoadProgress(position - n, position);
                }
            }
            loading = false;
            if (cancelled) {
                listener.onLoadCancelled(false);
            } else {
                // Without an announced length, the size is where the written bytes end.
                if (upstreamSize <= 0) {
                    upstreamSize = position;
                }
                listener.onLoadCompleted();
            }
        } catch (IOException e) {
            MLog.e(TAG, "[load] failed, uri: " + uri, e);
            loading = false;
            // An IOException after a cancel, such as a closed connection, is reported as a cancel,
            // not an error.
            if (cancelled) {
                listener.onLoadCancelled(false);
            } else {
                listener.onLoadError(e);
            }
        } finally {
            loading = false;
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
