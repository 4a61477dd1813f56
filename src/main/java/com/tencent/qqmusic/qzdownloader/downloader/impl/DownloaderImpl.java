/*
 * download wraps each request in a Task and lists it in tasks. It then runs the task at once or
 * submits it to one of two pools. Task.run checks the network, then calls transfer once per
 * attempt. finish sends the single terminal callback and unlists the task. abort and cancel reach
 * live tasks through the same list and call Task.stop, which disconnects the current connection so
 * a blocked read ends. The counters, fileSizes and lastFailure are shared by all tasks and feed
 * getDownloadInfo. The key generator and preprocess strategy are read from the base-class fields
 * each time they are used.
 */
package com.tencent.qqmusic.qzdownloader.downloader.impl;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.connect.RetryStrategy;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.Global;
import com.tencent.qqmusic.qzdownloader.NetworkManager;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadReport;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadRequest;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.downloader.UrlKeyGenerator;
import com.tencent.qqmusic.qzdownloader.downloader.common.Utils;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.DownloadPreprocessStrategy;
import com.tencent.qqmusic.qzdownloader.module.base.Config;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadBizPresenter;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IFreeFlowPresenter;
import com.tencent.qqmusic.qzdownloader.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The HTTP download engine behind {@link Downloader}: each request runs as one task on the pool the
 * preprocess strategy picks (or on the calling thread when synchronous), is fetched with
 * HttpURLConnection through {@link HttpConnectionBuilder}, written to its save path (resuming a
 * partial file where allowed) and reported through the request's listener on the task's thread.
 * Failure codes set on {@link DownloadResult.Status}: 1 HTTP error, 2 not enough space, 4 I/O
 * error, 5 error page instead of the file, 6 no usable network, 13 target not writable.
 */
public class DownloaderImpl extends Downloader {
    private static final String TAG = "DownloaderImpl";

    public static final int ERROR_HTTP = 1;
    public static final int ERROR_NO_SPACE = 2;
    public static final int ERROR_IO = 4;
    public static final int ERROR_CONTENT_TYPE = 5;
    public static final int ERROR_NETWORK = 6;
    public static final int ERROR_NOT_WRITABLE = 13;

    /**
     * Each attempt allocates its own read buffer of this size. Chunks handed to onDownloadData are
     * therefore at most this long.
     */
    private static final int BUFFER_SIZE = 8192;
    /** At most this much of an error body is kept in the result. */
    private static final int ERROR_CONTENT_LIMIT = 4096;

    private final Context context;
    private final String name;
    /**
     * commonPool has two threads and specificPool one. download uses specificPool only when the
     * preprocess strategy returns SPECIFIC1 for the url.
     */
    private final PriorityThreadPool commonPool;
    private final PriorityThreadPool specificPool;
    /**
     * Accepted tasks that have not finished. CopyOnWriteArrayList lets findTasks iterate while
     * tasks on pool threads remove themselves.
     */
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    /** Expected sizes set through setFileSize, by transfer key. */
    private final Map<String, Long> fileSizes = new ConcurrentHashMap<>();
    /**
     * Checked only when a request is accepted; turning it off leaves listed tasks running.
     */
    private volatile boolean enabled = true;

    private final AtomicInteger startedCount = new AtomicInteger();
    /**
     * The counters only grow. Because of the finished flag, finish adds to exactly one of
     * succeeded, failed or canceled per task.
     */
    private final AtomicInteger succeededCount = new AtomicInteger();
    private final AtomicInteger failedCount = new AtomicInteger();
    private final AtomicInteger canceledCount = new AtomicInteger();
    /**
     * Bytes written by every attempt of every task, added in transfer's finally block, so bytes of
     * failed or stopped attempts count too.
     */
    private final AtomicLong receivedBytes = new AtomicLong();
    /**
     * Text of the latest HTTP error or thrown exception from any task, shown by getDownloadInfo;
     * network refusals do not set it.
     */
    private volatile String lastFailure;

    public DownloaderImpl(Context context, String name) {
        this.context = context;
        this.name = name;
        this.commonPool = new PriorityThreadPool(name + "-common", 2);
        this.specificPool = new PriorityThreadPool(name + "-specific", 1);
    }

