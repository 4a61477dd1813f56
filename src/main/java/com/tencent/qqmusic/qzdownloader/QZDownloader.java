/*
 * Wraps a Downloader that is created on first use, and turns download requests into integer task
 * indices. startDownload checks and normalizes the URL, then builds a DownloadRequest from a
 * RequestMsg. It stores a DownloadBean under a fresh index and passes the request on with a
 * wrapper listener that drops the bean when the task succeeds or fails. abort, cancel and
 * setFileSize find tasks by that index, and the service-style download overload turns downloader
 * callbacks into Bundle-based events with mapped error codes. Most methods first test a bit in
 * SwordSwitches.switches5; when the bit is set and SwordProxy reports the call supported, the
 * proxy's result replaces the method body. config and log are read only when the downloader is
 * created, so setConfig and setLog take effect only before the first download, enqueue or
 * initDownloader call.
 */
package com.tencent.qqmusic.qzdownloader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadReport;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadRequest;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusic.qzdownloader.downloader.UrlKeyGenerator;
import com.tencent.qqmusic.qzdownloader.downloader.common.Utils;
import com.tencent.qqmusic.qzdownloader.downloader.impl.DownloaderImpl;
import com.tencent.qqmusic.qzdownloader.downloader.strategy.DownloadPreprocessStrategy;
import com.tencent.qqmusic.qzdownloader.module.base.QDLog;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadBizPresenter;
import com.tencent.qqmusic.qzdownloader.module.base.inter.IDownloadConfig;
import com.tencent.qqmusic.qzdownloader.module.base.inter.Log;
import com.tencent.qqmusic.qzdownloader.utils.NetworkUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class QZDownloader {
    private static final String TAG = "QZDownloader";
    /**
     * Created lazily by ensureDownloader and never replaced once non-null; it stays null for as
     * long as creation keeps failing.
     */
    private Downloader downloader;
    /**
     * Live tasks by index, filled only by startDownload after the downloader exists, so a bean
     * found here implies downloader is non-null. Entries are removed on success, on failure, or by
     * abort or cancel; the wrapper's canceled callback does not remove them.
     */
    private final Map<Integer, DownloadBean> beans = new ConcurrentHashMap<>();
    /**
     * Shared by startDownload and enqueue, so indices rise across both. Indices from enqueue are
     * never stored in beans, so abort, cancel and setFileSize on them only log and return.
     */
    private final AtomicInteger indexCounter = new AtomicInteger(0);
    private final Context context;
    /**
     * Read only when the downloader is created; see ensureDownloader.
     */
    private IDownloadConfig config;
    private Log log;

    public QZDownloader(Context context) {
        this.context = context;
    }

    /**
     * The presenter is stored in the static Global, not on this instance. startDownload, enqueue
     * and the wrapper listener read it from there for the forbidden flag and for the success and
     * failure hooks.
     */
    public QZDownloader setBizPresenter(IDownloadBizPresenter presenter) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[984] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(presenter, this, 52678);
            if (result.isSupported) {
                return (QZDownloader) result.result;
            }
        }
        Global.setBizPresenter(presenter);
        return this;
    }

    /**
     * Sets the downloader up ahead of the first download; a positive threadCount gives it a pool of
     * that many download threads.
     */
    public void initDownloader(int threadCount) {
        // Each call with a positive count installs a new fixed pool. Zero or a negative count
        // leaves the executor as it is, and nothing happens if creation failed.
        ensureDownloader();
        if (downloader != null && threadCount > 0) {
            downloader.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(threadCount));
        }
    }

    public QZDownloader setLog(Log log) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[984] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(log, this, 52674);
            if (result.isSupported) {
                return (QZDownloader) result.result;
            }
        }
        this.log = log;
        return this;
    }

    public QZDownloader setConfig(IDownloadConfig config) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[984] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(config, this, 52673);
            if (result.isSupported) {
                return (QZDownloader) result.result;
            }
        }
        this.config = config;
        return this;
    }

    /**
     * Stops the task by passing back the bean's key, tag and wrapper listener, the same values
     * startDownload registered, then forgets the index. An unknown index, such as one already
     * finished or removed, or one from enqueue, is only logged.
     */
    public void abort(final int index) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[987] >> 2 & 1) > 0 && SwordProxy.proxyOneArg(index, this, 52699).isSupported) {
            return;
        }
        DownloadBean bean = beans.get(index);
        if (bean == null) {
            QDLog.error(TAG, "abort fail, no such index:" + index);
            return;
        }
        downloader.abort(bean.url, bean.tag, bean.listener);
        removeBean(index);
    }

    public void abortInBackground(final int index) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[987] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(index, this, 52704).isSupported) {
            return;
        }
        // Runs abort on Global's priority pool so the calling thread does not wait on
        // downloader.abort. The job has its own switch check, separate from the outer one.
        Global.getThreadPool().submit(new PriorityThreadPool.Job<Object>() {
            @Override
            public Object run(PriorityThreadPool.JobContext jc) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[983] >> 3 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(jc, this, 52668);
                    if (result.isSupported) {
                        return result.result;
                    }
                }
                abort(index);
                return null;
            }
        });
    }

    /**
     * Same lookup and cleanup as abort, but calls downloader.cancel. The wrapper's
     * onDownloadCanceled does not remove the bean, so the removal here is what frees the index.
     */
    public void cancel(final int index) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[986] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(index, this, 52696).isSupported) {
            return;
        }
        DownloadBean bean = beans.get(index);
        if (bean == null) {
            QDLog.error(TAG, "cancel fail, no such index:" + index);
            return;
        }
        downloader.cancel(bean.url, bean.tag, bean.listener);
        removeBean(index);
    }

    /**
     * Adapts downloader callbacks into DownloadServiceListener events. A per-task Bundle starts as
     * a copy of the request extras, collects result details as callbacks arrive, and is handed to
     * every service callback. Returns startDownload's index, or -1 if the request was refused.
     */
    public int download(final RequestMsg requestMsg, int type, final String path, final DownloadServiceListener serviceListener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[986] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{requestMsg, type, path, serviceListener}, this, 52692);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The same Bundle is written from this thread and from downloader callbacks, so every
        // access locks on it.
        final Bundle bundle = new Bundle();
        synchronized (bundle) {
            if (requestMsg.getExtras() != null)
                bundle.putAll(requestMsg.getExtras());
        }
        int index = startDownload(requestMsg, type, path, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFailed(String key, DownloadResult result) {
                int resultCode = 0;
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[979] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, result}, this, 52640).isSupported) {
                    return;
                }
                int errorCode;
                int httpCode;
                // With a null result both codes stay 0; this falls through every case below to
                // errorCode -2 with resultCode 0, and only downloadUrl is added.
                synchronized (bundle) {
                    if (result != null) {
                        errorCode = result.getStatus().getResultCode();
                        httpCode = result.getStatus().httpStatus;
                        bundle.putLong("size", result.getContent().size);
                        bundle.putLong("writesize", result.getContent().writtenSize);
                        bundle.putString("errorHttpDnsIp", result.errorHttpDnsIp);
                        bundle.putInt("retryCountMax", result.retryCountMax);
                        bundle.putInt("retryCountTotal", result.retryCountTotal);
                        bundle.putString("finalUrl", result.finalUrl);
                        bundle.putString("headerOnError", result.getContent().headerOnError);
                        bundle.putString("contentOnError", result.getContent().contentOnError);
                        bundle.putString("contentType", result.getContent().contentType);
                    } else {
                        errorCode = 0;
                        httpCode = 0;
                    }
                    bundle.putString("downloadUrl", key);
                }

                QDLog.error(TAG, "error:" + errorCode + " http:" + httpCode);

                // map the downloader's failure reason to the service error and result codes
                if (errorCode == 5) {
                    errorCode = -13;
                } else if (errorCode == 2) {
                    errorCode = -6;
                    resultCode = 6;
                } else if (errorCode == 16) {
                    errorCode = -16;
                } else if (errorCode == 3) {
                    errorCode = -14;
                } else if (httpCode >= 500) {
                    errorCode = -3;
                } else if (httpCode > 400) {
                    errorCode = -4;
                } else if (errorCode == 7) {
                    errorCode = -1;
                    resultCode = 2;
                } else if (errorCode == 4) {
                    errorCode = -8;
                    resultCode = 9;
                } else if (errorCode == 15) {
                    errorCode = -10;
                    resultCode = 17;
                } else if (errorCode == 6) {
                    // Code 6 splits on the network. Off Wi-Fi, with the free-flow presenter in
                    // Wi-Fi-only mode, it gives -15; anything else gives -12. Both get resultCode
                    // 100.
                    if (!NetworkUtils.isWifi(context) && Global.getFreeFlowPresenter().isWifiOnly()) {
                        errorCode = -15;
                    } else {
                        errorCode = -12;
                    }
                    resultCode = 100;
                } else if (errorCode == 11) {
                    // Codes 11, 8, 10, 9, 12, 13, 14, 17, 18 and 19 keep their positive errorCode
                    // and only set resultCode; for example, 11 gives errorCode 11 with resultCode
                    // 4.
                    resultCode = 4;
                } else if (errorCode == 8) {
                    resultCode = 1;
                } else if (errorCode == 10) {
                    resultCode = 3;
                } else if (errorCode == 9) {
                    resultCode = 12;
                } else if (errorCode == 12) {
                    resultCode = 10;
                } else if (errorCode == 13) {
                    resultCode = 11;
                } else if (errorCode == 14) {
                    resultCode = 18;
                } else if (errorCode == 17) {
                    resultCode = 21;
                } else if (errorCode == 18) {
                    resultCode = 22;
                } else if (errorCode == 19) {
                    resultCode = 23;
                } else {
                    // Any other code whose HTTP status is 400 or below, including 0 and 1, becomes
                    // -2 with resultCode 0.
                    errorCode = -2;
                }

                if (serviceListener != null) {
                    serviceListener.onUnFinish(errorCode, httpCode, resultCode, bundle);
                }
            }

            @Override
            public void onDownloadCanceled(String key) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[979] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(key, this, 52636).isSupported) {
                    return;
                }
                if (serviceListener != null) {
                    // Cancellation reports the fixed codes -5, -1 and -1, with the bundle as it
                    // was last filled.
                    serviceListener.onUnFinish(-5, -1, -1, bundle);
                }
            }

            @Override
            public void onDownloadData(String key, byte[] dataBuf, int length, long fileSize) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[983] & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, dataBuf, length, fileSize}, this, 52665).isSupported) {
                    return;
                }
                if (serviceListener != null) {
                    // Extended listeners also receive the total file size; plain listeners get
                    // only the buffer and its length.
                    if (serviceListener instanceof DownloadServiceExtendsListener) {
                        ((DownloadServiceExtendsListener)serviceListener).handleDownloadData(bundle, dataBuf, length, fileSize);
                    } else {
                        serviceListener.onDownloadData(bundle, dataBuf, length);
                    }
                }
            }

            @Override
            public void onDownloadProgress(String key, long downloadedSize, long totalSize, long writtenSize) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[982] >> 5 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, downloadedSize, totalSize, writtenSize}, this, 52662).isSupported) {
                    return;
                }
                // Only writesize is refreshed on each progress event; downloadedSize and totalSize
                // go straight to the listener.
                synchronized (bundle) {
                    bundle.putLong("writesize", writtenSize);
                }
                if (serviceListener != null) {
                    serviceListener.onDownloading(bundle, downloadedSize, totalSize);
                }
            }

            @Override
            public void onDownloadStart(String key) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[979] >> 4 & 1) > 0
                        && SwordProxy.proxyOneArg(key, this, 52637).isSupported) {
                    return;
                }
                if (serviceListener != null) {
                    serviceListener.onDownloadStart();
                }
            }

            @Override
            public void onDownloadSucceed(String key, DownloadResult result) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[981] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, result}, this, 52651).isSupported) {
                    return;
                }
                // The report is optional and adds timing values only when present. check and
                // extraMessage are written only when non-empty.
                DownloadReport report = result.getReport();
                synchronized (bundle) {
                    if (report != null) {
                        bundle.putLong("utime", report.usedTime);
                        bundle.putLong("recvtime", report.receiveTime);
                        bundle.putLong("connecttime", report.connectTime);
                    }
                    bundle.putLong("size", result.getContent().size);
                    bundle.putLong("writesize", result.getContent().writtenSize);
                    if (!TextUtils.isEmpty(result.getContent().checkValue))
                        bundle.putString("check", result.getContent().checkValue);
                    bundle.putString("md5", result.getContent().md5);
                    if (!TextUtils.isEmpty(result.getExtraMessage()))
                        bundle.putString("extraMessage", result.getExtraMessage());
                    bundle.putInt("retryCountMax", result.retryCountMax);
                    bundle.putInt("retryCountTotal", result.retryCountTotal);
                    bundle.putString("finalUrl", result.finalUrl);
                    bundle.putString("contentType", result.getContent().contentType);
                }

                if (serviceListener != null) {
                    // Success always reports 0 as both error code and result code, together with
                    // the final HTTP status.
                    serviceListener.onFinish(0, result.getStatus().httpStatus, 0, bundle);
                }
            }

            @Override
            public void onHeaderReceived(String key) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[979] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(key, this, 52638).isSupported) {
                    return;
                }
                if (serviceListener != null) {
                    serviceListener.onHeaderReceived();
                }
            }
        });
        // index is added only after startDownload returns, so a callback that runs before then
        // sees a bundle without it. A refused request stores -1.
        synchronized (bundle) {
            bundle.putInt("index", index);
        }
        return index;
    }

    /**
     * Queues the url through the downloader without storing a bean. Returns -1 when the downloader
     * can't be created, downloads are forbidden, or the downloader declines. Unlike startDownload,
     * background requests get no exemption from the forbidden check.
     */
    public int enqueue(String url, String tag, Downloader.DownloadListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[986] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, tag, listener}, this, 52690);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        ensureDownloader();
        if (downloader == null) return -1;
        if (!Global.getBizPresenter().isDownloadForbidden() && downloader.enqueue(url, tag, listener))
            return indexCounter.getAndIncrement();
        return -1;
    }

    public String getDownloadInfo() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[988] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52710);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Only a DownloaderImpl can describe itself. Otherwise, including before the downloader is
        // created, a fixed message is returned instead of null.
        if (downloader != null && downloader instanceof DownloaderImpl) {
            return ((DownloaderImpl) downloader).getDownloadInfo();
        }
        return "getDownloadInfo return null ";
    }

    public void setFileSize(int index, long size) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[988] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{index, size}, this, 52705).isSupported) {
            return;
        }
        // Forwards a known size under the task's key. Indices without a bean, or with an empty
        // key, are logged and skipped.
        DownloadBean bean = beans.get(index);
        if (bean == null || bean.url == null || "".equals(bean.url)) {
            QDLog.error(TAG, "set size fail, no such index:" + index);
            return;
        }
        downloader.setFileSize(bean.url, size);

    }

    /**
     * Downloads url to path asynchronously, reporting through listener; returns the task index for
     * abort, or -1 when the request was refused.
     */
    public int download(String url, String path, Downloader.DownloadListener listener) {
        // Type 0 is not the synchronous type 3, so this call always returns before the download
        // finishes.
        return startDownload(new RequestMsg(url), 0, path, listener);
    }

    /**
     * Returns a new index, or -1 when downloads are forbidden for a foreground request, the
     * downloader can't be created, the action is empty or the URL is invalid. An index is consumed
     * only after all these checks pass.
     */
    public int startDownload(final RequestMsg requestMsg, int type, final String path, Downloader.DownloadListener listener) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[985] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{requestMsg, type, path, listener}, this, 52684);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Requests with connected set skip the forbidden check; the same flag becomes isBackground
        // below.
        if (!(requestMsg.connected) && Global.getBizPresenter().isDownloadForbidden()) return -1;

        // A null listener is allowed; the wrapper then only does its own bookkeeping.
        if (listener == null) {
            QDLog.warn(TAG, "[download] DownloadServiceListener is null ");
        }
        ensureDownloader();
        if (downloader == null) return -1;
        String key = requestMsg.getAction();
        if (TextUtils.isEmpty(key)) return -1;
        if (!(key.startsWith("http://") || key.startsWith("https://"))) {
            key = "http://" + key;
        }
        if (!Utils.isValidUrl(key)) {
            QDLog.error(TAG, "invalid url");
            return -1;
        }
        // Only type 3 asks the downloader for a synchronous run.
        boolean syncFlag = (type == 3);
        final int index = indexCounter.getAndIncrement();
        // Outside stream mode, path is passed as the request's single backup-URL entry. In stream
        // mode the backup array is empty, and path is set as the extra instead.
        String[] backupUrl = requestMsg.cancelled ? new String[]{} : new String[]{path};
        final Downloader.DownloadListener listenerHold = listener;
        // Wraps the caller's listener. On success and failure it drops the bean, forwards to the
        // caller, then notifies the biz presenter. Cancel and data run the base listener's
        // handling before forwarding, while progress, header and start only forward.
        Downloader.DownloadListener listenerWrapper = new Downloader.DownloadListener() {

            @Override
            public void onDownloadCanceled(String key) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[979] >> 1 & 1) > 0
                        && SwordProxy.proxyOneArg(key, this, 52634).isSupported) {
                    return;
                }
                super.onDownloadCanceled(key);
                if (listenerHold != null) {
                    listenerHold.onDownloadCanceled(key);
                }
            }

            @Override
            public void onDownloadData(String key, byte[] dataBuf, int length, long fileSize) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[979] >> 2 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, dataBuf, length, fileSize}, this, 52635).isSupported) {
                    return;
                }
                super.onDownloadData(key, dataBuf, length, fileSize);
                if (listenerHold != null) {
                    listenerHold.onDownloadData(key, dataBuf, length, fileSize);
                }
            }

            @Override
            public void onDownloadFailed(String key, DownloadResult result) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[978] >> 4 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, result}, this, 52629).isSupported) {
                    return;
                }

                // The bean is removed before the caller is told, so an abort called from inside
                // this callback finds no index and only logs.
                removeBean(index);
                if (listenerHold != null) {
                    listenerHold.onDownloadFailed(key, result);
                }

                Global.getBizPresenter().onDownloadFailed(key, result);
            }

            @Override
            public void onDownloadProgress(String key, long downloadedSize, long totalSize, long writtenSize) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[979] & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, downloadedSize, totalSize, writtenSize}, this, 52633).isSupported) {
                    return;
                }
                if (listenerHold != null) {
                    listenerHold.onDownloadProgress(key, downloadedSize, totalSize, writtenSize);
                }
            }

            @Override
            public void onHeaderReceived(String key) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[978] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(key, this, 52628).isSupported) {
                    return;
                }
                if (listenerHold != null) {
                    listenerHold.onHeaderReceived(key);
                }
            }

            @Override
            public void onDownloadSucceed(String key, final DownloadResult result) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[978] >> 6 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{key, result}, this, 52631).isSupported) {
                    return;
                }
                removeBean(index);
                if (listenerHold != null) {
                    listenerHold.onDownloadSucceed(key, result);
                }
                Global.getBizPresenter().onDownloadSucceed(key, result);

            }

            @Override
            public void onDownloadStart(String key) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[978] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(key, this, 52627).isSupported) {
                    return;
                }
                if (listenerHold != null) {
                    listenerHold.onDownloadStart(key);
                }
            }

        };
        DownloadRequest request = new DownloadRequest(key, backupUrl, false, listenerWrapper);
        // RequestMsg.cancelled selects stream mode. The fields below are copied into the request
        // by assignment, whatever their names are on each side.
        if (requestMsg.cancelled) {
            request.downloadMode = (Downloader.DownloadMode.StreamMode);
            request.delayMillis = (requestMsg.timestamp);
            request.sameSiteOnly = (requestMsg.needResponse);
            request.forceMainNetwork = (requestMsg.finished);
            request.useMultiThread = (requestMsg.async);
            request.setExtra(path);
            request.offset = (requestMsg.startTime);
        }
        // These fields apply in both modes; connectTimeout and readTimeout are taken from
        // errorCode and resultCode.
        request.isSilent = requestMsg.sent;
        request.isBackground = requestMsg.connected;
        request.connectTimeout = requestMsg.errorCode;
        request.readTimeout = requestMsg.resultCode;
        request.requestTag = requestMsg.url;
        request.allowResume = requestMsg.retryable;

        request.freeFlowReqType = requestMsg.maxRetries;
        // Any type other than 1 or 4 is normalized to 2, so 0 or 3 becomes 2.
        if (1 != request.freeFlowReqType && 4 != request.freeFlowReqType) {
            request.freeFlowReqType = 2;
        }

        request.addHeaders(requestMsg.getParams());
        request.retryStrategy = requestMsg.retryStrategy;
        request.extras = requestMsg.getExtras();
        // The bean keeps the prefixed key, requestMsg.url as its tag, and the wrapper listener,
        // the same three values abort and cancel pass back to the downloader.
        DownloadBean bean = new DownloadBean(key, requestMsg.url, listenerWrapper);
        beans.put(index, bean);
        // With syncFlag the download may finish inside this call; the bean is stored before it, so
        // a completion that removes the bean removes it for good.
        downloader.download(request, syncFlag);
        return index;
    }

    private void removeBean(int index) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[985] & 1) > 0 && SwordProxy.proxyOneArg(index, this, 52681).isSupported) {
            return;
        }
        // Called by both the wrapper and abort or cancel for the same index; removing an index
        // that is already absent does nothing beyond the log line.
        QDLog.error(TAG, "clear by index:" + index);
        beans.remove(index);
    }

    private synchronized void ensureDownloader() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[984] >> 7 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 52680).isSupported) {
            return;
        }
        // Creation runs once per instance; the method holds the instance lock, so concurrent first
        // calls build a single downloader.
        if (downloader != null) return;
        // config and log reach the factory only through this init call, which runs only while the
        // downloader is still null.
        DownloaderFactory.getInstance(context);
        DownloaderFactory.init(config, log);
        DownloaderFactory.getInstance(context);
        downloader = DownloaderFactory.newDownloader("file_downloader");
        // On failure the field stays null, so the next call retries creation, and callers refuse
        // the request.
        if (downloader == null)  {
            QDLog.error(TAG, "[ensureInitDownloader] create downloader fail");
            return;
        }
        downloader.setUrlKeyGenerator(new UrlKeyGenerator() {
            // key is the last two path segments of the url, query string removed
            @Override
            public String generate(String url) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[977] >> 5 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(url, this, 52622);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                int index = url.indexOf("?");
                // A '?' at position 0 is left in place.
                if (index > 0)
                    url = url.substring(0, index);
                index = url.lastIndexOf("/");
                int preIndex = url.lastIndexOf("/", index - 1);
                if (index > 7)
                    index = preIndex;
                // With no slash at all, index is -1 and the url is returned whole.
                if (index > 0) {
                    url = url.substring(index + 1);
                }
                return url;
            }
        });
        // prepareRequest only invokes the proxy and leaves the builder untouched. prepareUrl
        // returns its input unchanged unless the proxy supplies a replacement.
        downloader.setDownloadPreprocessStrategy(new DownloadPreprocessStrategy() {

            @Override
            public void prepareRequest(String url, String ip, HttpConnectionBuilder builder) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[978] & 1) > 0) {
                    SwordProxy.proxyMoreArgs(new Object[]{url, ip, builder}, this, 52625);
                }
            }


            @Override
            public String prepareUrl(String newUrl) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[978] >> 1 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(newUrl, this, 52626);
                    if (result.isSupported) {
                        newUrl = (String) result.result;
                    }
                }
                return newUrl;
            }

            @Override
            public DownloadPool getDownloadPool(String url, String name) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[977] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, name}, this, 52624);
                    if (result.isSupported) {
                        return (DownloadPool) result.result;
                    }
                }
                // name is matched by isSpecificHost; that one host gets the SPECIFIC1 pool, and
                // every other host gets COMMON.
                if (isSpecificHost(name)) {
                    return DownloadPool.SPECIFIC1;
                }
                return DownloadPool.COMMON;
            }
        });
        // Enabled last, once both the key generator and the preprocess strategy are installed.
        downloader.setEnabled(true);
    }


    /**
     * Compares case-insensitively against one fixed host name. A null host gives false, because
     * equalsIgnoreCase returns false for null.
     */
    private static boolean isSpecificHost(String host) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[984] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(host, null, 52679);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            return "dldir1.qq.com".equalsIgnoreCase(host);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Holds the three values abort and cancel must hand back to the downloader to identify a task.
     */
    private static class DownloadBean {

        public DownloadBean(String url, String tag, Downloader.DownloadListener listener) {
            this.url = url;
            this.tag = tag;
            this.listener = listener;
        }

        final String url;
        final String tag;
        final Downloader.DownloadListener listener;
    }

}
