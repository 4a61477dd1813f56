/*
 * Streams an audio file into a local buffer file through a download service, optionally routing
 * the transfer through a local P2P proxy task first. A caller runs prepare, then startLoading with
 * a chunk; startLoading subscribes to an observable of streaming requests, onNext may swap the
 * request's URIs for a local proxy URL in startP2PPlay, and startDownload then submits a
 * RequestMsg to the downloader with this object as its callback. The downloader reports back
 * through onDownloadStart, onHeaderReceived, onDownloading and onDownloadData, and finally through
 * onFinish or onUnFinish, which turn results into Loader.Listener calls and may restart loading
 * for bytes not yet written. A static map from URI to loader, shared by all instances, keeps one
 * active download per source URI. shutdown marks the loader terminated and cancels whatever stage
 * is in flight.
 */
package com.tencent.qqmusic.mediaplayer.upstream;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.netproxy.proxy.UrlConnectionProxy;
import com.tencent.qqmusic.common.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.mediaplayer.perf.Collectable;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusic.qzdownloader.QZDownloader;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.Util4PhoneExt;
import com.tencent.qqmusicsdk.network.DownloadService;
import com.tencent.qqmusicsdk.network.NetworkChecker;
import com.tencent.qqmusicsdk.player.playermanager.cache.CacheManager;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.HttpReadException;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.NoSpaceException;
import com.tencent.qqmusicsdk.player.playermanager.exceptions.TPDownloadProxyPlayException;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PCacheManager;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PController;
import com.tencent.qqmusicsdk.player.playermanager.p2p.AudioStreamP2PHelper;
import com.tencent.qqmusicsdk.player.playermanager.p2p.CloseP2PType;
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloadTaskListener;
import com.tencent.qqmusicsdk.player.playermanager.p2p.IQMP2PDownloader;
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PTaskListener;
import com.tencent.qqmusicsdk.player.playermanager.p2p.P2PTrafficCollectManager;
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PDownloaderType;
import com.tencent.qqmusicsdk.player.playermanager.p2p.QMP2PTaskType;
import com.tencent.qqmusicsdk.player.playermanager.p2p.TP2PCacheTag;
import com.tencent.qqmusicsdk.player.playermanager.playback.PlayArgs;
import com.tencent.qqmusicsdk.player.playermanager.streaming.StreamingRequest;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Acts both as the loader the player drives and as the download service listener, so it starts
 * tasks and also receives their callbacks. Most methods open with a SwordSwitches bit test and a
 * SwordProxy call; when the proxy reports the call as supported, its result replaces the rest of
 * the body.
 */
public class DownloadServiceLoader extends DownloadServiceListener implements Loader, Collectable, Limitable {
    private static final String TAG = "DownloadServiceLoader";

    /**
     * Supplies the download_url_key suffix appended to each request URL. getAndAdd(1) hands out 0,
     * 1, 2 and so on across all instances, so consecutive requests for the same action get
     * distinct URLs.
     */
    private static final AtomicInteger urlKeySeed = new AtomicInteger();

    /**
     * Holds the loader currently downloading each source URI, shared across instances and threads.
     * An entry is added only when startDownload creates a downloader task. It is removed when that
     * task finishes or fails, when a load is cancelled before any task exists, or when
     * abortDuplicateLoaders displaces it.
     */
    private static final Map<Uri, DownloadServiceLoader> loadersByUri = new ConcurrentHashMap<>();
    /**
     * Gives each instance an increasing instanceId, which abortDuplicateLoaders compares to decide
     * which of two loaders on the same URI gets shut down.
     */
    private static final AtomicInteger instanceCounter = new AtomicInteger();

    private final PlayArgs playArgs;

    private final Observable<StreamingRequest> streamingRequests;
    /**
     * 用于播放的缓存文件
     */
    @NonNull
    private final File bufferFile;

    /**
     * Size cap passed to AudioStreamP2PHelper.getBufferSizeLimit when P2P task parameters are
     * built; the plain download path does not use it.
     */
    private final long bufferSizeLimit;
    /**
     * 事件回调
     */
    @NonNull
    private final Loader.Listener loaderListener;

    /**
     * 歌曲时长
     */
    private final long fileDuration;

    /**
     * Optional hook that may replace the RequestMsg inside prepareDownloadRequest; it is skipped
     * for P2P requests.
     */
    @Nullable
    private final DownloadRequestInterceptor requestInterceptor;

    /**
     * Receives first-buffer milestones: task creation in startDownload, connection start in
     * onDownloadStart, and response headers in onHeaderReceived.
     */
    @Nullable
    private final PlayGranularDataReporter.FirstBufferListener firstBufferListener;

    private final int instanceId = instanceCounter.getAndIncrement();

    /**
     * Download service fetched once in the constructor; every task this loader creates, aborts or
     * resizes goes through it.
     */
    @NonNull
    private final QZDownloader downloader;
    /**
     * Id of the running downloader task. It holds 0 until prepare sets it to -1, and -1 means no
     * task is active. cancelLoading and setLimit branch on -1, so prepare has to run before them.
     */
    private int downloaderTaskId;

    /**
     * isLoading becomes true in startLoading and drops back to false when the task ends, fails to
     * start, or is shut down.
     */
    private boolean isLoading;
    /**
     * Set only by shutdown. Once it is true, startDownload returns before submitting a request,
     * cancelLoading also stops the P2P task, and onUnFinish stops reporting errors.
     */
    private boolean isTerminated;
    /**
     * retryCount and isHijacked are copied from the retry and hijack entries of the finish bundle
     * in onFinish.
     */
    private int retryCount;
    private boolean isHijacked;
    /**
     * onDownloadData refreshes this for each received block; it is false when hasTooManyZeros
     * judged the latest block to be all zeros.
     */
    private boolean hasValidData = true;

