/*
 * Provides the HTTP download path for the player SDK on top of two lazily created QZDownloader
 * instances: one for playback and one for other downloads. Both are built the same way by
 * createDownloader and held in static volatile fields. init stores the app context, creates the
 * playback downloader and registers a network listener. download then hands each request to the
 * playback downloader with a per-request listener that can decrypt incoming chunks and reports
 * progress, success, error or cancel to a NetworkCallback. rxDownload wraps the other downloader
 * as an RxJava Observable, and cancelDownload aborts playback tasks from a timer thread. Every
 * method first checks a bit in SwordSwitches.switches6; when it is set and SwordProxy reports the
 * call as supported, the proxied result is returned instead of running the body.
 */
package com.tencent.qqmusicsdk.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mediaplayer.crypto.MediaCrypto;
import com.tencent.qqmusic.common.download.DownloadTaskException;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusic.qzdownloader.QZDownloader;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew;
import com.tencent.qqmusicsdk.network.download.DownloadLog;
import com.tencent.qqmusicsdk.network.download.QZDownloadBizPresenter;
import com.tencent.qqmusicsdk.network.download.QZDownloadConfig;
import com.tencent.qqmusicsdk.network.protocol.NetworkCallback;
import com.tencent.qqmusicsdk.network.protocol.NetworkInterface;
import com.tencent.qqmusicsdk.network.protocol.NetworkRequest;
import com.tencent.qqmusicsdk.network.utils.NetWorkListener;
import com.tencent.qqmusicsdk.player.playermanager.p2p.PreloadType;
import com.tencent.qqmusicsdk.sdklog.SDKLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Singleton NetworkInterface implementation, obtained through getDefaultService. The instance
 * holds only the network listener, the init flag and the cancel timer, while the two downloaders
 * are static and shared by all callers.
 */
public class DownloadService implements NetworkInterface {
    private static final String TAG = "DownloadService";
    private static volatile DownloadService sInstance;
    private NetWorkListener mNetworkListener;
    /**
     * Playback downloader, created on the first getPlayDownloader(Context) call. It is volatile so
     * the unsynchronized fast-path read sees a fully published instance.
     */
    private static volatile QZDownloader mDownloader = null;
    /**
     * Downloader for non-playback work, returned by getDefault and getNotPlayDownloader and
     * created lazily in the same way as mDownloader.
     */
    private static volatile QZDownloader notPlayDownloader = null;
    /**
     * Set by the first successful init; a second init call only logs an error and returns.
     */
    private boolean isInited = false;
    /**
     * A single Timer thread runs every cancel task in submission order, so aborts run off the
     * caller's thread.
     */
    private Timer cancelTimer = new Timer();