    @Override
    public boolean download(DownloadRequest request, boolean sync) {
        // A refused request never gets a Task, so its listener hears nothing at all.
        if (request == null || !enabled) {
            QDLog.warn(TAG, "[download] refused, enabled:" + enabled);
            return false;
        }
        // The task is listed before it runs, so abort and cancel can reach it while it still waits
        // in a pool.
        final Task task = new Task(request);
        tasks.add(task);
        if (sync) {
            // The whole task, final callback included, runs on the calling thread before run
            // returns, so the status read next is final.
            task.run(PriorityThreadPool.defaultJobContext);
            return task.result.getStatus().isSuccess();
        }
        PriorityThreadPool pool = commonPool;
        DownloadPreprocessStrategy strategy = downloadPreprocessStrategy;
        if (strategy != null && strategy.getDownloadPool(request.getUrl(), Utils.getHost(request.getUrl()))
                == DownloadPreprocessStrategy.DownloadPool.SPECIFIC1) {
            pool = specificPool;
        }
        // Returning true only means the job was submitted; the outcome reaches the listener alone.
        pool.submitWithPriority(new PriorityThreadPool.Job<Object>() {
            @Override
            public Object run(PriorityThreadPool.JobContext jobContext) {
                task.run(jobContext);
                return null;
            }
        }, request.isBackground ? PriorityThreadPool.Priority.LOW : PriorityThreadPool.Priority.NORMAL);
        return true;
    }

    @Override
    public boolean enqueue(String url, String tag, DownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        if (!Utils.isValidUrl(url)) {
            return false;
        }
        // No save path: the body reaches the listener through onDownloadData only.
        DownloadRequest request = new DownloadRequest(url, new String[0], false, listener);
        // abort and cancel match this tag when they are given a non-null one.
        request.requestTag = tag;
        return download(request, false);
    }

    @Override
    public void abort(String url, String tag, DownloadListener listener) {
        for (Task task : findTasks(url, tag, listener)) {
            // stop(false) makes the task end as failed, because finish counts a task as canceled
            // only when stopAsCancel is set.
            task.stop(false);
        }
    }

    @Override
    public void cancel(String url, String tag, DownloadListener listener) {
        for (Task task : findTasks(url, tag, listener)) {
            // stop(true) makes finish send onDownloadCanceled instead of success or failure.
            task.stop(true);
        }
    }

    @Override
    public void setFileSize(String url, long size) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Stored under the transfer key, so the size also applies to any url the key generator
        // maps to the same key. transfer uses it only when the answer has no Content-Length, and
        // finish removes it.
        fileSizes.put(keyOf(url), size);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A one-line summary of this downloader: tasks running and finished, bytes received and the
     * last failure.
     */
    public String getDownloadInfo() {
        StringBuilder builder = new StringBuilder();
        // The running count includes tasks still waiting in a pool, since they are listed from
        // download on.
        builder.append("downloader:").append(name)
                .append(" enabled:").append(enabled)
                .append(" running:").append(tasks.size())
                .append(" started:").append(startedCount.get())
                .append(" succeeded:").append(succeededCount.get())
                .append(" failed:").append(failedCount.get())
                .append(" canceled:").append(canceledCount.get())
                .append(" received:").append(receivedBytes.get())
                .append(" network:").append(NetworkManager.getNetworkType());
        if (lastFailure != null) {
            builder.append(" lastFailure:").append(lastFailure);
        }
        return builder.toString();
    }

    private String keyOf(String url) {
        UrlKeyGenerator generator = urlKeyGenerator;
        String key = generator == null ? null : generator.generate(url);
        // Falls back to the url itself when there is no generator or it returns null or empty, so
        // a non-empty url always gets a non-empty key.
        return TextUtils.isEmpty(key) ? url : key;
    }