    /**
     * Index of the last byte received, set in onDownloading to totalRecvsize minus one;
     * Long.MIN_VALUE means no progress has been reported yet.
     */
    private long lastWrittenPosition = Long.MIN_VALUE;
    /**
     * Total size as last reported by onDownloading; onFinish also uses it to work out the expected
     * length of an open-ended chunk.
     */
    private long contentLength;
    /**
     * Bytes written as last reported in the onDownloading bundle; onFinish reads its own local
     * value from the finish bundle instead.
     */
    private long writeSize;

    /**
     * sourceUri and streamingRequest are set together in onNext, after startP2PPlay succeeds;
     * startDownload submits a task only when both are non-null.
     */
    @Nullable
    private Uri sourceUri;
    /**
     * Subscription to streamingRequests, kept so that cancelLoading can unsubscribe while no
     * downloader task exists yet.
     */
    @Nullable
    private Subscription uriFetchingTask;
    @Nullable
    private StreamingRequest streamingRequest;

    /**
     * Chunk most recently passed to startLoading; onFinish requires it and derives any restart
     * chunk from it.
     */
    @Nullable
    private Chunk loadingChunk;
    /**
     * Byte limit last sent to the downloader. prepareDownloadRequest first takes it from the
     * request's timestamp field, and setLimit later only raises it.
     */
    private long requestOffset;

    /**
     * Counts the restarts onFinish has made for short writes; only prepare resets it, and onFinish
     * stops restarting once it reaches 10.
     */
    private int loadRetryCount;

    /**
     * Becomes true once startP2PPlay handles a P2P request and is never cleared afterwards; it
     * selects timeouts, error types and the restart path in startLoading.
     */
    private boolean isP2PPlay = false;

    /**
     * The P2P downloader, the file id taken from the URL, and the task id returned by startTask;
     * stopTask and the log lines use them.
     */
    private IQMP2PDownloader p2pDownloader = null;
    private String fileId = null;
    private int p2pLoaderId = 0;
    /**
     * Told about P2P errors and completion (completion carries fileId), and receives onCancel once
     * the local proxy URL has been installed.
     */
    @NonNull
    private final P2PTaskListener p2pTaskListener;
    /**
     * Outcome flags of the P2P task. startP2PPlay resets them, the task listener sets them, and
     * they are copied into each TPDownloadProxyPlayException so an error shows the P2P state it
     * happened in.
     */
    private boolean p2pErrorOccurred = false;
    private boolean p2pFinished = false;
    private int p2pErrorCode = 0;
    /**
     * Cleared on the first startLoading; after that, a P2P loader skips fetching the streaming
     * request again and reuses the stored proxy URI.
     */
    private boolean isFirstStart = true;

    /**
     * Only stores its collaborators and looks up the downloader; nothing touches the buffer file
     * or the network until prepare and startLoading are called.
     */
    public DownloadServiceLoader(@NonNull PlayArgs playArgs, @NonNull Observable<StreamingRequest> streamingRequests,
                                 @NonNull File bufferFile, long bufferSizeLimit,
                                 @NonNull Loader.Listener loaderListener, long fileDuration,
                                 @Nullable DownloadRequestInterceptor requestInterceptor,
                                 @Nullable PlayGranularDataReporter.FirstBufferListener firstBufferListener,
                                 @NonNull P2PTaskListener p2pTaskListener) {
        this.playArgs = playArgs;
        this.streamingRequests = streamingRequests;
        this.bufferFile = bufferFile;
        this.loaderListener = loaderListener;
        this.fileDuration = fileDuration;
        this.bufferSizeLimit = bufferSizeLimit;
        this.requestInterceptor = requestInterceptor;
        this.firstBufferListener = firstBufferListener;

        downloader = DownloadService.getPlayDownloader();
        this.p2pTaskListener = p2pTaskListener;
    }