    /**
     * Builds a downloader with a fresh config, log and biz presenter. Both static downloaders come
     * from here, so they differ only in the context they were first created with.
     */
    private static QZDownloader createDownloader(Context context) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 4) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 63533);
            if (proxyOneArg.isSupported) {
                return (QZDownloader) proxyOneArg.result;
            }
        }
        return new QZDownloader(context).setConfig(new QZDownloadConfig()).setLog(new DownloadLog()).setBizPresenter(new QZDownloadBizPresenter());
    }

    /**
     * Resolves the non-playback downloader with the utility context; the context only matters if
     * this call is the one that creates the instance.
     */
    public static QZDownloader getDefault() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[940] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63526);
            if (proxyOneArg.isSupported) {
                return (QZDownloader) proxyOneArg.result;
            }
        }
        return getDefault(UtilContext.getContext());
    }

    /**
     * Double-checked lazy singleton: the volatile read avoids locking once the instance is set,
     * and the second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static DownloadService getDefaultService() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 1) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63530);
            if (proxyOneArg.isSupported) {
                return (DownloadService) proxyOneArg.result;
            }
        }
        if (sInstance != null) {
            return sInstance;
        }
        synchronized (DownloadService.class) {
            if (sInstance == null) {
                sInstance = new DownloadService();
            }
        }
        return sInstance;
    }

    /**
     * Returns the same shared instance as getDefault; there is no separate downloader behind this
     * name.
     */
    public static QZDownloader getNotPlayDownloader() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 0) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63529);
            if (proxyOneArg.isSupported) {
                return (QZDownloader) proxyOneArg.result;
            }
        }
        return getDefault();
    }

    /**
     * Uses the player service's context, which only matters when this call creates the playback
     * downloader.
     */
    public static QZDownloader getPlayDownloader() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 2) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 63531);
            if (proxyOneArg.isSupported) {
                return (QZDownloader) proxyOneArg.result;
            }
        }
        return getPlayDownloader(QQPlayerServiceNew.getServiceContext());
    }

    /**
     * Cold Observable: nothing is enqueued until subscription, and each subscribe enqueues a new
     * download of url to localPath on the non-playback downloader. Success emits one
     * DownloadResult and then completes; failure emits a DownloadTaskException carrying the
     * result's code; cancellation and a rejected enqueue also end in onError.
     */
    public static Observable<DownloadResult> rxDownload(final String url, final String localPath) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{url, localPath}, null, 63534);
            if (proxyMoreArgs.isSupported) {
                return (Observable) proxyMoreArgs.result;
            }
        }
        return Observable.create(new Observable.OnSubscribe<DownloadResult>() {
            // Id of the enqueued task, kept here so the unsubscribe action can cancel it; it stays
            // -1 if enqueue was rejected.
            private int taskId = -1;

            @Override
            public void call(final Subscriber<? super DownloadResult> subscriber) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[939] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(subscriber, this, 63516).isSupported) {
                    Downloader.DownloadListener downloadListener = new Downloader.DownloadListener() {
                        @Override
                        public void onDownloadCanceled(String str) {
                            byte[] bArr3 = SwordSwitches.switches6;
                            if (bArr3 == null || ((bArr3[938] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(str, this, 63506).isSupported) {
                                subscriber.onError(null);
                            }
                        }

                        @Override
                        public void onDownloadFailed(String str, DownloadResult downloadResult) {
                            byte[] bArr3 = SwordSwitches.switches6;
                            if (bArr3 == null || ((bArr3[938] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, downloadResult}, this, 63510).isSupported) {
                                // The status result code becomes the exception code, so
                                // subscribers can tell kinds of failure apart.
                                subscriber.onError(new DownloadTaskException(downloadResult.getStatus().getResultCode()));
                            }
                        }

                        // Progress is not forwarded; subscribers only see the final result or an
                        // error.
                        @Override
                        public void onDownloadProgress(String str, long j, long j2, long j3) {
                            byte[] bArr3 = SwordSwitches.switches6;
                            if (bArr3 == null || ((bArr3[939] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, new Long(j), new Long(j2), new Long(j3)}, this, 63513).isSupported) {
                            }
                        }

                        @Override
                        public void onDownloadSucceed(String str, DownloadResult downloadResult) {
                            byte[] bArr3 = SwordSwitches.switches6;
                            if (bArr3 == null || ((bArr3[938] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{str, downloadResult}, this, 63512).isSupported) {
                                // onNext must come before onCompleted, because an Rx subscriber
                                // ignores emissions after completion.
                                subscriber.onNext(downloadResult);
                                subscriber.onCompleted();
                            }
                        }
                    };
                    int enqueue = DownloadService.getDefault().enqueue(url, localPath, downloadListener);
                    // A return of -1 means the task was not accepted. It is reported as
                    // DownloadTaskException code 6, and taskId stays -1.
                    if (enqueue == -1) {
                        subscriber.onError(new DownloadTaskException(6));
                    } else {
                        this.taskId = enqueue;
                    }
                    // Unsubscribing cancels the stored task id on the non-playback downloader.
                    subscriber.add(Subscriptions.create(new Action0() {
                        @Override
                        public void call() {
                            byte[] bArr3 = SwordSwitches.switches6;
                            if (bArr3 == null || ((bArr3[939] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 63514).isSupported) {
                                DownloadService.getDefault().cancel(taskId);
                            }
                        }
                    }));
                }
            }
        });
    }

    /**
     * The abort is deferred by 1 ms onto cancelTimer's thread, so the caller returns before
     * abortInBackground runs. The id is aborted on the playback downloader, the one that download
     * submits to.
     */
    @Override
    public void cancelDownload(int i) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[943] >> 0) & 1) > 0 && SwordProxy.proxyOneArg(Integer.valueOf(i), this, 63545).isSupported) {
            return;
        }
        final int i2 = i;
        this.cancelTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[940] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 63523).isSupported) {
                    getPlayDownloader().abortInBackground(i2);
                }
            }
        }, 1L);
    }

    /**
     * Must follow init, since mNetworkListener is only created there.
     */
    public void deinit() {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 7) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 63536).isSupported) {
            return;
        }
        this.mNetworkListener.unRegister();
    }

    /**
     * Returns -1 for an empty URL, -2 when decryption is requested but the new MediaCrypto reports
     * a negative version, and otherwise the playback downloader's return value. Requires init
     * first, because mNetworkListener is created there.
     */
    @Override
    public int download(NetworkRequest networkRequest, final NetworkCallback networkCallback, PreloadType preloadType) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[942] >> 0) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{networkRequest, networkCallback, preloadType}, this, 63537);
            if (proxyMoreArgs.isSupported) {
                return ((Integer) proxyMoreArgs.result).intValue();
            }
        }
        final NetworkRequest networkRequest2 = networkRequest;
        String str = networkRequest.url;
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        if (!str.startsWith("http://")) {
            str.startsWith("https://");
        }
        this.mNetworkListener.setNetworkCallback(networkCallback);
        RequestMsg requestMsg = new RequestMsg(networkRequest.url);
        // Each header entry is copied as a request parameter; a null or empty map adds none.
        HashMap<String, String> hashMap = networkRequest.header;
        if (hashMap != null && hashMap.size() > 0) {
            for (Map.Entry<String, String> entry : networkRequest.header.entrySet()) {
                requestMsg.addParam(entry.getKey(), entry.getValue());
            }
        }
        requestMsg.cancelled = true;
        requestMsg.finished = true;
        requestMsg.async = false;
        // A fresh MediaCrypto is created and the offset reset for each decrypting request. Each
        // request keeps its own cryptor and offset.
        final MediaCrypto requestCryptor = networkRequest.needDecrypt ? new MediaCrypto() : null;
        // requestCryptor is non-null exactly when needDecrypt is true, so this dereference cannot
        // see null.
        if (networkRequest.needDecrypt) {
            if (requestCryptor.getVersion() < 0) {
                return -2;
            }
        }
        DownloadServiceListener downloadServiceListener = new DownloadServiceListener() {
            // Running byte offset into the stream, passed to transformBlock so each chunk is
            // transformed at its own position.
            private int requestOffset = 0;

            @Override
            public boolean onDownloading(Bundle bundle, long j, long j2) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 != null && ((bArr2[939] >> 5) & 1) > 0) {
                    SwordProxyResult proxyMoreArgs2 = SwordProxy.proxyMoreArgs(new Object[]{bundle, Long.valueOf(j), Long.valueOf(j2)}, this, 63518);
                    if (proxyMoreArgs2.isSupported) {
                        return ((Boolean) proxyMoreArgs2.result).booleanValue();
                    }
                }
                // Forwards the listener's two counters unchanged to the callback.
                networkCallback.onProgress(networkRequest2, j, j2);
                return false;
            }

            @Override
            public void onDownloadData(Bundle bundle, byte[] bArr2, int i3) {
                byte[] bArr3 = SwordSwitches.switches6;
                if (bArr3 == null || ((bArr3[940] >> 0) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{bundle, bArr2, new Integer(i3)}, this, 63521).isSupported) {
                    if (networkRequest2.needDecrypt && requestCryptor != null) {
                        int transformBlock;
                        try {
                            // Example: chunks of 4096 and 1000 bytes are transformed at offsets 0
                            // and 4096, leaving requestOffset at 5096. If transformBlock throws,
                            // the offset is not advanced and the exception is only logged.
                            transformBlock = MediaCrypto.transformBlock(requestOffset, bArr2, i3);
                            requestOffset += i3;
                        } catch (Throwable th) {
                            MethodCallLogger.logException(th, "com/tencent/qqmusicsdk/network/DownloadService$2", "onDownloadData");
                            SDKLog.logThrowable("DownloadService", th);
                            return;
                        }
                        // A negative result is logged as a warning only; the download is not
                        // stopped.
                        if (transformBlock < 0) {
                            SDKLog.warn("DownloadService", "File decrypt error -> " + transformBlock);
                        }
                    }
                }
            }

            @Override
            public void onFinish(int i3, int i4, int i5, Bundle bundle) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[939] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), bundle}, this, 63519).isSupported) {
                    // Success is reported first. For decrypting requests, the offset is then
                    // zeroed and this request's own cryptor is released.
                    networkCallback.onSuccess(networkRequest2);
                    if (networkRequest2.needDecrypt) {
                        requestOffset = 0;
                        if (requestCryptor != null) {
                            requestCryptor.release();
                        }
                    }
                }
            }

            @Override
            public void onUnFinish(int i3, int i4, int i5, Bundle bundle) {
                byte[] bArr2 = SwordSwitches.switches6;
                if (bArr2 == null || ((bArr2[939] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), bundle}, this, 63520).isSupported) {
                    // Code -5 is reported as a cancel and any other code as an error carrying all
                    // three codes. For example, (-5, x, y) calls onCancel and (-1, x, y) calls
                    // onError(request, -1, x, y). Decrypt state is then cleared as in onFinish.
                    if (i3 != -5) {
                        networkCallback.onError(networkRequest2, i3, i4, i5);
                    } else {
                        networkCallback.onCancel(networkRequest2);
                    }
                    if (networkRequest2.needDecrypt) {
                        requestOffset = 0;
                        if (requestCryptor != null) {
                            requestCryptor.release();
                        }
                    }
                }
            }
        };
        // Requests go to the playback downloader, not the non-playback one used by rxDownload; the
        // id it returns is what cancelDownload later aborts.
        QZDownloader playDownloader = getPlayDownloader();
        return playDownloader.download(requestMsg, 3, networkRequest.localPath, downloadServiceListener);
    }

    /**
     * One-time setup: sets the Global app context, eagerly creates the playback downloader with
     * this context, then registers the network listener. isInited is set last.
     */
    @Override
    public void init(Context context) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 6) & 1) > 0 && SwordProxy.proxyOneArg(context, this, 63535).isSupported) {
            return;
        }
        if (this.isInited) {
            SDKLog.error("DownloadService", "Inited Before");
            return;
        }
        Global.setAppContext(context);
        getPlayDownloader(context);
        this.mNetworkListener = new NetWorkListener(context);
        this.mNetworkListener.register();
        this.isInited = true;
    }

    /**
     * Same double-checked lazy creation as the singleton. The context is used only on first
     * creation; later calls return the existing instance whatever context they pass.
     */
    public static QZDownloader getDefault(Context context) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[940] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 63528);
            if (proxyOneArg.isSupported) {
                return (QZDownloader) proxyOneArg.result;
            }
        }
        if (notPlayDownloader != null) {
            return notPlayDownloader;
        }
        synchronized (DownloadService.class) {
            if (notPlayDownloader == null) {
                notPlayDownloader = createDownloader(context);
            }
        }
        return notPlayDownloader;
    }

    /**
     * Lazily creates the playback downloader and keeps the first caller's context, so when init
     * runs first, its context is the one used.
     */
    public static QZDownloader getPlayDownloader(Context context) {
        byte[] bArr = SwordSwitches.switches6;
        if (bArr != null && ((bArr[941] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(context, null, 63532);
            if (proxyOneArg.isSupported) {
                return (QZDownloader) proxyOneArg.result;
            }
        }
        if (mDownloader != null) {
            return mDownloader;
        }
        synchronized (DownloadService.class) {
            if (mDownloader == null) {
                mDownloader = createDownloader(context);
            }
        }
        return mDownloader;
    }
}