    /**
     * Tasks of url; a null tag or listener matches any.
     */
    private List<Task> findTasks(String url, String tag, DownloadListener listener) {
        // Matches go into a fresh list, which abort and cancel iterate while each stop may remove
        // its task from tasks.
        List<Task> found = new CopyOnWriteArrayList<>();
        if (url == null) {
            return found;
        }
        for (Task task : tasks) {
            // A task matches when its url equals url ignoring case, or when its key equals the key
            // of url. For example, two urls that differ only in their query match if the key
            // generator drops the query.
            if (!task.request.getUrl().equalsIgnoreCase(url) && !task.key.equals(keyOf(url))) {
                continue;
            }
            if (tag != null && !tag.equals(task.request.requestTag)) {
                continue;
            }
            // Listeners are compared by identity, not equals.
            if (listener != null && listener != task.request.getListener()) {
                continue;
            }
            found.add(task);
        }
        return found;
    }

    // Callbacks run on the task's thread, in the order they happen: posted to a pool they could
    // overtake one another, and a streaming listener would get its final callback before the
    // progress of the last bytes.
    private void deliver(Runnable runnable) {
        runnable.run();
    }

    /**
     * One request from start to its single final callback (succeeded, failed or canceled).
     */
    private final class Task {
        final DownloadRequest request;
        final String key;
        final DownloadResult result;
        /**
         * stop writes these on the caller's thread and the task's thread reads them. stopAsCancel
         * is written before stopped, so a reader that sees stopped also sees which kind of stop it
         * was.
         */
        private volatile boolean stopped;
        private volatile boolean stopAsCancel;
        /**
         * The connection of the attempt in progress, null outside an attempt. stop disconnects it
         * to break a blocked connect or read.
         */
        private volatile HttpURLConnection connection;
        /**
         * Read and set under synchronized(this) in finish, so only one final callback is sent even
         * when stop and run race.
         */
        private boolean finished;

        Task(DownloadRequest request) {
            this.request = request;
            this.key = keyOf(request.getUrl());
            this.result = new DownloadResult(request.getUrl());
            // The result's extra is never null; an empty string stands for a request without
            // extra.
            this.result.extra = request.getExtra() == null ? "" : request.getExtra();
        }

        /** Stops the transfer; the final callback reports it as canceled or as failed. */
        void stop(boolean asCancel) {
            stopAsCancel = asCancel;
            stopped = true;
            // request.cancel makes request.isCancelled true, which isStopped also checks.
            request.cancel();
            // Read into a local, because transfer's finally block can null the field at any
            // moment.
            HttpURLConnection current = connection;
            if (current != null) {
                current.disconnect();
            }
            // A task still waiting in the pool never reaches its loop, so it is reported here.
            if (!finished && connection == null) {
                // finish does nothing the second time, so when the queued job later runs, its own
                // finish returns at once.
                finish();
            }
        }

        boolean isStopped(PriorityThreadPool.JobContext jobContext) {
            // A task counts as stopped through stop, through request.cancel from elsewhere, or
            // through the pool cancelling its job.
            return stopped || request.isCancelled() || jobContext.isCancelled();
        }

