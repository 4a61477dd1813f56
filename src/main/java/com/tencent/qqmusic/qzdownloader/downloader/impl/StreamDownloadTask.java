/*
 * Downloads an HTTP response body into the local file at savePath, resuming at the offset in a
 * Content-Range header when one is present and restarting from zero otherwise. handleResponse
 * drives the work: it calls handleResponseHeader to copy headers into the DownloadResult content
 * and parse the range into rangeStart, rangeEnd and totalSize. It then checks the content type,
 * free space and writability before streaming 8192-byte chunks to disk, with progress reports and
 * an optional MD5 check. Every log line is also appended, timestamped, to logBuffer, which getLog
 * returns. Each method except the constructor first tests a SwordSwitches bit and, when SwordProxy
 * reports the call supported, returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.qzdownloader.downloader.impl;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.Global;
import com.tencent.qqmusic.qzdownloader.NetworkManager;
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
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamDownloadTask extends FastDownloadTask {

    /**
     * Accumulates every line passed through logInfo and logError for this task; StringBuffer's
     * synchronized appends keep lines from interleaving when several threads log.
     */
    private final StringBuffer logBuffer = new StringBuffer();
    /**
     * First byte offset from Content-Range; set to -1 before each header parse, and any value of 0
     * or less is treated in handleResponse as a full-body response.
     */
    private long rangeStart;
    private long rangeEnd;
    /**
     * Total resource size from Content-Range; it is only assigned when that header matches, and a
     * value of 0 makes handleResponse derive the total from the file and Content-Length.
     */
    private long totalSize;

    public StreamDownloadTask(
            Context context, String url, String savePath, boolean isHttps) {
        super(context, url, savePath, isHttps);
    }

    /**
     * Formats the current time to the millisecond for logBuffer entries.
     */
    private static String currentTimestamp() {
        byte[] switches5 = SwordSwitches.switches5;
        // When the switch array exists and the bit is set, a supported proxy result replaces the
        // method body; this same guard opens every method below.
        if (switches5 != null && (switches5[1106] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 53649);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // A new SimpleDateFormat per call means no formatter instance is shared between threads,
        // since the class is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }

    @Override
    public void logError(String tag, String logContent, Throwable e) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1105] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, logContent, e}, this, 53643).isSupported) {
            return;
        }
        // The superclass logs first; the buffer entry is added afterwards, and a null exception
        // appends as the text "null".
        super.logError(tag, logContent, e);
        logBuffer.append(currentTimestamp()).append(":").append(logContent).append(",Exception:").append(e).append("\n");
    }

    @Override
    public void logInfo(String tag, String logContent) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1105] >> 6 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{tag, logContent}, this, 53647).isSupported) {
            return;
        }
        super.logInfo(tag, logContent);
        logBuffer.append(currentTimestamp()).append(":").append(logContent).append("\n");
    }

    /**
     * Reports whether the file system holding savePath has strictly more free bytes than byteSize;
     * an empty path or any exception yields false.
     */
    @Override
    public boolean hasEnoughSpace(String savePath, long byteSize) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1105] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{savePath, byteSize}, this, 53641);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean hasSpace = false;
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }
        try {
            File file = new File(savePath);
            // A byteSize of zero or less skips the check; getContentLength returns -1 when the
            // server sends no length, so unknown sizes always pass.
            if (byteSize <= 0) {
                return true;
            }
            // Walk up to the nearest existing directory to query its file system.
            while (!file.exists()) {
                file = file.getParentFile();
            }
            StatFs statFs = new StatFs(file.getAbsolutePath());
            // Both factors are widened to long before multiplying so large volumes cannot overflow
            // int; for example 1000 blocks of 4096 bytes give 4,096,000.
            long size = ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
            // The comparison is strict, so with 4,096,000 bytes free a request for exactly
            // 4,096,000 bytes is refused.
            if (size > byteSize) {
                hasSpace = true;
            }
            return hasSpace;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs the superclass setup with all strategies and handlers unchanged, then clears the
     * inherited responseStream.
     */
    @Override
    public void initialize(final DownloadTaskHandler taskHandler,
                     IPConfigStrategy httpDnsProvider,
                     IPConfigStrategy localDnsProvider,
                     PortConfigStrategy portConfigStrategy,
                     ResumeTransfer resumeTransfer,
                     ReportHandler batchReportHandler,
                     ReportHandler realTimeReportHandler,
                     Downloader.NetworkFlowStatistics networkFlowStatistics,
                     FileCacheService fileCacheService) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1098] >> 7 & 1) > 0 && SwordProxy.proxyMoreArgs(new Object[]{taskHandler,
                httpDnsProvider, localDnsProvider, portConfigStrategy, resumeTransfer, batchReportHandler,
                realTimeReportHandler, networkFlowStatistics, fileCacheService}, this, 53592).isSupported) {
            return;
        }
        super.initialize(taskHandler, httpDnsProvider, localDnsProvider, portConfigStrategy,
                resumeTransfer, batchReportHandler, realTimeReportHandler,
                networkFlowStatistics, fileCacheService);
        // This subclass reads from the connection's own input stream in handleResponse.
        responseStream = null;
    }

    /**
     * Copies response headers into the DownloadResult content and parses the range; returns true
     * only when the job was cancelled, which tells handleResponse to stop.
     */
    @Override
    public boolean handleResponseHeader(HttpURLConnection httpURLConnection, DownloadResult downloadResult, PriorityThreadPool.JobContext jobContext) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1099] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{httpURLConnection, downloadResult, jobContext}, this, 53593);
            if (proxyMoreArgs.isSupported) {
                return (Boolean) proxyMoreArgs.result;
            }
        }
        contentLength = httpURLConnection.getContentLength();
        // The content fields are reused as stated: startOffset holds Content-Length, url the
        // content type, filePath the content encoding, mimeType the Client-Ip header, etag
        // Server-Check and fileName Server-md5; handleResponse reads url, mimeType and fileName
        // back.
        downloadResult.getContent().startOffset = contentLength;
        downloadResult.getContent().url = httpURLConnection.getContentType();
        downloadResult.getContent().filePath = httpURLConnection.getContentEncoding();
        downloadResult.getContent().mimeType = httpURLConnection.getHeaderField("Client-Ip");
        downloadResult.getContent().etag = httpURLConnection.getHeaderField("Server-Check");
        logInfo("StreamDownloadTask", "server check:" + downloadResult.getContent().etag);
        downloadResult.getContent().fileName = httpURLConnection.getHeaderField("Server-md5");
        logInfo("StreamDownloadTask", "server md5:" + downloadResult.getContent().fileName);
        // Resetting to -1 first means a missing or unparsable Content-Range leaves the response
        // treated as a full body.
        this.rangeStart = -1;
        String header = httpURLConnection.getHeaderField("Content-Range");
        if (!TextUtils.isEmpty(header)) {
            // For "bytes 100-199/500" the first match gives rangeStart 100, rangeEnd 199 and
            // totalSize 500.
            Matcher matcher = Pattern.compile("(\\d+)-(\\d+)\\/(\\d+)").matcher(header);
            if (matcher.find()) {
                this.rangeStart = Long.parseLong(matcher.group(1));
                this.rangeEnd = Long.parseLong(matcher.group(2));
                this.totalSize = Long.parseLong(matcher.group(3));
                logInfo("StreamDownloadTask", "get range start:" + this.rangeStart + " end:" + this.rangeEnd + " total:" + this.totalSize);
            }
        }
        // A parsable Size header is stored in sizeHeader and fileSize; a missing one sets both to
        // -1, while an unparsable one is only logged and leaves them unchanged.
        String header2 = httpURLConnection.getHeaderField("Size");
        if (!TextUtils.isEmpty(header2)) {
            try {
                this.sizeHeader = Long.parseLong(header2);
                downloadResult.getContent().fileSize = this.sizeHeader;
            } catch (Throwable e) {
                QDLog.debug("StreamDownloadTask", "size parse error", e);
            }
        } else {
            this.sizeHeader = -1;
            downloadResult.getContent().fileSize = -1;
        }
        // prepareTarget runs before the cancellation check, so it happens even for a job cancelled
        // during header parsing.
        prepareTarget(url);
        if (jobContext.isCancelled()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the stream reached end of file and any hash check passed;
     * cancellation, bad content type, low space and unwritable files return false, the last three
     * with an error code on the result.
     */
    @Override
    public boolean handleResponse(HttpURLConnection httpURLConnection, DownloadResult downloadResult, PriorityThreadPool.JobContext jobContext, int i) throws Exception {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1101] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{httpURLConnection, downloadResult, jobContext, i}, this, 53615);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (jobContext.isCancelled()) {
            return false;
        }
        // Header parsing must come first because the content type, client IP, MD5 and range used
        // below come from it.
        if (handleResponseHeader(httpURLConnection, downloadResult, jobContext)) {
            return false;
        }
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(savePath)) {
            logInfo("StreamDownloadTask", "empty savepath");
            return false;
        }
        StringBuilder append = new StringBuilder().append("save path to ").append(savePath).append(", url: ").append(downloadResult.getUrl()).append(", clientIp: ").append(downloadResult.getContent().mimeType).append(", urlIp: ");
        DownloadGlobalStrategy.StrategyInfo strategyInfo = this.strategyInfo;
        logInfo("StreamDownloadTask", append.append((strategyInfo != null && strategyInfo.getIpInfo() != null) ? this.strategyInfo.getIpInfo().ip : "").toString());
        String contentType = downloadResult.getContent().url;
        // A missing content type, or an HTML or WAP page type, is rejected with error code 5
        // before any file is touched.
        if (TextUtils.isEmpty(contentType) || contentType.contains("text/html") || contentType.contains("text/vnd.wap.wml") || contentType.contains("application/vnd.wap.wmlc")) {
            downloadResult.getStatus().setErrorCode(5);
            return false;
        }
        if (!hasEnoughSpace(savePath, contentLength)) {
            downloadResult.getStatus().setErrorCode(2);
            return false;
        }
        downloadResult.setPath(savePath);
        // The pooled buffer must go back to the pool on every exit; the writability failure
        // releases it directly and every later path relies on the finally block.
        BytesBufferPool.BytesBuffer buffer = DownloadTask.bufferPool.acquire();
        long writeCount = contentLength;
        File file = new File(savePath);
        if (!DownloadTask.TaskHelper.ensureWritable(file, false)) {
            downloadResult.getStatus().setErrorCode(13);
            DownloadTask.bufferPool.release(buffer);
            return false;
        }
        long startTimestamp = System.currentTimeMillis();
        RandomAccessFile randomAccessFile = null;
        InputStream inputStream = null;
        long realWrite = 0L;
        int readCount = 0;
        try {
            inputStream = httpURLConnection.getInputStream();
            try {
                randomAccessFile = new RandomAccessFile(file, "rw");
            } catch (FileNotFoundException e) {
                downloadResult.getStatus().setErrorCode(13);
                return false;
            }
            // The current file length is the amount already on disk from an earlier attempt, used
            // when resuming a range.
            long originalFileSize = file.length();
            // With no Content-Range, or a range starting at 0, the response is the whole body, so
            // any bytes already in the file are discarded and writing restarts at offset 0.
            if (rangeStart <= 0) {
                rangeStart = 0;
                originalFileSize = 0;
                randomAccessFile.setLength(0);
            }
            // With no Content-Range and a 1000-byte Content-Length, the truncated file gives a
            // total of 0 + 1000 = 1000; with range 100-199/500 the total is 500.
            long totalByteSize = this.totalSize;
            if (totalByteSize == 0) {
                totalByteSize = originalFileSize + writeCount;
            }
            long startOffset;
            // After the reset above, the full-body branch always starts from 0, while a range
            // starts at rangeStart regardless of how much is on disk.
            if (rangeStart <= 0) {
                logInfo("StreamDownloadTask", "[handleResponse] use cachesize: " + originalFileSize);
                startOffset = originalFileSize;
            } else {
                logInfo("StreamDownloadTask", "[handleResponse] use rangeStart: " + rangeStart);
                startOffset = rangeStart;
            }
            long start = rangeStart;
            // A file shorter than the range start is extended with a gap so the seek lands at
            // rangeStart; for a 50-byte file and rangeStart 100 the length becomes 100.
            if (originalFileSize < start) {
                randomAccessFile.setLength(start);
                randomAccessFile.seek(rangeStart);
                logInfo("StreamDownloadTask", "reset file length from " + originalFileSize + " to:" + rangeStart);
            } else if (originalFileSize >= start) {
                randomAccessFile.seek(start);
                logInfo("StreamDownloadTask", "seek file start to:" + rangeStart);
            }
            logInfo("StreamDownloadTask", "start write from:" + rangeStart + " size:" + contentLength + " target size:" + targetSize);
            // lastModified carries the expected total byte count, which is also what progress
            // reports use as the total.
            downloadResult.getContent().lastModified = totalByteSize;
            long writeOffset = rangeStart;
            int bufferedCount = 0;
            while (true) {
                if (jobContext.isCancelled()) {
                    logInfo("StreamDownloadTask", "cancel write file");
                    return false;
                }
                // Reads fill the buffer from bufferedCount onward, so several short reads can
                // accumulate before one disk write.
                int readByteCount = inputStream.read(buffer.data, bufferedCount, 8192 - bufferedCount);
                boolean readFinished = readByteCount < 0;
                // read returns -1 at end of stream; clamping to 0 keeps the counters from going
                // backwards while readFinished records the end.
                int readBytes = Math.max(readByteCount, 0);
                if (readBytes > 0) {
                    bufferedCount += readBytes;
                }
                readCount++;
                // Flush once the buffer is full, or whatever remains when the stream ends.
                if (bufferedCount == 8192 || (readFinished && bufferedCount > 0)) {
                    // The chunk is passed to writeChunk with its absolute offset before being
                    // written to disk at the current file position.
                    writeChunk(url, buffer.data, bufferedCount, writeOffset);
                    randomAccessFile.write(buffer.data, 0, bufferedCount);
                    realWrite += bufferedCount;
                    writeOffset += bufferedCount;
                    // Progress counts the resumed offset plus bytes written now; with startOffset
                    // 100 and two full flushes it is 100 + 16384 = 16484.
                    this.downloadedSoFar = realWrite + startOffset;
                    DownloadResult.Content content = downloadResult.getContent();
                    content.downloadedBytes += bufferedCount;
                    downloadResult.getContent().endOffset = realWrite;
                    reportProgress(url, totalByteSize, this.downloadedSoFar, downloadResult.getContent().downloadedBytes);
                    bufferedCount = 0;
                }
                downloadResult.getContent().endOffset = realWrite;
                if (!readFinished) {
                    continue;
                }
                logInfo("StreamDownloadTask", "eof readByteCount:" + readBytes);
                this.elapsedTime = System.currentTimeMillis() - startTime;
                downloadResult.getContent().endOffset = realWrite;
                // The MD5 check only runs when enabled, when the bytes on disk reach the expected
                // total, and when the server sent Server-md5; it hashes the whole file, not just
                // this response.
                if (taskOptions.checkHash && totalByteSize == startOffset + realWrite && !TextUtils.isEmpty(downloadResult.getContent().fileName)) {
                    String hash = FileUtil.getFileMd5Mapped(file);
                    // An empty computed hash is accepted; only a non-empty mismatch raises
                    // HashCheckException to the caller.
                    if (!TextUtils.isEmpty(hash) && !hash.equals(downloadResult.getContent().fileName)) {
                        logInfo("StreamDownloadTask", "local file hash mismatch:" + hash);
                        throw new DownloadTask.HashCheckException();
                    }
                }
                return true;
            }
        } finally {
            // Streams are closed, the buffer returned and the bytes actually written recorded in
            // both the global and the per-task flow statistics, whether the method returns, is
            // cancelled or throws.
            FileUtil.closeQuietly(inputStream);
            FileUtil.closeQuietly(randomAccessFile);
            DownloadTask.bufferPool.release(buffer);
            Global.getNetworkFlowStatistics().recordFlow(url, 0, realWrite, null);
            Downloader.NetworkFlowStatistics statistics = this.networkFlowStatistics;
            if (statistics != null) {
                statistics.recordFlow(url, 0, realWrite, null);
            }
            logInfo("StreamDownloadTask", "finish write total:" + contentLength + " real write:" + realWrite + " read count:" + readCount);
        }
    }

    /**
     * Returns every timestamped line logged so far for this task, oldest first, joined by
     * newlines.
     */
    @Override
    public String getLog() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[1106] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 53650);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return logBuffer.toString();
    }
}
