/*
 * Models one file download: it records the url, target directory and name, sizes, progress and a
 * numeric status, and drives the transfer through DownloadProxyService. startDownload hands the
 * url and a .tmp path to the service with an inner DownloadServiceListener, whose callbacks update
 * downloadedBytes and totalSize, record errors, or end the transfer; stopDownload pauses it by the
 * handle the service returned. Status values seen here are 10 while transferring, 30 when stopped,
 * 40 for a file kept under its final name, and 50 after an error. Subclasses supply the directory,
 * the retry rule and the state and status callbacks. Most methods first consult a bit of
 * SwordSwitches.switches4 and let SwordProxy's result replace their body when it reports support.
 */
package com.tencent.qqmusiccar.common.download;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccommon.util.ApnManager;

import java.io.File;
import java.util.Calendar;

/**
 * <p>
 * 〈下载任务基类〉
 */
public abstract class DownloadTask {

    /**
     * Starts from the constructor's initialStatus; changed by startDownload (10), stopDownload and
     * setPaused (30) and error handling (50).
     */
    private int status = 0;


    private final int maxRetries = 3;

    /**
     * Replaced by the constructor's errorcode. -3230 is also the default chosen in onUnFinish and
     * the only value for which the retry check runs.
     */
    private int mainError = -3230;
    /**
     * Filled by handleDownloadError; failBeforeStart sets only subErrorCode.
     */
    private int subRespCode = -1;
    private int subErrorCode = 0;

    private String lastState = "-1";

    protected String url;
    private String fileName;
    /**
     * Built by the constructor and joined directly to fileName, so it ends with '/' except when
     * the empty-directory fallback returns a default dir without one.
     */
    public String saveDir;
    private long totalSize = 0L;

    /**
     * Bytes written so far, seeded from the .tmp file's length when a stopped task is rebuilt.
     */
    private long downloadedBytes = 0L;

    /**
     * Handle returned by DownloadProxyService.startDownload and passed back to pauseDownload. It
     * is -1 until a start, and canResume requires it to be 0 or more.
     */
    protected int dlIndex = -1;
    private int lastIndex = -1;

    /**
     * Serializes startDownload and stopDownload so status and dlIndex change together.
     */
    private final Object lock = new Object();
    /**
     * Set true by the manager while the task waits in its queue; startDownload clears it.
     */
    private boolean paused = false;

    private boolean fileMissing = false; // 是否删除了已下载文件

    private long lastUpdateTime = 0L;

    private long elapsedTime = 0L;

    private String remark = "";

    public final int taskId;

    protected Context context = null;

    protected Calendar scheduleTime = null;

    private boolean autoStart = false;

    public int priority = -1;

    private boolean stopRequested = false;