        void run(PriorityThreadPool.JobContext jobContext) {
            final String url = request.getUrl();
            final DownloadListener listener = request.getListener();
            IDownloadBizPresenter biz = Global.getBizPresenter();
            startedCount.incrementAndGet();
            // startTime is set before any check, so finish's duration also covers a task refused
            // for lack of network.
            result.getProcess().startTime = System.currentTimeMillis();
            DownloadReport report = result.ensureReport();
            report.url = url;
            report.startTime = result.getProcess().startTime;
            report.domain = Utils.getHost(url);
            // A task stopped while queued ends here without onDownloadStart.
            if (isStopped(jobContext)) {
                finish();
                return;
            }
            biz.onDownloadStart(url);
            if (listener != null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadStart(url);
                    }
                });
            }
            IFreeFlowPresenter freeFlow = Global.getFreeFlowPresenter();
            boolean wifi = NetworkUtils.isWifi(context);
            // The task is refused if the biz presenter or NetworkManager reports no network, or if
            // the free-flow presenter asks for Wi-Fi only while the device is not on Wi-Fi. The
            // listener then gets onDownloadStart and a failure with ERROR_NETWORK, with no retry.
            if (!biz.isNetworkAvailable() || !NetworkManager.isNetworkAvailable()
                    || (!wifi && freeFlow != null && freeFlow.isWifiOnly())) {
                result.getStatus().setErrorCode(ERROR_NETWORK);
                finish();
                return;
            }
            // In StreamMode the save path comes from the request's extra, otherwise from
            // getFirstUrl. An empty path means no file is written and the body only reaches the
            // listener and outputStream.
            String savePath = request.downloadMode == DownloadMode.StreamMode ? request.getExtra() : request.getFirstUrl();
            if (!TextUtils.isEmpty(savePath)) {
                savePath = biz.rewritePath(savePath);
            }
            // The fetched url goes through biz.rewriteUrl and then strategy.prepareUrl. Callbacks,
            // keys and task matching keep using the original request url.
            String requestUrl = biz.rewriteUrl(url);
            DownloadPreprocessStrategy strategy = downloadPreprocessStrategy;
            if (strategy != null) {
                requestUrl = strategy.prepareUrl(requestUrl);
            }
            // Retries come from Config.getRetryCount() when positive, else from
            // retryStrategy.connectRetries. Without allowRetry there are none. For example, 2
            // retries give attempts 0, 1 and 2, three in all.
            int retries = 0;
            if (request.allowRetry) {
                retries = Config.getRetryCount();
                if (retries <= 0 && request.retryStrategy != null) {
                    retries = request.retryStrategy.connectRetries;
                }
            }
            result.retryCountMax = retries;
            for (int attempt = 0; attempt <= retries; attempt++) {
                if (isStopped(jobContext)) {
                    break;
                }
                // Every attempt after the first waits retryIntervalMillis first. An interrupt
                // during the wait ends the loop with the status of the previous attempt.
                if (attempt > 0) {
                    result.retryCountTotal = attempt;
                    RetryStrategy retryStrategy = request.retryStrategy;
                    long interval = retryStrategy == null ? 0 : retryStrategy.retryIntervalMillis;
                    if (interval > 0) {
                        try {
                            Thread.sleep(interval);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                }
                // currentAttemptCount is 1-based and retryCountTotal counts retries, so on a third
                // attempt they read 3 and 2.
                report.currentAttemptCount = attempt + 1;
                boolean retry = transfer(requestUrl, savePath, jobContext);
                // The loop ends on success or when transfer judges the failure not worth another
                // try; otherwise it runs until the retries are used up.
                if (result.getStatus().isSuccess() || !retry) {
                    break;
                }
            }
            // Whatever the outcome, the status the last attempt left decides which final callback
            // is sent.
            finish();
        }

        /**
         * One attempt. Returns whether a failure is worth another attempt.
         */
        private boolean transfer(String requestUrl, String savePath, PriorityThreadPool.JobContext jobContext) {
            final String url = request.getUrl();
            final DownloadListener listener = request.getListener();
            DownloadResult.Status status = result.getStatus();
            DownloadResult.Content content = result.getContent();
            DownloadReport report = result.ensureReport();
            File file = TextUtils.isEmpty(savePath) ? null : new File(savePath);
            // existing is how much of the target is already held. It is the file's length when
            // resuming is allowed, and a positive request.offset overrides it. For example, a
            // 300000-byte partial file with allowResume sends Range bytes=300000-.
            long existing = 0;
            if (file != null && file.exists() && (request.allowResume || request.isResumable())) {
                existing = file.length();
            }
            if (request.offset > 0) {
                existing = request.offset;
            }
            // Headers are applied in this order: common headers, User-Agent, request headers, then
            // Range.
            HttpConnectionBuilder builder = new HttpConnectionBuilder();
            builder.url = requestUrl;
            Map<String, String> commonHeaders = Global.getCommonHeaders();
            if (commonHeaders != null) {
                for (Map.Entry<String, String> entry : commonHeaders.entrySet()) {
                    builder.headers.set(entry.getKey(), entry.getValue());
                }
            }
            String userAgent = Config.getUserAgent();
            if (!TextUtils.isEmpty(userAgent)) {
                builder.headers.set("User-Agent", userAgent);
            }
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.headers.set(entry.getKey(), entry.getValue());
                }
            }
            if (existing > 0) {
                builder.headers.set("Range", "bytes=" + existing + "-");
            }
            // Per-request timeouts take precedence. Config.getTimeout(), cast to int, fills in
            // only those left at zero or below.
            long timeout = Config.getTimeout();
            if (request.connectTimeout > 0) {
                builder.timeout.connectTimeout = request.connectTimeout;
            } else if (timeout > 0) {
                builder.timeout.connectTimeout = (int) timeout;
            }
            if (request.readTimeout > 0) {
                builder.timeout.readTimeout = request.readTimeout;
            } else if (timeout > 0) {
                builder.timeout.readTimeout = (int) timeout;
            }
            IFreeFlowPresenter freeFlow = Global.getFreeFlowPresenter();
            // The free-flow presenter adjusts the builder only when it both supports free flow and
            // has it active.
            if (freeFlow != null && freeFlow.isFreeFlowSupported() && freeFlow.isFreeFlowActive()) {
                freeFlow.applyFreeFlow(builder);
            }
            DownloadPreprocessStrategy strategy = downloadPreprocessStrategy;
            // The strategy prepares the request from the rewritten url and host, and gets both
            // urls for cookies.
            if (strategy != null) {
                strategy.prepareRequest(requestUrl, Utils.getHost(requestUrl), builder);
                strategy.applyCookie(url, requestUrl, builder);
            }

            long connectStart = System.currentTimeMillis();
            HttpURLConnection conn = null;
            InputStream input = null;
            RandomAccessFile output = null;
            long written = 0;
            long receiveStart = 0;
            try {
                conn = builder.connect();
                // The connection is published before the stop check, so a stop arriving from now
                // on disconnects it. A stop already seen ends the attempt without a retry.
                connection = conn;
                if (isStopped(jobContext)) {
                    return false;
                }
                int code = conn.getResponseCode();
                // connectTime also covers waiting for the status line, since getResponseCode
                // blocks until the answer arrives; receiveResponseTime takes the same value.
                report.connectTime = System.currentTimeMillis() - connectStart;
                report.receiveResponseTime = report.connectTime;
                report.httpStatus = code;
                status.httpStatus = code;
                // finalUrl is the address the connection ended at, which can differ from
                // requestUrl after redirects.
                result.finalUrl = conn.getURL() == null ? requestUrl : conn.getURL().toString();
                content.contentType = conn.getContentType();
                content.mimeType = content.contentType;
                report.contentType = content.contentType;
                report.clientIp = conn.getHeaderField("Client-Ip");
                content.checkValue = conn.getHeaderField("Server-Check");
                String serverMd5 = conn.getHeaderField("Server-md5");
                if (!TextUtils.isEmpty(serverMd5)) {
                    content.md5 = serverMd5;
                }
                content.etag = conn.getHeaderField("ETag");
                // Only 200 and 206 count as a body. For any other code, the headers and at most
                // ERROR_CONTENT_LIMIT bytes of the error body are kept in the result.
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    content.headerOnError = String.valueOf(conn.getHeaderFields());
                    content.contentOnError = readErrorContent(conn);
                    status.setErrorCode(ERROR_HTTP);
                    lastFailure = "http " + code + " " + url;
                    // A rejected range is retried from the start of the file.
                    if (code == 416 && file != null) {
                        file.delete();
                        return true;
                    }
                    // Other error codes are retried only when they are server errors: 503 tries
                    // again, 404 does not.
                    return code >= 500;
                }
                // onHeaderReceived fires only for a 200 or 206 answer, once per attempt.
                if (listener != null) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            listener.onHeaderReceived(url);
                        }
                    });
                }
                String contentType = content.contentType;
                // With a file target, an HTML or WAP page in place of the file fails as
                // ERROR_CONTENT_TYPE with no retry. A target without a file accepts such pages.
                if (file != null && contentType != null && (contentType.contains("text/html")
                        || contentType.contains("text/vnd.wap.wml") || contentType.contains("application/vnd.wap.wmlc"))) {
                    content.contentOnError = readErrorContent(conn);
                    status.setErrorCode(ERROR_CONTENT_TYPE);
                    return false;
                }
                // A 206 continues at existing, while a 200 restarts at 0 even when a Range was
                // sent. For example, a 206 with existing 300000 and Content-Length 700000 gives a
                // total of 1000000. Without a Content-Length the total is -1 unless setFileSize
                // gave a positive size.
                long start = code == HttpURLConnection.HTTP_PARTIAL ? existing : 0;
                long length = conn.getContentLength();
                long total = length >= 0 ? start + length : -1;
                Long expected = fileSizes.get(key);
                if (total < 0 && expected != null && expected > 0) {
                    total = expected;
                }
                content.startOffset = start;
                content.totalSize = total;
                content.fileSize = total;
                content.size = total;
                content.resumable = code == HttpURLConnection.HTTP_PARTIAL;
                report.fileSize = total;
                if (file != null) {
                    File parent = file.getParentFile();
                    // The result of mkdirs is not checked. A folder that cannot be made shows up
                    // below when RandomAccessFile fails to open, as ERROR_NOT_WRITABLE.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    // Space is checked for this answer's body length only, and an unknown length
                    // skips the check.
                    if (length > 0 && !hasEnoughSpace(parent != null ? parent : file, length)) {
                        status.setErrorCode(ERROR_NO_SPACE);
                        return false;
                    }
                    try {
                        // setLength(start) cuts off whatever lies past start. A 200 thus rewrites
                        // the file from offset 0, and a 206 keeps exactly the held prefix.
                        output = new RandomAccessFile(file, "rw");
                        output.setLength(start);
                        output.seek(start);
                    } catch (IOException e) {
                        status.setErrorWithCause(ERROR_NOT_WRITABLE, e);
                        return false;
                    }
                    // The path is set on the result only once the file is open for writing.
                    result.setPath(savePath);
                }
                // request.outputStream, when set, gets every chunk as well, next to the file.
                OutputStream extraOutput = request.outputStream;
                boolean streamData = file == null || request.downloadMode == DownloadMode.StreamMode;
                receiveStart = System.currentTimeMillis();
                input = conn.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    // The stop check runs after each read returns. A stop during a blocked read
                    // disconnects the connection, so the read throws and the catch handles it.
                    if (isStopped(jobContext)) {
                        return false;
                    }
                    if (read == 0) {
                        continue;
                    }
                    if (output != null) {
                        output.write(buffer, 0, read);
                    }
                    if (extraOutput != null) {
                        extraOutput.write(buffer, 0, read);
                    }
                    // written counts this attempt only; downloadedBytes and endOffset add start,
                    // so they give the position in the whole file.
                    written += read;
                    content.writtenSize = written;
                    content.downloadedBytes = start + written;
                    content.endOffset = start + written;
                    final long downloaded = start + written;
                    final long totalSize = total;
                    final long writtenSize = written;
                    if (streamData && listener != null) {
                        // Each chunk is copied, because buffer is reused by the next read, so the
                        // listener may keep the array it receives.
                        final byte[] data = new byte[read];
                        System.arraycopy(buffer, 0, data, 0, read);
                        final int dataLength = read;
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadData(url, data, dataLength, totalSize);
                            }
                        });
                    }
                    // Progress goes out once per chunk, after the data callback for that chunk. It
                    // reports the bytes held in total, the expected total and this attempt's
                    // bytes.
                    if (listener != null) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadProgress(url, downloaded, totalSize, writtenSize);
                            }
                        });
                    }
                }
                // A known total that was not reached means the stream ended early. The attempt
                // fails with an IOException status and is retried. The next attempt resumes from
                // the file's length only if resuming is allowed.
                if (total > 0 && start + written < total) {
                    status.setException(new IOException("stream ended at " + (start + written) + " of " + total));
                    return true;
                }
                // With no known total, the sizes become what was actually received.
                if (total < 0) {
                    content.size = start + written;
                    content.fileSize = content.size;
                    content.totalSize = content.size;
                }
                report.fileRealSize = start + written;
                status.setSuccess();
                return false;
            } catch (Throwable e) {
                // A throw caused by stop, such as the disconnect, is neither logged nor set as the
                // status, and is never retried.
                if (isStopped(jobContext)) {
                    return false;
                }
                QDLog.error(TAG, "[transfer] " + url + " failed", e);
                report.exception = e;
                lastFailure = e + " " + url;
                // Any other throwable, timeouts included, is kept as the status and retried while
                // attempts remain.
                status.setException(e);
                return true;
            } finally {
                // Runs on every exit, early returns included, so timing, flow, received bytes and
                // closing also happen for failed or stopped attempts.
                long now = System.currentTimeMillis();
                if (receiveStart > 0) {
                    report.receiveDataTime = now - receiveStart;
                    report.receiveTime = report.receiveDataTime;
                }
                receivedBytes.addAndGet(written);
                if (written > 0) {
                    // The flow is recorded with zero upload bytes and only this attempt's
                    // downloaded bytes.
                    Global.getNetworkFlowStatistics().recordFlow(url, 0, written, request.extras);
                }
                closeQuietly(input);
                closeQuietly(output);
                if (conn != null) {
                    conn.disconnect();
                }
                // Cleared so a later stop sees no attempt in progress.
                connection = null;
            }
        }

        /** Sends the single final callback and drops the task. */
        void finish() {
            // The check-and-set under the lock keeps the final callback single, since stop on
            // another thread and run can both reach finish.
            synchronized (this) {
                if (finished) {
                    return;
                }
                finished = true;
            }
            // Unlisted first, so abort and cancel stop finding the task and getDownloadInfo stops
            // counting it as running.
            tasks.remove(this);
            final String url = request.getUrl();
            final DownloadListener listener = request.getListener();
            long now = System.currentTimeMillis();
            DownloadResult.Process process = result.getProcess();
            // startTime is still 0 for a task stopped before run began, so its duration comes out
            // as 0.
            if (process.startTime == 0) {
                process.startTime = now;
            }
            process.endTime = now;
            process.duration = now - process.startTime;
            DownloadReport report = result.ensureReport();
            report.endTime = now;
            report.totalTime = process.duration;
            report.usedTime = process.duration;
            // The task is canceled only when stopped through cancel. abort, request.cancel and job
            // cancellation fall through to the status the last attempt left.
            final boolean canceled = stopped && stopAsCancel;
            if (canceled) {
                canceledCount.incrementAndGet();
            } else if (result.getStatus().isSuccess()) {
                succeededCount.incrementAndGet();
            } else {
                failedCount.incrementAndGet();
            }
            fileSizes.remove(key);
            // Counters and the fileSizes cleanup happen even when there is no listener to tell.
            if (listener == null) {
                return;
            }
            deliver(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        listener.onDownloadCanceled(url);
                    } else if (result.getStatus().isSuccess()) {
                        listener.onDownloadSucceed(url, result);
                    } else {
                        listener.onDownloadFailed(url, result);
                    }
                }
            });
        }
    }

    /**
     * Prefers the error stream and falls back to the body stream, as for a 200 HTML page. It stops
     * at ERROR_CONTENT_LIMIT bytes and trims the read that crosses it: a 10000-byte body yields
     * four 1024-byte reads and 4096 kept bytes. The text is decoded as UTF-8, and any failure
     * yields null.
     */
    private static String readErrorContent(HttpURLConnection conn) {
        InputStream stream = null;
        try {
            stream = conn.getErrorStream();
            if (stream == null) {
                stream = conn.getInputStream();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while (bytes.size() < ERROR_CONTENT_LIMIT && (read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, Math.min(read, ERROR_CONTENT_LIMIT - bytes.size()));
            }
            return bytes.toString("UTF-8");
        } catch (Throwable e) {
            return null;
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Walks up to the nearest existing folder, since StatFs needs an existing path. When no folder
     * exists or StatFs throws, it answers true and the download goes on. Free space must strictly
     * exceed bytes, so an exact fit fails.
     */
    private static boolean hasEnoughSpace(File dir, long bytes) {
        try {
            File existing = dir;
            while (existing != null && !existing.exists()) {
                existing = existing.getParentFile();
            }
            if (existing == null) {
                return true;
            }
            StatFs statFs = new StatFs(existing.getAbsolutePath());
            return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong() > bytes;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Only IOException from close is swallowed; a RuntimeException still propagates.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