    /**
     * Merges the P2PTrafficCollectManager entries for the request's action into the request
     * extras, and creates the extras when they are absent. It runs last in prepareDownloadRequest,
     * so the entries land on the request after any interceptor has run.
     */
    private void addTrafficExtras(@NonNull RequestMsg requestMsg) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[563] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(requestMsg, this, 49310).isSupported) {
            return;
        }
        if (playArgs == null) {
            return;
        }
        Bundle bundle = requestMsg.getExtras();
        Bundle busTraffic = P2PTrafficCollectManager.buildBundle(Collections.singletonList(requestMsg.action),
                playArgs, isP2PPlay);
        if (bundle == null) {
            requestMsg.setExtras(busTraffic);
        } else {
            bundle.putAll(busTraffic);
        }
    }

    private void verifyCheckValue(@Nullable String checkValue) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[547] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(checkValue, this, 49178).isSupported) {
            return;
        }
    }

    /**
     * Builds the parameter map for a P2P play task: the serialized request headers, the duration,
     * the file id, the audio cache and report tags, and the time and buffer limits supplied by the
     * controller.
     */
    private HashMap<String, Object> buildP2PParams(QMP2PDownloaderType type,
                                                   StreamingRequest streamingRequest,
                                                   ArrayList<String> strPlayUrlList,
                                                   long fileDuration) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[540] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{
                    type,
                    streamingRequest,
                    strPlayUrlList,
                    fileDuration}, this, 49123);
            if (proxyResult.isSupported) {
                return (HashMap<String, Object>) proxyResult.result;
            }
        }
        boolean result = true;
        AudioStreamP2PHelper helper = AudioStreamP2PHelper.instance;
        HashMap<String, Object> taskParams = new HashMap<>();
        final Map<String, String> headers = streamingRequest.headers;
        if (headers != null) {
            // The headers go in as one string, in the form Map.toString produces, not as separate
            // entries.
            taskParams.put("strHeader", headers.toString());
        }
        taskParams.put("fileDuration", fileDuration);
        // fileId has already been checked as non-empty by startP2PPlay before this map is built.
        taskParams.put("strFileID", fileId);
        TP2PCacheTag tag = TP2PCacheTag.TAG_AUDIO;
        taskParams.put("cacheTag", tag.getCacheTag());
        taskParams.put("customReportTag", tag.getReportTag());
        AudioStreamP2PController controller = AudioStreamP2PController.INSTANCE;

        taskParams.put("FileVodEmergencyTimeMax", controller.getEmergencyTimeMax());
        taskParams.put("FileVodSafePlayTimeMax", controller.getSafePlayTimeMax());
        taskParams.put("EnableSendDataLimit", result);
        taskParams.put("EnableBufferSizeLimit", controller.isBufferSizeLimitEnabled());
        taskParams.put("dl_param_buffer_size", helper.getBufferSizeLimit(playArgs, bufferSizeLimit));

        int timeOut = controller.getTaskTimeOut();
        // TaskTimeOut is added only when the controller returns a positive value, so a zero or
        // negative timeout is left out of the map.
        if (timeOut > 0) {
            taskParams.put("TaskTimeOut", timeOut);
        }
        return taskParams;
    }

    /**
     * Makes sure only one loader downloads a given sourceUri. The older loader, the one with the
     * smaller instanceId, is always the one shut down. For example, loader 4 starting while loader
     * 7 is registered shuts itself down, while loader 9 starting in the same case shuts loader 7
     * down.
     */
    private void abortDuplicateLoaders() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[533] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 49072).isSupported) {
            return;
        }
        // Removing first clears the entry in every branch; a loader is registered again only when
        // startDownload creates a task for it.
        final DownloadServiceLoader sameLoader = loadersByUri.remove(sourceUri);
        if (sameLoader != null) {
            if (sameLoader == this) {
                MLog.i(TAG, "[handleSameUrl] do not shutdown myself.");
            } else if (instanceId < sameLoader.instanceId) {
                MLog.i(TAG, "[handleSameUrl] do not shutdown my big brother, need to shutdown myself to avoid same request");
                try {
                    // With no task id, shutdown takes cancelLoading's no-task branch, which
                    // unsubscribes the URI fetch and reports onLoadCancelled(true). startDownload
                    // then sees isTerminated and returns.
                    shutdown();
                } catch (InterruptedException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/mediaplayer/upstream/DownloadServiceLoader", "handleSameUrl");
                    e.printStackTrace();
                }
            } else {
                MLog.w(TAG, String.format("[handleSameUrl] abort task now with same uri: %s, taskId: %d", sourceUri, sameLoader.downloaderTaskId));
                try {
                    sameLoader.shutdown();
                } catch (InterruptedException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/mediaplayer/upstream/DownloadServiceLoader", "handleSameUrl");
                    MLog.e(TAG, "[handleSameUrl] failed to shutdown the same task!", e);
                }
            }
        }
    }

    /**
     * Returns true only when QQMusicConfig.isEnabled() is true, the block is longer than 5000
     * bytes and every byte is zero. For example, 6000 zero bytes give true, while 6000 bytes with
     * one non-zero byte, or 4000 zero bytes, give false. It is static, so the proxy call passes
     * null as the receiver.
     */
    private static boolean hasTooManyZeros(byte[] data) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[544] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 49156);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        boolean result = false;

        boolean isDebug = QQMusicConfig.isEnabled();
        if (isDebug) {
            result = data.length > 5000;
            if (result) {
                for (byte datum : data) {
                    if (datum != 0) {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Records the P2P file in CacheManager under the song, the bitrate taken from playArgs.extras,
     * and fileId. Nothing is recorded while fileId is empty, which is the case for loads that
     * never reached the P2P branch of startP2PPlay.
     */
    private void saveCacheInfo() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[540] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 49121).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(fileId)) {
            CacheManager.INSTANCE.addNewP2PCache(playArgs.songInfo,
                    playArgs.extras.getInt("bitrate"), fileId);
        }
    }

    private boolean pingServer(String serverUrl) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[538] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(serverUrl, this, 49109);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A URL with no slash past the host returns false before any connection is opened.
        int index = serverUrl.indexOf("/", 7);
        if (index > 0) {
            serverUrl = serverUrl.substring(0, index) + "/vod.p2p.com/ping_server";
        } else {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(serverUrl);
            connection = (HttpURLConnection) UrlConnectionProxy.openConnection(url);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(1000);
            UrlConnectionProxy.connect(connection);
            int code = UrlConnectionProxy.getResponseCode(connection);
            SDKLog.info(TAG, "ping code = " + code);
            return code == 200;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/mediaplayer/upstream/DownloadServiceLoader", "ping");
            SDKLog.info(TAG, "ping exception e = " + e.getMessage());
        } finally {
            if (connection != null) {
                // Runs on both success and failure, so each ping releases its connection.
                connection.disconnect();
            }
        }
        return false;
    }

    /**
     * 填充即将发送到下载服务的请求参数
     *
     * @param requestMsg       requestMsg 即将发送到下载服务的url请求，描述下载参数
     * @param chunk            chunk 加载任务
     * @param streamingRequest streamingRequest 提供请求头
     */
    private void prepareDownloadRequest(@NonNull RequestMsg requestMsg, @NonNull Chunk chunk,
                                        @NonNull StreamingRequest streamingRequest) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[562] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{requestMsg, chunk, streamingRequest}, this, 49300).isSupported) {
            return;
        }
        // Each call takes a fresh key, and a failed or restarted chunk is sent under a different
        // URL.
        final int urlKey = urlKeySeed.getAndAdd(1);
        requestMsg.cancelled = true;
        requestMsg.finished = true;
        // For example, an action ending in ?id=1 with key 5 becomes ?id=1&download_url_key=5.
        requestMsg.url = requestMsg.getAction() + "&download_url_key=" + urlKey;
        requestMsg.startTime = chunk.start;
        // P2P requests take the P2P timeout for errorCode, and for resultCode they take the P2P
        // read timeout when it is positive, otherwise the strategy timeout. Plain requests use the
        // strategy timeout for both.
        if (isP2PPlay) {
            requestMsg.errorCode = AudioStreamP2PController.INSTANCE.getP2PTimeout();
            AudioStreamP2PController controller = AudioStreamP2PController.INSTANCE;
            if (controller.getP2PReadTimeout() > 0) {
                requestMsg.resultCode = controller.getP2PReadTimeout();
            } else {
                requestMsg.resultCode = SongDownloadTimeOutStrategy.instance.getTimeoutMillis();
            }
        } else {
            requestMsg.errorCode = SongDownloadTimeOutStrategy.instance.getTimeoutMillis();
            requestMsg.resultCode = SongDownloadTimeOutStrategy.instance.getTimeoutMillis();
        }
        requestMsg.retryStrategy.sendRetries = 1;
        // One send retry in all cases; one connect retry unless Util4PhoneExt reports the action's
        // host as numeric, and then none.
        requestMsg.retryStrategy.connectRetries = !Util4PhoneExt.isNumericHost(requestMsg.action) ? 1 : 0;
        Map<String, String> headers = streamingRequest.headers;
        if (headers != null) {
            // Each streaming-request header is copied onto the request as a parameter.
            for (Map.Entry<String, String> headerEntry : headers.entrySet()) {
                requestMsg.addParam(headerEntry.getKey(), headerEntry.getValue());
            }
        }
        if (requestInterceptor != null && !isP2PPlay) {
            // The interceptor's return value replaces the local request, so the remaining steps in
            // this method act on that object.
            requestMsg = requestInterceptor.interceptRequest(requestMsg);
        }
        // Read after the interceptor has run, so any offset the interceptor set becomes the
        // baseline that setLimit compares against.
        requestOffset = requestMsg.timestamp;
        addTrafficExtras(requestMsg);
        MLog.i(TAG, "[prepareDownloadRequest]"
                + "  chunk = [" + chunk + "]."
                + " requestMsg = [" + requestMsg + "].");
    }

    /**
     * Submits one downloader task for the chunk, using the current sourceUri and streamingRequest.
     * On success it stores the task id and registers the loader under sourceUri. On any failure it
     * clears isLoading and passes onLoadError an IOException that wraps the cause.
     */
    private void startDownload(Chunk chunk) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[531] & 1) > 0
                && SwordProxy.proxyOneArg(chunk, this, 49049).isSupported) {
            return;
        }
        Exception exception = null;
        if (sourceUri != null && streamingRequest != null) {
            abortDuplicateLoaders();
            if (isTerminated) {
                return;
            }
            if (firstBufferListener != null) {
                firstBufferListener.onFirstBufferAction(FirstBufferAction.ACTION_CREATE_DOWNLOAD_TASK);
            }
            RequestMsg requestMsg = new RequestMsg(sourceUri.toString());
            // The request's connected flag mirrors isP2PPlay.
            requestMsg.connected = isP2PPlay;
            prepareDownloadRequest(requestMsg, chunk, streamingRequest);
            // A negative task id means the service refused the task; this loader is passed as the
            // callback that receives the task's events.
            int taskId = downloader.download(requestMsg, 3, bufferFile.getAbsolutePath(), this);
            if (taskId >= 0) {
                downloaderTaskId = taskId;
                loadersByUri.put(sourceUri, this);
                MLog.i(TAG, "[startDownload] download task created: " + downloaderTaskId + ", downloaderInfo: " + downloader.getDownloadInfo());
            } else {
                // P2P failures carry the current P2P outcome flags in a
                // TPDownloadProxyPlayException, and plain failures use HttpReadException. Both use
                // -12 when the network is unavailable; otherwise the HTTP case passes the negative
                // task id through.
                if (isP2PPlay) {
                    if (!NetworkChecker.isNetworkAvailable()) {
                        exception = new TPDownloadProxyPlayException(0,
                                -12, p2pErrorOccurred, p2pFinished, "network not available" + sourceUri);
                    } else {
                        exception = new TPDownloadProxyPlayException(0,
                                -12, p2pErrorOccurred, p2pFinished, "download service returns an error" + sourceUri);
                    }
                } else {
                    if (!NetworkChecker.isNetworkAvailable()) {
                        exception = new HttpReadException("network not available", sourceUri,
                                0, -12);
                    } else {
                        exception = new HttpReadException("download service returns an error", sourceUri,
                                0, taskId);
                    }
                }
            }
        } else {
            // Reached when startDownload runs before onNext has stored both the URI and the
            // request.
            exception = new HttpReadException("sourceUri or streamingRequest is null", sourceUri, 0, -2);
        }
        if (exception != null) {
            isLoading = false;
            MLog.e(TAG, "[startDownload] failed to create download task!", exception);
            loaderListener.onLoadError(new IOException("failed to start download!", exception));
        }
    }

    /**
     * For a request flagged isP2PPlay, starts a P2P play task and redirects the request to the
     * task's local proxy URL. For any other request it only resets the P2P outcome flags and
     * returns true. It returns false when the file id, the downloader, the proxy URL or the ping
     * fails, and it stops the task first whenever one was started.
     */
    private boolean startP2PPlay(StreamingRequest streamingRequest) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[535] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(streamingRequest, this, 49083);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Resetting here means later error reports reflect only this attempt.
        p2pErrorOccurred = false;
        p2pFinished = false;
        p2pErrorCode = 0;
        MLog.i(TAG, "startP2PPlay request: " + streamingRequest);
        if (streamingRequest.isP2PPlay) {
            isP2PPlay = true;
            // The file name of the primary URI serves as the P2P task key and also as the cache
            // key in saveCacheInfo.
            fileId = Util4File.getFileNameFromUrl(streamingRequest.getUri().toString());

            if (TextUtils.isEmpty(fileId)) {
                MLog.e(TAG, "handleP2PPlayUrl fileId is empty");
                return false;
            }

            ArrayList<String> strPlayUrlList = new ArrayList<>();
            for (Uri uri : streamingRequest.getUris()) {
                strPlayUrlList.add(uri.toString());
            }

            p2pDownloader = AudioStreamP2PHelper.instance.getOrCreateDownloader();
            if (p2pDownloader == null) {
                MLog.e(TAG, "handleP2PPlayUrl tpDownloadProxy is null");
                return false;
            }

            MLog.i(TAG, "QMP2PDownloader start, fileId: " + fileId);
            HashMap<String, Object> taskParams = buildP2PParams(p2pDownloader.getDownloaderType(),
                    streamingRequest, strPlayUrlList, fileDuration);
            // The listener reports start and end offsets of 0. It passes errors and completion on
            // to p2pTaskListener, and it writes the outcome fields that startDownload and
            // onUnFinish read later.
            p2pLoaderId = p2pDownloader.startTask(fileId, strPlayUrlList, QMP2PTaskType.PLAY, taskParams,
                    new IQMP2PDownloadTaskListener() {
                        @Override
                        public long getStartOffset() {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[521] >> 4 & 1) > 0) {
                                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48973);
                                if (proxyResult.isSupported) {
                                    return (Long) proxyResult.result;
                                }
                            }
                            return 0;
                        }

                        @Override
                        public long getEndOffset() {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[521] >> 3 & 1) > 0) {
                                SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 48972);
                                if (proxyResult.isSupported) {
                                    return (Long) proxyResult.result;
                                }
                            }
                            return 0;
                        }

                        @Override
                        public void onReport(int downloadSpeedKBytes,
                                             long currentDownloadSizeByte, long totalFileSizeByte) {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[525] & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{downloadSpeedKBytes,
                                    currentDownloadSizeByte, totalFileSizeByte}, this, 49001).isSupported) {
                                return;
                            }
                            MLog.d(TAG,
                                    "[P2P 播放] onDownloadProgressUpdate, fileId: " + fileId + ", p2pLoaderId = " + p2pLoaderId +
                                            ", downloaderId: " + downloaderTaskId + ", downloadSpeedKBytes = "
                                            + downloadSpeedKBytes + ", " +
                                            "currentDownloadSizeByte = "
                                            + currentDownloadSizeByte + ", totalFileSizeByte = " + totalFileSizeByte);
                        }

                        @Override
                        public void onProgress(int moduleId, int errorCode) {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[522] >> 6 & 1) > 0
                                    && SwordProxy.proxyMoreArgs(new Object[]{moduleId,
                                    errorCode}, this, 48983).isSupported) {
                                return;
                            }
                            MLog.e(TAG, "[P2P 播放] onDownloadError moduleId = " + moduleId +
                                    " errorCode = " + errorCode +
                                    " fileId: " + fileId + ", p2pLoaderId = " + p2pLoaderId + ", downloaderId: " +
                                    downloaderTaskId);
                            // A recorded P2P error code takes priority over the HTTP respcode when
                            // onUnFinish builds its exception.
                            p2pErrorOccurred = true;
                            p2pErrorCode = errorCode;
                            p2pTaskListener.onError2();
                            saveCacheInfo();
                        }

                        @Override
                        public void onFinish() {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[524] & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 48993).isSupported) {
                                return;
                            }
                            MLog.i(TAG, "[P2P 播放] onDownloadFinish, fileId: " + fileId + "p2pLoaderId = " + p2pLoaderId +
                                    ", downloaderId: " + downloaderTaskId);
                            p2pFinished = true;
                            p2pTaskListener.onFinish2(fileId);
                            saveCacheInfo();
                        }
                    }, P2PTrafficCollectManager.buildBundle(strPlayUrlList, playArgs, true)
            );

            // The proxy URL comes from getErrorMessage for this task id; an empty value ends the
            // P2P attempt and stops the task.
            String localProxyUrl = p2pDownloader.getErrorMessage(p2pLoaderId);
            if (TextUtils.isEmpty(localProxyUrl)) {
                MLog.e(TAG, "handleP2PPlayUrl localProxyUrl is empty");
                p2pDownloader.stopTask(p2pLoaderId, QMP2PTaskType.PLAY);
                return false;
            }

            // A failed ping also closes P2P through the controller with TYPE_PING_ERROR, not only
            // this task.
            if (!pingServer(localProxyUrl)) {
                AudioStreamP2PController.INSTANCE.closeP2P(CloseP2PType.TYPE_PING_ERROR);
                if (p2pDownloader != null) {
                    p2pDownloader.stopTask(p2pLoaderId, QMP2PTaskType.PLAY);
                }

                return false;
            }

            // Cache info with the request's ekey is recorded only for requests that are not
            // pending.
            if (!streamingRequest.isPending && !TextUtils.isEmpty(fileId)) {
                AudioStreamP2PCacheManager.INSTANCE.setP2PCacheInfo(fileId, streamingRequest.ekey);
            }

            // After this, the request holds the single local proxy URL, and onNext reads getUri
            // again once this method returns.
            streamingRequest.uris.clear();
            streamingRequest.uris.add(Uri.parse(localProxyUrl));
            // p2pTaskListener gets onCancel, then the loader listener receives the play id and the
            // proxy URL under the KEY_PLAY_ID and KEY_LOCAL_PROXY_URL keys.
            p2pTaskListener.onCancel();
            Bundle data = new Bundle();
            data.putInt("KEY_PLAY_ID", p2pLoaderId);
            data.putString("KEY_LOCAL_PROXY_URL", localProxyUrl);
            loaderListener.onLoadInfo(data);
        }
        return true;
    }

    @Override
    public boolean isLoading() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[527] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 49020);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        return isLoading;
    }

    /**
     * Cancels whichever stage is active. A running downloader task is aborted without a listener
     * call here. Before any task exists, the URI subscription is dropped, the URI is unregistered
     * and onLoadCancelled is called directly with isTerminated.
     */
    @Override
    public void cancelLoading() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[527] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 49021).isSupported) {
            return;
        }
        final int downloadId = downloaderTaskId;
        MLog.i(TAG, "[cancelLoading], downloaderTaskId: " + downloadId + ", p2pLoaderId: " + p2pLoaderId + ", isTerminated: " + isTerminated + ", isP2PPlay: " + isP2PPlay);
        // A P2P task is stopped, and its cache info saved, only on shutdown; a plain cancel leaves
        // it running so it can be reused by the next startLoading.
        if (isTerminated && isP2PPlay) {
            if (p2pDownloader != null) {
                MLog.d(TAG, "[cancelLoading] stop p2p download, p2pLoaderId: " + p2pLoaderId);
                p2pDownloader.stopTask(p2pLoaderId, QMP2PTaskType.PLAY);
                saveCacheInfo();
            }
        }
        if (downloadId != -1) {
            downloader.abort(downloadId);
            MLog.i(TAG, "[cancelLoading] cancel Downloader pending: " + downloadId);
        } else {
            if (uriFetchingTask != null && !uriFetchingTask.isUnsubscribed()) {
                uriFetchingTask.unsubscribe();
                MLog.i(TAG, "[cancelLoading] cancel uriFetchingTask");
            } else if (uriFetchingTask == null) {
                MLog.w(TAG, "[cancelLoading] unexpected state! uriFetchingTask is null!");
            }
            if (sourceUri != null) {
                loadersByUri.remove(sourceUri);
            }
            loaderListener.onLoadCancelled(isTerminated);
        }
    }

    /**
     * Raises the running task's byte limit but never lowers it. For example, with requestOffset at
     * 1000, setLimit(500) is ignored, while setLimit(2000) calls setFileSize with 2000 and stores
     * 2000. It has no effect while downloaderTaskId is -1.
     */
    @Override
    public void setLimit(long offset) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[562] >> 2 & 1) > 0
                && SwordProxy.proxyOneArg(offset, this, 49299).isSupported) {
            return;
        }
        if (downloaderTaskId != -1) {
            if (offset > requestOffset) {
                downloader.setFileSize(downloaderTaskId, offset);
                requestOffset = offset;
            }
        }
    }

    /**
     * Begins loading the chunk. The first call, and every call for a non-P2P load, subscribes to
     * streamingRequests on the io scheduler and continues in onNext. Later calls for a P2P load
     * skip the fetch and call startDownload at once, using the proxy URI already stored.
     */
    @Override
    public void startLoading(@NonNull Chunk chunk) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[530] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(chunk, this, 49045).isSupported) {
            return;
        }
        MLog.i(TAG, "[startLoading] loading StreamingRequest...");
        if (!isFirstStart && isP2PPlay) {
            isLoading = true;
            loadingChunk = chunk;
            startDownload(chunk);
        } else {
            isFirstStart = false;
            isLoading = true;
            loadingChunk = chunk;
            // The subscription is stored so that cancelLoading can unsubscribe before a downloader
            // task exists.
            uriFetchingTask = streamingRequests.subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<StreamingRequest>() {

                        @Override
                        public void onCompleted() {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[519] >> 1 & 1) > 0
                                    && SwordProxy.proxyOneArg(null, this, 48954).isSupported) {
                                return;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[519] >> 2 & 1) > 0
                                    && SwordProxy.proxyOneArg(e, this, 48955).isSupported) {
                                return;
                            }
                            MLog.e(TAG, "[onError] failed to load StreamingRequest!", e);
                            // After cancelLoading has unsubscribed, a late error is dropped, so a
                            // cancelled load reports only onLoadCancelled.
                            if (isUnsubscribed()) {
                                MLog.i(TAG, "[onError] unsubscribed, just return!");
                                return;
                            }
                            isLoading = false;
                            // Exceptions thrown by the listener are caught and logged, so they
                            // stay inside this callback.
                            try {
                                loaderListener.onLoadError(new IOException("failed to get source uri!", e));
                            } catch (Throwable e2) {
                                MethodCallLogger.logException(e2, "com/tencent/qqmusic/mediaplayer/upstream/DownloadServiceLoader$1", "onError");
                                MLog.e(TAG, "[onError] failed to propagate error to listener", e2);
                            }
                        }

                        @Override
                        public void onNext(StreamingRequest streamingRequest) {
                            byte[] switches5 = SwordSwitches.switches5;
                            if (switches5 != null && (switches5[519] >> 3 & 1) > 0
                                    && SwordProxy.proxyOneArg(streamingRequest, this, 48956).isSupported) {
                                return;
                            }
                            if (isUnsubscribed()) {
                                MLog.i(TAG, "onNext unsubscribed, just return!");
                                return;
                            }
                            Uri uri = streamingRequest.getUri();
                            MLog.i(TAG, "[onNext] got StreamingRequest: " + streamingRequest + " uri: " + uri);
                            // startP2PPlay may rewrite the request. When it fails, the error
                            // carries a TPDownloadProxyPlayException with p2pErrorOccurred forced
                            // to true.
                            if (!startP2PPlay(streamingRequest)) {
                                MLog.e(TAG, "onNext handleP2PPlayUrl failed");
                                isLoading = false;
                                p2pErrorOccurred = true;
                                loaderListener.onLoadError(new IOException("failed to start download!",
                                        new TPDownloadProxyPlayException(0, 111, p2pErrorOccurred,
                                                p2pFinished, "handleP2PPlayUrl failed!")));
                                return;
                            }
                            // The URI is read again because startP2PPlay may have replaced it with
                            // the local proxy URL.
                            uri = streamingRequest.getUri();
                            MLog.i(TAG, "[onNext] got StreamingRequest: After startP2PPlay " + streamingRequest + " uri: " + uri);
                            // Storing these fields lets startDownload and later P2P restarts work
                            // without another fetch.
                            DownloadServiceLoader.this.streamingRequest = streamingRequest;
                            DownloadServiceLoader.this.sourceUri = streamingRequest.getUri();
                            startDownload(chunk);
                        }
                    });
        }
    }

    @Override
    public long getContentLength() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[543] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 49152);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }
        return contentLength;
    }

    /**
     * Resets the task id to -1, the loading flag and the restart count, and makes sure the buffer
     * file exists, creating an empty one if needed. It throws IOException when the file can
     * neither be found nor created. Call it before startLoading so that the -1 checks elsewhere
     * see no task.
     */
    @Override
    public void prepare() throws IOException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[527] >> 1 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 49018).isSupported) {
            return;
        }
        downloaderTaskId = -1;
        isLoading = false;
        loadRetryCount = 0;
        if (bufferFile.exists() || bufferFile.createNewFile()) {
        } else {
            throw new IOException("failed to create buffer file!");
        }
    }

    @Override
    public void onDownloadData(Bundle bundle, byte[] data, int offset) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[544] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{bundle, data, offset}, this, 49158).isSupported) {
            return;
        }
        // Each block overwrites the flag, so it reflects only the latest block; the offset is used
        // only in the log line.
        hasValidData = !hasTooManyZeros(data);
        if (!hasValidData) {
            MLog.i(TAG, "[onDownloadData]: contains too much zero at " + offset);
        }
    }

    @Override
    public void onDownloadStart() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[559] >> 7 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 49280).isSupported) {
            return;
        }
        if (firstBufferListener != null) {
            firstBufferListener.onFirstBufferAction(FirstBufferAction.ACTION_START_CONNECT);
        }
    }

    @Override
    public void onHeaderReceived() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[560] & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 49281).isSupported) {
            return;
        }
        if (firstBufferListener != null) {
            firstBufferListener.onFirstBufferAction(FirstBufferAction.ACTION_GET_RESPONSE);
        }
    }

    @Override
    public boolean onDownloading(Bundle bundle, long totalRecvsize, long totalSize) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[544] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{bundle, totalRecvsize,
                    totalSize}, this, 49155);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // contentLength is updated on every callback, even before any bytes have arrived.
        contentLength = totalSize;
        if (totalRecvsize == 0) {//尚未收到数据时不回调
            return false;
        }
        writeSize = bundle.getLong("writesize");
        // For example, with 10,000 bytes received, lastWrittenPosition becomes 9,999.
        lastWrittenPosition = totalRecvsize - 1;
        // The reported start trails the received total by 8,192 bytes and the end is exclusive.
        // For example, with 10,000 bytes received the range reported is 1,808 up to 10,000.
        loaderListener.onLoadProgress(totalRecvsize - 8192L, totalRecvsize);
        return false;//通知不取消
    }

    /**
     * Handles the normal end of a task: it clears the task id, unregisters the URI, and compares
     * the bytes written against what the chunk expected. A full write reports onLoadCompleted. A
     * short write starts a new chunk for the rest, for up to 10 restarts, after which completion
     * is reported anyway.
     */
    @Override
    public void onFinish(int i, int i1, int i2, Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[545] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{i, i1, i2, bundle}, this, 49163).isSupported) {
            return;
        }
        MLog.i(TAG, String.format("[onFinish] resultState: %d, respCode: %d, errorCode: %d, key: %s",
                i, i1, i2, bundle));
        bundle.getLong("size", 0L);
        bundle.getLong("recvtime", 0L);
        bundle.getLong("connecttime", 0L);
        downloaderTaskId = -1;
        isLoading = false;
        if (sourceUri != null) {
            loadersByUri.remove(sourceUri);
        }
        isHijacked = bundle.getInt("hijack") == 1;
        retryCount = bundle.getInt("retry");
        // onFinish cannot size a restart without the chunk, so it fails loudly if startLoading
        // never set one.
        if (loadingChunk == null) {
            throw new AssertionError("a loadingChunk must be set before downloading!");
        }
        long writeSize = bundle.getLong("writesize");
        // For an open-ended chunk (length -1), the expected length is the rest of the file. For
        // example, with contentLength 5,000,000 and start 1,000,000, the expected length is
        // 4,000,000.
        long expectedContentLength = loadingChunk.length == -1L ? contentLength - loadingChunk.start : loadingChunk.length;
        if (writeSize < expectedContentLength) {
            // restart streaming loading for the range not loaded yet.
            if (loadRetryCount >= 10) {
                MLog.w(TAG, "[onFinish] loadRetryCount reached limit! Just let it be.");
                loaderListener.onLoadCompleted();
            } else {
                // With start 0, length 2,000,000 and 500,000 written, the new chunk starts at
                // 500,000 with length 1,500,000. An open-ended chunk stays open-ended and only
                // moves its start.
                long length = loadingChunk.length == -1L ? -1L : loadingChunk.length - writeSize;
                Chunk newLoadingTask = new Chunk(loadingChunk.tag, loadingChunk.start + writeSize, length);
                MLog.w(TAG, String.format("[onFinish] loader finished in an unexpected way with actual write: %d, expected: %d. Restarting new loading: %s. loadRetryCount: %d", writeSize, expectedContentLength, newLoadingTask, loadRetryCount));
                // The restart goes through startLoading, so a non-P2P load fetches a fresh
                // streaming request while a P2P load goes straight to startDownload.
                startLoading(newLoadingTask);
                loadRetryCount++;
            }
        } else {
            loaderListener.onLoadCompleted();
            String checkValue = bundle.getString("check");
            verifyCheckValue(checkValue);
        }
    }

    /**
     * Handles an abnormal end. It clears the task and its registration, then reports a
     * cancellation for resultState -5, stays silent after shutdown, or otherwise builds an
     * IOException whose cause depends on the state.
     */
    @Override
    public void onUnFinish(int resultState, int respcode, int errorcode, Bundle bundle) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[547] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{resultState, respcode, errorcode, bundle}, this, 49179).isSupported) {
            return;
        }
        String detail = "resultState = [" + resultState + "]."
                + " respCode = [" + respcode + "]."
                + " errorCode = [" + errorcode + "]."
                + " terminated = [" + isTerminated + "].";
        MLog.i(TAG, "[onUnFinish]"
                + " current task id: " + downloaderTaskId + ","
                + " callback id: " + bundle.getInt("index") + ","
                + " detail: " + detail);
        downloaderTaskId = -1;
        isLoading = false;
        if (sourceUri != null) {
            loadersByUri.remove(sourceUri);
        }
        if (resultState == -5) {
            loaderListener.onLoadCancelled(isTerminated);
        } else if (isTerminated) {
            MLog.i(TAG, "[onUnFinish] terminated. ignore.");
        } else {
            IOException exception;
            // For P2P loads every state becomes a TPDownloadProxyPlayException; its code is
            // p2pErrorCode when a P2P error was recorded, and respcode otherwise.
            if (isP2PPlay) {
                exception = new IOException(new TPDownloadProxyPlayException(resultState,
                        p2pErrorOccurred ? p2pErrorCode : respcode, p2pErrorOccurred, p2pFinished, "Download onUnFinish"));
            } else {
                // The states listed here become HttpReadException read failures that carry
                // respcode and resultState. State 13 becomes a SinkWriteException, and 14 and -8
                // become HttpReadException with their own messages.
                switch (resultState) {
                    case -4:
                    case -3:
                    case -2:
                    case -1:
                    case 5:
                    case -16:
                    case -15:
                    case -14:
                    case -13:
                    case -12:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 15: {
                        exception = new IOException(new HttpReadException("failed to read: " + detail, sourceUri, respcode, resultState));
                        break;
                    }
                    case 13: {
                        exception = new IOException(new SinkWriteException("failed to write: " + detail));
                        break;
                    }
                    case 14: {
                        exception = new IOException(new HttpReadException("downloader state error: " + detail, sourceUri, respcode, resultState));
                        break;
                    }
                    case -8:
                        exception = new IOException(new HttpReadException("downloader sys error: " + detail, sourceUri, respcode, resultState));
                        break;
                    // -6 becomes a NoSpaceException naming the buffer file path, -7 becomes a
                    // plain oom message, and any other state falls through to unknown error.
                    case -6: {
                        exception = new IOException(new NoSpaceException(bufferFile.getAbsolutePath()));
                        break;
                    }
                    case -7: {
                        exception = new IOException("oom: " + detail);
                        break;
                    }
                    default:
                        exception = new IOException("unknown error: " + detail);
                        break;
                }

            }
            loaderListener.onLoadError(exception);
        }
    }

    /**
     * Sets isTerminated before cancelLoading. As a result, cancelLoading also stops a P2P task,
     * any onLoadCancelled call carries true, and later onUnFinish errors are ignored.
     * abortDuplicateLoaders catches and logs the InterruptedException it declares.
     */
    @Override
    public void shutdown() throws InterruptedException {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[542] >> 5 & 1) > 0
                && SwordProxy.proxyOneArg(null, this, 49142).isSupported) {
            return;
        }
        SDKLog.debug(TAG, "[shutdown], isP2PPlay: " + isP2PPlay + ", p2pLoaderId: " + p2pLoaderId + ", downloaderId: " + downloaderTaskId);
        isTerminated = true;
        isLoading = false;
        cancelLoading();
    }

    /**
     * Receives the fully prepared non-P2P request and returns the request that
     * prepareDownloadRequest continues with.
     */
    public interface DownloadRequestInterceptor {
        RequestMsg interceptRequest(RequestMsg requestMsg);
    }

}
