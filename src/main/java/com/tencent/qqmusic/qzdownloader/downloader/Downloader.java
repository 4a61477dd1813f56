package com.tencent.qqmusic.qzdownloader.downloader;

import android.os.Bundle;

import com.tencent.qqmusic.qzdownloader.downloader.strategy.DownloadPreprocessStrategy;

import java.util.concurrent.Executor;

/**
 * The download engine behind QZDownloader: takes requests keyed by url, reports each through its
 * DownloadListener, and can be aborted or cancelled by url, tag and listener.
 */
public abstract class Downloader {

    /**
     * How a request is transferred: the default fast mode, or stream mode where the data is handed
     * over while it arrives.
     */
    public enum DownloadMode {
        FastMode,
        StreamMode
    }

    /**
     * Callbacks of one download, keyed by the request url. Every callback does nothing unless
     * overridden.
     */
    public static abstract class DownloadListener {
        public void onDownloadStart(String url) {
        }

        public void onHeaderReceived(String url) {
        }

        public void onDownloadProgress(String url, long downloadedSize, long totalSize, long writtenSize) {
        }

        public void onDownloadData(String url, byte[] data, int length, long fileSize) {
        }

        public void onDownloadSucceed(String url, DownloadResult result) {
        }

        public void onDownloadFailed(String url, DownloadResult result) {
        }

        public void onDownloadCanceled(String url) {
        }
    }

    /**
     * Receives the traffic of each finished transfer.
     */
    public interface NetworkFlowStatistics {
        void recordFlow(String url, long upBytes, long downBytes, Bundle bundle);
    }

    /** Starts the request; with sync the transfer runs on the calling thread. */
    public abstract boolean download(DownloadRequest request, boolean sync);

    /** Queues a plain download of url; false when it was refused. */
    public abstract boolean enqueue(String url, String tag, DownloadListener listener);

    /** Stops the transfer and reports it as failed to the listener. */
    public abstract void abort(String url, String tag, DownloadListener listener);

    /** Stops the transfer and reports it as canceled to the listener. */
    public abstract void cancel(String url, String tag, DownloadListener listener);

    /** Sets the expected size of the file at url, for progress. */
    public abstract void setFileSize(String url, long size);

    public abstract void setEnabled(boolean enabled);

    /** Key of each transfer (resume state, cache); null keys transfers by their url. */
    protected volatile UrlKeyGenerator urlKeyGenerator;

    /** Pool choice and url / request rewriting before each transfer; null leaves them as given. */
    protected volatile DownloadPreprocessStrategy downloadPreprocessStrategy;

    /**
     * Set by the factory but not used: the engine runs the listener callbacks on the download
     * thread, in order.
     */
    protected volatile Executor executor;

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setUrlKeyGenerator(UrlKeyGenerator generator) {
        this.urlKeyGenerator = generator;
    }

    public UrlKeyGenerator getUrlKeyGenerator() {
        return urlKeyGenerator;
    }

    public void setDownloadPreprocessStrategy(DownloadPreprocessStrategy strategy) {
        this.downloadPreprocessStrategy = strategy;
    }

    public DownloadPreprocessStrategy getDownloadPreprocessStrategy() {
        return downloadPreprocessStrategy;
    }
}