    /**
     * Receives the service's callbacks for the transfer begun by startDownload and forwards them
     * to the task.
     */
    private DownloadServiceListener listener = new DownloadServiceListener() {
        @Override
        public boolean onDownloading(Bundle params, long downloadedBytes, long totalBytes) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[179] >> 2) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{params, Long.valueOf(downloadedBytes), Long.valueOf(totalBytes)}, this, 35035);
                if (sp.isSupported) {
                    return ((Boolean) sp.result).booleanValue();
                }
            }
            // Progress is recorded first. A zero totalBytes is ignored, and onStatusChanged fires
            // only when the reported total differs from the stored one.
            DownloadTask.onDownloadProgress(DownloadTask.this, downloadedBytes);
            if (totalBytes != 0 && DownloadTask.onTotalSizeChanged(DownloadTask.this, totalBytes)) {
                DownloadTask.this.onStatusChanged();
            }
            return true;
        }

        @Override
        public void onFinish(int resultState, int dataSize, int subErrorCode, Bundle callbackBundle) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && ((switches4[179] >> 1) & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resultState), Integer.valueOf(dataSize), Integer.valueOf(subErrorCode), callbackBundle}, this, 35034);
                if (sp.isSupported) {
                    return;
                }
            }
            // Only forwards: in this class onDownloadFinished does nothing beyond its proxy check,
            // so status is not changed here.
            DownloadTask.this.onDownloadFinished();
        }

        @Override
        public void onUnFinish(int resultState, int subErrorCode, int mSubErrorCode, Bundle callbackBundle) {
            byte[] switches4 = SwordSwitches.switches4;
            if (switches4 != null && (switches4[179] & 1) > 0) {
                SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resultState), Integer.valueOf(subErrorCode), Integer.valueOf(mSubErrorCode), callbackBundle}, this, 35033);
                if (sp.isSupported) {
                    return;
                }
            }
            // -5 is treated as a cancellation: logged and dropped, with no status change.
            if (resultState == -5) {
                MLog.e("DownloadTask", "[onUnFinish] cancel");
                return;
            }
            // Picks -3233 when no network is available, else -3230; only -3230 can later qualify
            // for a silent retry in handleDownloadError.
            int te = -3230;
            if (!ApnManager.isNetworkAvailable()) {
                te = -3233;
            }
            DownloadTask.onDownloadError(DownloadTask.this, te, resultState, subErrorCode, mSubErrorCode);
        }
    };

    /**
     * Restores or creates a task, deriving directory, name and progress from the arguments.
     * Example: initialStatus 10 with totalsize 2000 and an existing /d/a.mp3.tmp of 500 bytes ends
     * as status 30 with downloadedBytes 500.
     */
    public DownloadTask(int taskId, String dlDir, String dlName, String url, int initialStatus, int errorcode, long totalsize, String remark, Calendar scheduleTime, boolean autoStart) {
        this.taskId = taskId;
        this.url = url;
        this.totalSize = totalsize;
        this.remark = remark;
        this.scheduleTime = scheduleTime;
        this.fileName = dlName;
        this.status = initialStatus;
        this.autoStart = autoStart;
        MLog.d("DOWNLOADURL", "DOWNLOAD URL:" + this.url);
        // Only a status-40 task keeps dlDir; others use getDefaultDir, which runs here before the
        // subclass's own fields are initialized. Example: status 40 with "/d/music" gives
        // "/d/music/".
        String result = status == 40 ? dlDir : getDefaultDir();
        if (result == null || result.length() == 0) {
            // A null or empty directory falls back to getDefaultDir as returned, with no '/'
            // added.
            this.saveDir = getDefaultDir();
        } else if (result.endsWith("/")) {
            this.saveDir = result;
        } else {
            this.saveDir = result + "/";
        }
        if (dlName == null || dlName.length() == 0) {
            // An empty or null name becomes the literal "error", so paths are still built.
            this.fileName = "error";
        } else {
            this.fileName = dlName;
        }
        this.mainError = errorcode;
        // The field already holds totalsize, so this finds no change and fires no onStateChanged.
        setTotalSize(totalsize);
        if (this.status == 10) {
            // A task saved as 10 is restored as 30, so canResume is false until startDownload runs
            // again.
            this.status = 30;
        }
        // Progress is read back only when the total size is known; setDownloadedBytes then fires
        // onStateChanged.
        if (this.status == 30 && this.totalSize != 0) {
            File tmpfile = new File(this.saveDir + this.fileName + ".tmp");
            if (tmpfile.exists()) {
                setDownloadedBytes(tmpfile.length());
            }
        }
        // Only status-40 tasks can be flagged; the check looks for the file without the .tmp
        // suffix.
        this.fileMissing = this.status == 40 && !new File(this.saveDir + this.fileName).exists();
    }

    /**
     * Static forwarders the listener uses to reach the task's private setters and error handler.
     */
    static void onDownloadError(DownloadTask task, int mainError, int resultState, int subrespCode, int subErrorCode) {
        task.handleDownloadError(mainError, resultState, subrespCode, subErrorCode);
    }

    static void onDownloadProgress(DownloadTask task, long downloadedBytes) {
        task.setDownloadedBytes(downloadedBytes);
    }

    static boolean onTotalSizeChanged(DownloadTask task, long totalBytes) {
        return task.setTotalSize(totalBytes);
    }

    /**
     * Records the error and sets status 50, then usually fires onStatusChanged. Sub errors 6 and
     * 16 force mainError -3235. The callback is skipped only when mainError is -3230, resultState
     * is -8, -4, -3, -2 or -1, and shouldRetry(subrespCode) returns true, leaving status 50
     * without notification. Example: mainError -3230, resultState -2 and shouldRetry true is
     * silent; the same with subErrorCode 6 turns mainError into -3235 and the callback fires.
     */
    private void handleDownloadError(int mainError, int resultState, int subrespCode, int subErrorCode) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[177] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(mainError), Integer.valueOf(resultState), Integer.valueOf(subrespCode), Integer.valueOf(subErrorCode)}, this, 35020);
            if (sp.isSupported) {
                return;
            }
        }
        MLog.e("DownloadTask", "download file:" + this.saveDir + this.fileName + " dlError mainError: " + mainError + " resultState: " + resultState + " subRespCodeError:" + subrespCode + " subErrorCodeError:" + subErrorCode);
        this.status = 50;
        this.mainError = mainError;
        this.subRespCode = subrespCode;
        this.subErrorCode = subErrorCode;
        if (subErrorCode == 6 || subErrorCode == 16) {
            this.mainError = -3235;
        }
        if (this.mainError == -3230 && ((resultState == -8 || resultState == -4 || resultState == -3 || resultState == -2 || resultState == -1) && shouldRetry(subrespCode))) {
            return;
        }
        onStatusChanged();
    }

    /**
     * Acts only on a changed value: stores it, fires onStateChanged and clears the cached path and
     * index fields.
     */
    private void setDownloadedBytes(long bytes) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[175] & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(Long.valueOf(bytes), this, 35001);
            if (sp.isSupported) {
                return;
            }
        }
        if (bytes != this.downloadedBytes) {
            this.downloadedBytes = bytes;
            onStateChanged();
            this.cachedIndex = -1;
            this.cachedSavePath = null;
            this.cachedFilePath = null;
        }
    }

    /**
     * Returns true only when the value changed, after clearing the caches and firing
     * onStateChanged; the listener uses the result to decide on onStatusChanged.
     */
    private boolean setTotalSize(long totalSize) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[175] >> 2) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(Long.valueOf(totalSize), this, 35003);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        if (totalSize != this.totalSize) {
            this.totalSize = totalSize;
            this.cachedIndex = -1;
            this.cachedSavePath = null;
            this.cachedFilePath = null;
            onStateChanged();
            return true;
        }
        return false;
    }

    /**
     * Beyond the proxy call this does nothing and ignores the proxy's result; as a public
     * non-final method it can be overridden to handle completion.
     */
    public void onDownloadFinished() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[176] >> 5) & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 35014);
        }
    }

    // 获取下载的链接
    public String getUrl() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[173] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34990);
            if (sp.isSupported) {
                return (String) sp.result;
            }
        }
        return url;
    }

    public int getMainError() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[174] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34998);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return mainError;
    }

    public String getFileName() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[174] & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34993);
            if (sp.isSupported) {
                return (String) sp.result;
            }
        }
        return fileName;
    }

    public long getTotalSize() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[175] >> 1) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 35002);
            if (sp.isSupported) {
                return ((Long) sp.result).longValue();
            }
        }
        return totalSize;
    }

    public int getStatus() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[174] >> 1) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 34994);
            if (sp.isSupported) {
                return ((Integer) sp.result).intValue();
            }
        }
        return status;
    }

    /**
     * True only in status 10 with a service handle, both set by startDownload. stopDownload relies
     * on it, so stopping a task that is not transferring does nothing.
     */
    public boolean canResume() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[176] >> 3) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 35012);
            if (sp.isSupported) {
                return ((Boolean) sp.result).booleanValue();
            }
        }
        if (this.status != 10 || this.dlIndex < 0) {
            return false;
        }
        return true;
    }

    // 删除已下载的文件
    public void deleteFile() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[177] >> 5) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 35022);
            if (sp.isSupported) {
                return;
            }
        }
        String str;
        File funfile = null;
        StringBuilder append = new StringBuilder().append(this.saveDir).append(this.fileName);
        if (this.status == 40) {
            str = "";
        } else {
            str = ".tmp";
        }
        funfile = new File(append.append(str).toString());
        if (funfile.exists()) {
            funfile.delete();
        }
    }

    /**
     * Acts only on a change. Pausing a task in status 50 moves it to 30 and fires onStatusChanged;
     * other statuses are left alone.
     */
    public void setPaused(boolean paused) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[173] >> 6) & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(Boolean.valueOf(paused), this, 34991);
            if (sp.isSupported) {
                return;
            }
        }
        if (this.paused != paused) {
            this.paused = paused;
            if (paused && this.status == 50) {
                this.status = 30;
                onStatusChanged();
            }
        }
    }

    /**
     * Fired whenever downloadedBytes or totalSize changes, including during construction when a
     * .tmp file is found.
     */
    public abstract void onStateChanged();

    // 大小变化时清空的缓存信息
    private String cachedSavePath = null;
    /**
     * These are also cleared when downloadedBytes changes.
     */
    private String cachedFilePath = null;
    private int cachedIndex = -1;

    /**
     * Called by the manager's activateTask; here it does nothing beyond the proxy call.
     */
    public void onStarted() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && ((switches4[175] >> 3) & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 35004);
        }
    }

    /**
     * Under lock, a transferring task has lastUpdateTime reset, is set to 30 and notified, then
     * paused at the service by dlIndex. dlIndex is kept, but with status 30 canResume turns false,
     * so a second stop does nothing. Exceptions are logged or swallowed.
     */
    public void stopDownload() {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[176] & 1) > 0) {
            SwordProxyResult sp = SwordProxy.proxyOneArg(null, this, 35009);
            if (sp.isSupported) {
                return;
            }
        }
        synchronized (this.lock) {
            try {
                if (canResume()) {
                    lastUpdateTime = 0L;
                    status = 30;
                    onStatusChanged();
                    try {
                        DownloadProxyService.pauseDownload(MusicApplication.getContext(), dlIndex);
                        MLog.i("DownloadTask", "STOP DL mDLIndex:" + dlIndex);
                    } catch (Exception e) {
                        MLog.e("DownloadManager", e);
                    }
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Starts the transfer of the task's url into saveDir + fileName + ".tmp" through the download
     * service; its progress, finish and errors come back through the task's listener.
     */
    public void startDownload() {
        synchronized (this.lock) {
            paused = false;
            stopRequested = false;
            status = 10;
            // The returned handle is needed later by stopDownload; the service writes to the .tmp
            // name that deleteFile and the constructor also use.
            dlIndex = DownloadProxyService.startDownload(MusicApplication.getContext(), new RequestMsg(url), 0,
                    saveDir + fileName + ".tmp", listener);
            MLog.i("DownloadTask", "START DL mDLIndex:" + dlIndex);
        }
        // Fired after the lock is released.
        onStatusChanged();
    }

    /** Fails the task before its transfer starts: status 50 with the given main and sub error. */
    protected void failBeforeStart(int mainError, int subErrorCode) {
        // Unlike handleDownloadError, subRespCode is left unchanged and no retry check can
        // suppress the callback.
        this.status = 50;
        this.mainError = mainError;
        this.subErrorCode = subErrorCode;
        onStatusChanged();
    }

    /**
     * Fired by start, stop, failures, pausing an errored task and progress reports that change the
     * total size.
     */
    public abstract void onStatusChanged();

    /**
     * Supplies the save directory for every task not in status 40; the constructor adds a trailing
     * '/' when one is missing, except in the empty-directory fallback.
     */
    public abstract String getDefaultDir();

    /**
     * Receives the sub response code; true makes handleDownloadError skip onStatusChanged for
     * qualifying errors.
     */
    public abstract boolean shouldRetry(int paramInt);
}
