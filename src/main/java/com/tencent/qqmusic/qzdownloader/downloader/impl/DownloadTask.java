package com.tencent.qqmusic.qzdownloader.downloader.impl;

import android.content.Context;

import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.downloader.handler.ReportHandler;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.DownloadGlobalStrategy;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.IPConfigStrategy;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.PortConfigStrategy;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.ResumeTransfer;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.cache.file.FileCacheService;
import com.tencent.qqmusic.qzdownloader.utils.BytesBufferPool;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * One download of a url into savePath: a subclass reads the answer (handleResponseHeader,
 * handleResponse) and writes it, and the task hands each written chunk and its progress to the
 * task handler given at initialize.
 */
public abstract class DownloadTask {

    /** Buffers of 8192 bytes that tasks read the answer into. */
    public static final BytesBufferPool bufferPool = new BytesBufferPool(8, 8192);

    protected final Context context;
    protected final String url;
    protected final String savePath;
    protected final boolean isHttps;
    protected final TaskOptions taskOptions = new TaskOptions();

    /** Content-Length of the answer; -1 when unknown. */
    protected long contentLength = -1;
    /** The answer's Size header; -1 when it sent none. */
    protected long sizeHeader = -1;
    /** Size the target file is to reach (prepareTarget). */
    protected long targetSize = -1;
    /** Bytes of the target file held so far, from earlier runs and this one. */
    protected long downloadedSoFar = 0;
    /** Time the body took to read, in ms. */
    protected long elapsedTime = 0;
    /** The answer's body stream, when the task reads it outside handleResponse. */
    protected InputStream responseStream;
    /** The address the task connected to; null when none was chosen. */
    protected DownloadGlobalStrategy.StrategyInfo strategyInfo;

    protected DownloadTaskHandler taskHandler;
    protected IPConfigStrategy httpDnsProvider;
    protected IPConfigStrategy localDnsProvider;
    protected PortConfigStrategy portConfigStrategy;
    protected ResumeTransfer resumeTransfer;
    protected ReportHandler batchReportHandler;
    protected ReportHandler realTimeReportHandler;
    protected Downloader.NetworkFlowStatistics networkFlowStatistics;
    protected FileCacheService fileCacheService;

    public DownloadTask(Context context, String url, String savePath, boolean isHttps) {
        this.context = context;
        this.url = url;
        this.savePath = savePath;
        this.isHttps = isHttps;
    }

    public void initialize(DownloadTaskHandler taskHandler,
                           IPConfigStrategy httpDnsProvider,
                           IPConfigStrategy localDnsProvider,
                           PortConfigStrategy portConfigStrategy,
                           ResumeTransfer resumeTransfer,
                           ReportHandler batchReportHandler,
                           ReportHandler realTimeReportHandler,
                           Downloader.NetworkFlowStatistics networkFlowStatistics,
                           FileCacheService fileCacheService) {
        this.taskHandler = taskHandler;
        this.httpDnsProvider = httpDnsProvider;
        this.localDnsProvider = localDnsProvider;
        this.portConfigStrategy = portConfigStrategy;
        this.resumeTransfer = resumeTransfer;
        this.batchReportHandler = batchReportHandler;
        this.realTimeReportHandler = realTimeReportHandler;
        this.networkFlowStatistics = networkFlowStatistics;
        this.fileCacheService = fileCacheService;
    }

    public void logError(String tag, String logContent, Throwable e) {
        QDLog.error(tag, logContent, e);
    }

    public void logInfo(String tag, String logContent) {
        QDLog.info(tag, logContent);
    }

    /** Whether the volume of savePath has room for byteSize more bytes. */
    public abstract boolean hasEnoughSpace(String savePath, long byteSize);

    /** Reads the answer's headers; true when the job was cancelled meanwhile. */
    public abstract boolean handleResponseHeader(HttpURLConnection connection, DownloadResult result,
                                                 PriorityThreadPool.JobContext jobContext);

    /** Reads the answer into the target; true when the whole body was written. */
    public abstract boolean handleResponse(HttpURLConnection connection, DownloadResult result,
                                           PriorityThreadPool.JobContext jobContext, int attempt) throws Exception;

    /** What the task has logged. */
    public abstract String getLog();

    /**
     * Gets the target ready for the answer: the size it is to reach (the Size header, else the
     * Content-Length) and the folder it goes in.
     */
    protected void prepareTarget(String url) {
        targetSize = sizeHeader > 0 ? sizeHeader : contentLength;
        if (savePath != null) {
            File parent = new File(savePath).getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                logInfo("DownloadTask", "cannot make folder " + parent + " for " + url);
            }
        }
    }

    /** Hands a chunk written at offset of the target to the task handler. */
    protected void writeChunk(String url, byte[] data, int length, long offset) {
        if (taskHandler != null) {
            taskHandler.onStreamData(url, data, length, offset);
        }
    }

    /** Tells the task handler how much of the target is held. */
    protected void reportProgress(String url, long totalSize, long downloadedSize, long receivedBytes) {
        if (taskHandler != null) {
            taskHandler.onDownloadProgress(url, totalSize, downloadedSize, receivedBytes);
        }
    }

    /** Told of a task's data and progress as it downloads. */
    public interface DownloadTaskHandler {
        void onStreamData(String url, byte[] data, int length, long offset);

        void onDownloadProgress(String url, long totalSize, long downloadedSize, long receivedBytes);
    }

    /** How a task downloads. */
    public static class TaskOptions {
        /** Check the written file against the MD5 the server sends. */
        public boolean checkHash = false;
    }

    public static class TaskHelper {
        /**
         * Whether file can be written: its folder made when missing and, with recreate, an
         * existing file deleted first.
         */
        public static boolean ensureWritable(File file, boolean recreate) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
                return false;
            }
            if (recreate && file.exists() && !file.delete()) {
                return false;
            }
            return !file.exists() || file.canWrite();
        }
    }

    /** The written file does not match the MD5 the server sent. */
    public static class HashCheckException extends Exception {
        public HashCheckException() {
            super("downloaded file hash mismatch");
        }
    }
}
