package com.tencent.qqmusicpad.common.download;

import android.os.Bundle;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusicpad.MusicApplication;

import java.io.File;

/**
 * One file of the pad's download list. The file is fetched by the app's download service into
 * filePath + fileName + ".tmp" and renamed when complete. States: 0 new, 10 downloading,
 * 30 stopped, 40 finished, 50 failed.
 */
public abstract class AbstractDownloadTask {

    private static final String TAG = "AbstractDownloadTask";

    private static int lastTaskId = 0;

    private final int taskId;

    /** The folder of the file, ending with "/". */
    public String filePath;

    protected String fileName;

    protected String url;

    private int state;

    /** -3230 is a network failure, -3233 the same without any network. */
    private int errorCode;

    /** The download service's result of the last failed attempt. */
    private int errorState;

    private int errorType;

    private int subErrorCode;

    private long totalSize;

    private long downloadedSize;

    private int encryptType;

    private long startTime;

    private String requestId;

    private String serverInfo = "-1";

    private int dlIndex = -1;

    private boolean paused;

    /** Added to wait for wifi; the manager sets and reads it under its taskLock. */
    boolean wifiOnly;

    /** Ticked in the download list's edit mode. */
    public boolean isSelected;

    /** The manager holding the task, told of every state change. */
    AbstractDownloadManager manager;

    private final DownloadServiceListener listener = new DownloadServiceListener() {
        @Override
        public boolean onDownloading(Bundle bundle, long downloaded, long total) {
            if (total > 0) {
                totalSize = total;
            }
            downloadedSize = downloaded;
            if (manager != null) {
                manager.onTaskProgress(AbstractDownloadTask.this);
            }
            return true;
        }

        @Override
        public void onFinish(int resultCode, int errorCode, int detailCode, Bundle bundle) {
            onDownloadSucceed();
        }

        @Override
        public void onUnFinish(int resultCode, int errorCode, int detailCode, Bundle bundle) {
            // -5 is the service's answer to a stop asked for; the task is already stopped.
            if (resultCode == -5) {
                return;
            }
            onDownloadFailed(ApnManager.isNetworkAvailable() ? -3230 : -3233, resultCode, errorCode, detailCode);
        }
    };

    protected AbstractDownloadTask(String dir, String fileName, String url, int state, int errorCode, long totalSize) {
        this.taskId = nextTaskId();
        this.filePath = dir == null || dir.length() == 0 ? getDefaultDir() : dir;
        if (this.filePath != null && !this.filePath.endsWith("/")) {
            this.filePath = this.filePath + "/";
        }
        this.fileName = fileName == null || fileName.length() == 0 ? "error" : fileName;
        this.url = url;
        // A task stored while downloading is stopped: nothing runs right after loading.
        this.state = state == 10 ? 30 : state;
        this.errorCode = errorCode;
        this.totalSize = totalSize;
        this.startTime = System.currentTimeMillis();
        this.requestId = String.valueOf(this.startTime) + taskId;
        if (this.state == 40) {
            this.downloadedSize = totalSize;
        } else {
            File tmp = new File(getTempPath());
            if (tmp.exists()) {
                this.downloadedSize = tmp.length();
            }
        }
    }

    private static synchronized int nextTaskId() {
        return ++lastTaskId;
    }

    /** The folder used when none is given. */
    protected abstract String getDefaultDir();

    public int getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    protected void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (manager != null) {
                manager.onTaskStateChanged(this);
            }
        }
    }

    public String fileName() {
        return fileName;
    }

    /** The path of the finished file. */
    public String getSavePath() {
        return filePath + fileName;
    }

    private String getTempPath() {
        return getSavePath() + ".tmp";
    }

    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getErrorState() {
        return errorState;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    /** Done part in ten-thousandths. */
    public int getProgress() {
        if (state == 40) {
            return 10000;
        }
        if (totalSize <= 0) {
            return 0;
        }
        return (int) (downloadedSize * 10000 / totalSize);
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getServerInfo() {
        return serverInfo;
    }

    public boolean isDownloading() {
        return state == 10;
    }

    /** Queued behind the running download. */
    public boolean isWaiting() {
        return manager != null && manager.getWaitingTasks().contains(this);
    }

    /** Stopped by the user; a paused task is not started with the others. */
    public boolean isPaused() {
        return paused;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** The manager's running download. */
    public boolean isRunning() {
        return manager != null && manager.getQueuedTasks().contains(this);
    }

    /**
     * A finished task whose file is gone. checkFile false answers from the task's state alone
     * (never missing).
     */
    public boolean isFileMissing(boolean checkFile) {
        return state == 40 && checkFile && !new File(getSavePath()).exists();
    }

    /** The display state the download notification shows: the task's state. */
    public int getDisplayState() {
        return state;
    }

    /** The download notification's text: the file and how far it is. */
    public String getDisplayText() {
        return fileName + " " + (getProgress() / 100) + "%";
    }

    /** Starts fetching the file; a task without an address fails at once. */
    protected void start() {
        if (url == null || url.length() == 0) {
            onDownloadFailed(-3230, -1, 0, 0);
            return;
        }
        errorCode = -3230;
        startTime = System.currentTimeMillis();
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        setState(10);
        try {
            dlIndex = DownloadProxyService.startDownload(MusicApplication.getContext(), new RequestMsg(url), 3, getTempPath(), listener);
        } catch (Exception e) {
            MLog.e(TAG, e);
            onDownloadFailed(-3230, -1, 0, 0);
        }
    }

    /** Stops a running fetch; the part fetched stays for a later start. */
    protected void stop() {
        if (state == 10) {
            try {
                DownloadProxyService.pauseDownload(MusicApplication.getContext(), dlIndex);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            dlIndex = -1;
            setState(30);
        }
    }

    /** Stops the fetch for good, leaving the task's state as it is. */
    public void cancel() {
        if (dlIndex >= 0) {
            try {
                DownloadProxyService.cancelDownload(MusicApplication.getContext(), dlIndex);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            dlIndex = -1;
        }
    }

    /** Clears the fetched part and the file, so the next start begins again. */
    protected void reset() {
        cancel();
        deleteFile();
        downloadedSize = 0;
        errorCode = -3230;
        paused = false;
        setState(0);
    }

    /** Deletes the finished file, or the fetched part of an unfinished one. */
    public void deleteFile() {
        File file = new File(state == 40 ? getSavePath() : getTempPath());
        if (file.exists()) {
            file.delete();
        }
    }

    private void onDownloadSucceed() {
        dlIndex = -1;
        File tmp = new File(getTempPath());
        File done = new File(getSavePath());
        if (tmp.exists()) {
            if (done.exists()) {
                done.delete();
            }
            tmp.renameTo(done);
        }
        if (!done.exists()) {
            onDownloadFailed(-3230, -1, 0, 0);
            return;
        }
        totalSize = done.length();
        downloadedSize = totalSize;
        setState(40);
    }

    protected void onDownloadFailed(int errorCode, int resultState, int errorType, int subErrorCode) {
        MLog.e(TAG, "download " + getSavePath() + " failed: " + errorCode + " " + resultState + " " + subErrorCode);
        dlIndex = -1;
        this.errorCode = errorCode;
        this.errorState = resultState;
        this.errorType = errorType;
        this.subErrorCode = subErrorCode;
        setState(50);
    }
}
