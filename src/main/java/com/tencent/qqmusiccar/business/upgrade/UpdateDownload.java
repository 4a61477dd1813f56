/*
 * Downloads an upgrade APK, tracks its progress and state, and offers to install it. startUpdate
 * or prepareDownload records the URL and derives the file name. startDownload then hands the URL
 * to DownloadProxyService with the anonymous listener, whose callbacks update the byte counts, the
 * state code (0 idle, 10 downloading, 40 finished) and the static DownloadApkInterface. On a
 * successful finish the listener shows an install dialog, whose button calls installApk. Most
 * methods first test a bit of SwordSwitches.switches4; if it is set and SwordProxy reports the
 * call as supported, they skip their own body or return the proxy's result.
 */
package com.tencent.qqmusiccar.business.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.config.NewFilePathConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ActivityUtils;
import com.tencent.qqmusic.module.common.connect.RequestMsg;
import com.tencent.qqmusic.module.common.file.MD5Util;
import com.tencent.qqmusic.qplayer.core.player.proxy.DownloadProxyService;
import com.tencent.qqmusic.qzdownloader.DownloadServiceListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.v2.view.InstallDialog;
import com.tencent.qqmusiccommon.DownloadConfig;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.storage.Util4File;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.io.File;
import java.io.IOException;

public class UpdateDownload {
    private String apkFileName;

    /**
     * Fixed progress on the 0..10000 scale, or -1 to make getProgress compute it from the byte
     * counts; prepareDownload sets it to 10000 for a file already on disk and verified.
     */
    private int cachedProgress;
    private String cachedProgressText;
    /**
     * Application context from MusicApplication, used to start the install activity.
     */
    private final Context context;
    private long downloadedBytes;
    /**
     * Receives the download service's callbacks for the task started in startDownload;
     * startDownload also calls its onFinish directly when the file is already downloaded.
     */
    private DownloadServiceListener downloadListener = new DownloadServiceListener() {

        @Override // com.tencent.qqmusic.qzdownloader.DownloadServiceListener
        public boolean onDownloading(Bundle bundle, long downloaded, long total) {
            // When bit 7 of switches4[763] is set and SwordProxy supports the call, the proxy's
            // boolean replaces the rest of this method.
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[763] >> 7) & 1) > 0) {
                SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bundle, Long.valueOf(downloaded), Long.valueOf(total)}, this, 39712);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            // Both counts are stored before progress is read, so getProgress sees the new values;
            // each setter clears the cached progress and text when its value changes.
            UpdateDownload.this.applyDownloadedBytes(downloaded);
            UpdateDownload.this.applyTotalBytes(total);
            try {
                int progress = UpdateDownload.this.getProgress();
                String progressText = UpdateDownload.this.getProgressText();
                // The listener is called only when the integer progress changes: with a
                // 10,000,000-byte total one step is 1,000 bytes, so chunks that leave
                // downloaded*10000/total at the same value, for example 2500, produce no call.
                if (UpdateDownload.this.lastProgress != progress) {
                    UpdateDownload.this.lastProgress = progress;
                    if (downloadApkInterface != null) {
                        // The current progress and its formatted text are passed through onError
                        // of the shared interface.
                        downloadApkInterface.onError(progress, progressText);
                    }
                }
            } catch (Exception e) {
                MLog.e("UpgradeManager", e);
            }
            // Any progress callback marks the task as downloading (10), which makes
            // prepareDownload leave it alone.
            UpdateDownload.this.state = 10;
            return true;
        }

        @Override // com.tencent.qqmusic.qzdownloader.DownloadServiceListener
        public void handleState(int newState) {
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[763] >> 6) & 1) > 0) {
                // Only the hook; state changes from the service do nothing else here.
                SwordProxy.proxyOneArg(newState, this, 39711);
            }
        }

        @Override // com.tencent.qqmusic.qzdownloader.DownloadServiceListener
        public void onFinish(int resultCode, int responseCode, int errorCode, Bundle bundle) {
            boolean z = false;
            // The nested ternary reduces to testing bit 0 of switches4[764].
            if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[764] & 1) > 0 ? 1 : ((SwordSwitches.switches4[764] & 1) == 0 ? 0 : -1)) > 0) {
                z = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resultCode), Integer.valueOf(responseCode), Integer.valueOf(errorCode), bundle}, this, 39713).isSupported;
            }
            // Only resultCode 0 counts as success; any other code leaves state and listeners
            // untouched.
            if (!z && resultCode == 0) {
                // State 40 is set before the install dialog is shown, so a later prepareDownload
                // keeps the file instead of clearing it.
                UpdateDownload.this.state = 40;
                UpdateDownload.this.notifyDownloadFinished(UpdateDownload.this.apkFileName, true);
                UpdateDownload.this.refreshState();
                UpdateDownload.this.showInstallDialog();
            }
        }

        @Override // com.tencent.qqmusic.qzdownloader.DownloadServiceListener
        public void onUnFinish(int resultCode, int responseCode, int errorCode, Bundle bundle) {
            boolean z = false;
            if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[764] >> 1) & 1) > 0 ? 1 : (((SwordSwitches.switches4[764] >> 1) & 1) == 0 ? 0 : -1)) > 0) {
                z = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(resultCode), Integer.valueOf(responseCode), Integer.valueOf(errorCode), bundle}, this, 39714).isSupported;
            }
            // A failed download reports through notifyDownloadFailed and returns to idle (0) but
            // keeps byte counts and the directory; startDownload resets the counts on the next
            // attempt.
            if (!z) {
                UpdateDownload.this.refreshState();
                UpdateDownload.this.notifyDownloadFailed();
                UpdateDownload.this.state = 0;
            }
        }
    };
    /**
     * Directory for the APK, taken from NewFilePathConfig's APK path in resetState; paths are
     * built either by appending apkFileName to it as a string or with new File(fileDir, name).
     */
    private String fileDir;
    /**
     * Forced updates hide the dialog's close button, keep the dialog open after install is tapped,
     * and bypass the show limit.
     */
    private boolean forceUpdate = false;
    /**
     * When true the install dialog shows regardless of how many times it was already shown.
     */
    private boolean fromUser = false;
    /**
     * Last progress value reported to the interface, compared in onDownloading; neither resetState
     * nor startDownload resets it.
     */
    private int lastProgress = 0;
    private String progressText;
    /**
     * Serializes startDownload on one instance so two calls cannot start tasks and overwrite
     * taskId at once.
     */
    private final Object requestLock = new Object();
    private int state;
    /**
     * Id returned by DownloadProxyService.startDownload, used by cancelDownload; -1 until a task
     * is started.
     */
    private int taskId = -1;
    private long totalBytes;
    private String url;
    /**
     * Monitor that notifyWaiters and signalDownloadReady wake with notifyAll.
     */
    private final Object waitLock = new Object();

    /**
     * Static, so one listener is shared by every UpdateDownload instance; it is set through
     * setDownloadApkInterface.
     */
    private static DownloadApkInterface downloadApkInterface;
    /**
     * installApk runs chmod only for directories beginning with this prefix.
     */
    public static String dataDirPrefix = "/data/";

    /**
     * Checks only that the file named by getApkFileName(url) exists in dir, without checking its
     * content; a null or empty url or dir returns false.
     */
    public static boolean hasDownloadedFile(String url, String dir) {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[765] >> 1) & 1) > 0 ? 1 : (((SwordSwitches.switches4[765] >> 1) & 1) == 0 ? 0 : -1)) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, dir}, null, 39722);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dir)) {
            return false;
        }
        File file = new File(dir, getApkFileName(url));
        if (!file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Keeps the name Util4File.getFileName derives from the URL when it ends in ".apk", else falls
     * back to a fixed name.
     */
    public static String getApkFileName(String url) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[764] >> 7) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(url, null, 39720);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        String fileName = Util4File.getFileName(url);
        if (fileName != null) {
            // length-4 is where a ".apk" suffix would start: for "a.apk" it is 1 and substring(1,
            // 5) is ".apk"; a name shorter than four characters gives a negative value and the
            // default name.
            int length = fileName.length() - 4;
            if (length >= 0 && fileName.substring(length, fileName.length()).equals(".apk")) {
                return fileName;
            }
        }
        return "qqmusiccar_android.apk";
    }

    /**
     * Takes the application context and sets all counters through resetState, which also resolves
     * fileDir.
     */
    public UpdateDownload() {
        this.context = MusicApplication.getContext();
        resetState();
    }

    /**
     * Returns the object to idle: counts 0, no task, no cached progress, state 0, and fileDir
     * re-read from the configured path.
     */
    private void resetState() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[764] >> 2) & 1) > 0 && SwordProxy.proxyOneArg(null, this, 39715).isSupported) {
            return;
        }
        this.totalBytes = 0;
        this.downloadedBytes = 0;
        this.taskId = -1;
        this.cachedProgress = -1;
        this.progressText = null;
        this.cachedProgressText = null;
        this.state = 0;
        this.fileDir = NewFilePathConfig.INSTANCE.getApkPath().getPath();
        MLog.d("UpgradeManager", "mFileDir = " + this.fileDir);
    }

    /**
     * Installs the downloaded file; if the file at fileDir/apkFileName is gone, it only logs and
     * returns.
     */
    public void installApk() {
        boolean z = false;
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[766] >> 1) & 1) > 0) {
            z = SwordProxy.proxyOneArg(null, this, 39730).isSupported;
        }
        if (!z) {
            File file = new File(this.fileDir, this.apkFileName);
            if (!file.exists()) {
                MLog.e("UpgradeManager", "FILENAME:" + this.apkFileName);
                return;
            }
            // chmod 644 gives every user read access to the file; start() launches the command
            // without waiting for it to finish.
            if (this.fileDir.startsWith(dataDirPrefix)) {
                ProcessBuilder processBuilder = new ProcessBuilder("chmod", "644", this.fileDir + this.apkFileName);
                try {
                    processBuilder.start();
                } catch (IOException e) {
                    MLog.e("UpgradeManager", e);
                }
            }
            MLog.e("UpgradeManager", "FILENAME:" + file.getAbsolutePath());
            try {
                // Building the intent and starting the activity share one catch, so a failure of
                // either is only logged.
                Intent intent = UpdateUtilKt.createInstallIntent(MusicApplication.getContext(), file.getAbsolutePath());
                refreshState();
                this.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                MLog.i("UpgradeManager", e.toString());
            }
        }
    }

    /**
     * Wakes every thread waiting on waitLock; onDownloadProgressChanged calls it whenever
     * downloadedBytes changes.
     */
    public void notifyWaiters() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[765] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39727).isSupported) {
            synchronized (this.waitLock) {
                this.waitLock.notifyAll();
            }
        }
    }

    /**
     * Unlike hasDownloadedFile, this also compares the file's MD5 with md5 using String.equals, so
     * a difference in letter case or a null md5 gives false.
     */
    public static boolean isApkDownloaded(String url, String md5) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[765] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{url, md5}, null, 39723);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        String apkFileName = getApkFileName(url);
        String path = NewFilePathConfig.INSTANCE.getApkPath().getPath();
        // The path is the configured directory path and the file name joined by plain
        // concatenation.
        boolean exists = new File(path + apkFileName).exists();
        if (exists) {
            String fileMd5FromPath = MD5Util.getFileMd5FromPath(path + apkFileName);
            MLog.d("UpgradeManager", "has file " + apkFileName + " and " + fileMd5FromPath + (fileMd5FromPath.equals(md5) ? "=" : "!=") + md5);
            return fileMd5FromPath.equals(md5);
        }
        MLog.d("UpgradeManager", "file not download");
        return exists;
    }

    /**
     * Sets url and apkFileName first, because isDownloadReady reads them, then decides from state
     * whether an existing file is reused.
     */
    public void prepareDownload(String url, String md5) {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[764] >> 6) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, md5}, this, 39719).isSupported) {
            this.apkFileName = getApkFileName(url);
            this.url = url;
            int currentState = this.state;
            // A running download (10) is left alone.
            if (currentState == 10) {
                return;
            }
            // Finished (40): keep the file if it still exists; otherwise clear the directory and
            // return to idle.
            if (currentState == 40) {
                if (!isDownloadReady()) {
                    clearDirectory(this.fileDir);
                    resetState();
                    return;
                }
                return;
            }
            // Idle or failed: a file that is missing or fails the MD5 check is deleted along with
            // everything else in the directory.
            if (!isDownloadReady() || !isApkDownloaded(url, md5)) {
                clearDirectory(this.fileDir);
                return;
            }
            // A verified file counts as finished: totalBytes becomes its length and cachedProgress
            // 10000 pins getProgress at 100%.
            this.state = 40;
            this.totalBytes = new File(this.fileDir, this.apkFileName).length();
            this.cachedProgress = 10000;
        }
    }

    /**
     * Asks the service to cancel taskId, logging any exception, and clears the directory through
     * abortAndClear even when the cancel call throws.
     */
    public void cancelDownload() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[767] >> 1) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39738).isSupported) {
            try {
                DownloadProxyService.cancelDownload(MusicApplication.getContext(), this.taskId);
            } catch (Exception e) {
                MLog.e("UpgradeManager", "jsmith doCancel() RemoteException");
            }
            abortAndClear();
        }
    }

    /**
     * Reads this.url and this.fileDir, so it only answers for a URL already set by startUpdate or
     * prepareDownload; with no URL it returns false.
     */
    public boolean isDownloadReady() {
        if (SwordSwitches.switches4 != null && (((SwordSwitches.switches4[765]) & 1) > 0 ? 1 : (((SwordSwitches.switches4[765]) & 1) == 0 ? 0 : -1)) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39721);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return hasDownloadedFile(this.url, this.fileDir);
    }

    /**
     * Clears counts and cached progress but not state or fileDir, then runs under requestLock; a
     * null or empty URL, or one ending in "/", starts nothing.
     */
    public void startDownload(final boolean downloaded) {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[765] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(Boolean.valueOf(downloaded), this, 39724).isSupported) {
            this.totalBytes = 0;
            this.downloadedBytes = 0;
            this.taskId = -1;
            this.cachedProgress = -1;
            this.progressText = null;
            this.cachedProgressText = null;
            synchronized (this.requestLock) {
                if (!(this.url == null || this.url.length() == 0)) {
                    if (!this.url.endsWith("/")) {
                        // For a fresh download the directory is emptied first, so only the new
                        // file remains.
                        if (!downloaded) {
                            clearDirectory(this.fileDir);
                            try {
                                RequestMsg requestMsg = new RequestMsg(this.url);
                                MLog.e("UpgradeManager", "jsmith PATH:" + this.fileDir + this.apkFileName);
                                requestMsg.cancelled = true;
                                // The target path is fileDir + apkFileName and the listener
                                // receives the service's callbacks; the returned id is kept for
                                // cancelDownload.
                                this.taskId = DownloadProxyService.startDownload(MusicApplication.getContext(), requestMsg, 3, this.fileDir + this.apkFileName, this.downloadListener);
                            } catch (Exception e) {
                                MLog.e("UpgradeManager", "jsmith doDownLoad() RemoteException");
                                try {
                                    // If the start call throws, taskId may still be -1 when it is
                                    // passed to pauseDownload.
                                    DownloadProxyService.pauseDownload(MusicApplication.getContext(), this.taskId);
                                } catch (Exception e1) {
                                    MLog.e("UpgradeManager", "jsmith doDownLoad() RemoteException");
                                }
                            }
                            MLog.i("UpgradeManager", "jsmith notification");
                            // Posted to the main thread right after the start request rather than
                            // on completion; it leads to signalDownloadReady.
                            JobDispatcher.doOnMain(() -> onDownloadFinishedCheck());
                        } else {
                            // The file is already on disk: go straight to the finished path.
                            this.downloadListener.onFinish(0, 0, 0, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records url, file name and the two dialog flags before startDownload, which reads url and
     * apkFileName.
     */
    public void startUpdate(String url, boolean forceUpdate, boolean downloaded, boolean fromUser) {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[764] >> 5) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{url, Boolean.valueOf(forceUpdate), Boolean.valueOf(downloaded), Boolean.valueOf(fromUser)}, this, 39718).isSupported) {
            this.apkFileName = getApkFileName(url);
            this.url = url;
            this.forceUpdate = forceUpdate;
            this.fromUser = fromUser;
            startDownload(downloaded);
        }
    }

    /**
     * Calls onStart of the shared interface and deletes the files in the directory.
     */
    public void abortAndClear() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[767] >> 4) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39741).isSupported) {
            DownloadApkInterface downloadApkInterface2 = downloadApkInterface;
            if (downloadApkInterface2 != null) {
                downloadApkInterface2.onStart();
            }
            clearDirectory(this.fileDir);
        }
    }

    /**
     * Reports failure through the interface's onStart, the same call abortAndClear uses.
     */
    public void notifyDownloadFailed() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[767] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39743).isSupported) {
            DownloadApkInterface downloadApkInterface2 = downloadApkInterface;
            if (downloadApkInterface2 != null) {
                downloadApkInterface2.onStart();
            }
        }
    }

    /**
     * Invoked from applyDownloadedBytes each time the downloaded count changes.
     */
    public void onDownloadProgressChanged() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[765] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39726).isSupported) {
            notifyWaiters();
        }
    }

    /**
     * On success the interface gets onCancel, otherwise onStart; fileName is only passed on to the
     * hook.
     */
    public void notifyDownloadFinished(String fileName, boolean success) {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[767] >> 2) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{fileName, Boolean.valueOf(success)}, this, 39739).isSupported) {
            MLog.e("UpgradeManager", "downloadFINISH");
            DownloadApkInterface downloadApkInterface2 = downloadApkInterface;
            if (downloadApkInterface2 != null) {
                if (success) {
                    downloadApkInterface2.onCancel();
                } else {
                    downloadApkInterface2.onStart();
                }
            }
        }
    }

    /**
     * Returns 0 for idle, 10 for downloading or 40 for finished, as set in this class.
     */
    public int getState() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[765] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39725);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.state;
    }

    public void refreshState() {
        // Only the patch hook; there is no local work here.
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[767] >> 3) & 1) > 0) {
            SwordProxy.proxyOneArg(null, this, 39740);
        }
    }

    /**
     * Deletes the direct entries of dir; listFiles gives null for a missing path or a
     * non-directory, so nothing happens. File.delete fails on non-empty subdirectories, and its
     * result is ignored.
     */
    public static void clearDirectory(String dir) {
        if (SwordSwitches.switches4 == null || (((SwordSwitches.switches4[767]) & 1) > 0 ? 1 : (((SwordSwitches.switches4[767]) & 1) == 0 ? 0 : -1)) <= 0 || !SwordProxy.proxyOneArg(dir, null, 39737).isSupported) {
            File[] listFiles = new File(dir).listFiles();
            if (listFiles != null && listFiles.length != 0) {
                for (int i = 0; i < listFiles.length; i++) {
                    if (listFiles[i].exists()) {
                        listFiles[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Wakes waiters on waitLock, then calls onFinish of the shared interface.
     */
    public void signalDownloadReady() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[767] >> 5) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39742).isSupported) {
            synchronized (this.waitLock) {
                this.waitLock.notifyAll();
            }
            DownloadApkInterface downloadApkInterface2 = downloadApkInterface;
            if (downloadApkInterface2 != null) {
                downloadApkInterface2.onFinish();
            }
        }
    }

    // Progress on a 0..10000 scale.
    public int getProgress() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[766] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39736);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        // A cached value, such as 10000 from prepareDownload, takes precedence over the byte
        // counts until a count changes.
        if (this.cachedProgress >= 0) {
            return this.cachedProgress;
        }
        // An unknown total gives 0, which also avoids division by zero.
        if (this.totalBytes == 0) {
            return 0;
        }
        // Byte counts at or past the total clamp to 10000.
        if (this.totalBytes <= this.downloadedBytes) {
            return 10000;
        }
        // downloadedBytes is long, so the product cannot overflow int: 2,500,000 of 10,000,000
        // bytes gives 25,000,000,000 / 10,000,000 = 2500, which is 25%.
        return (int) ((this.downloadedBytes * 10000) / this.totalBytes);
    }

    public String getProgressText() {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[766] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 39734);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The formatted text is cached until applyDownloadedBytes or applyTotalBytes clears it.
        if (this.progressText == null) {
            this.progressText = DownloadConfig.formatPercent(getProgress(), 10000);
        }
        return this.progressText;
    }

    /**
     * startDownload posts this to the main thread.
     */
    private void onDownloadFinishedCheck() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[767] >> 7) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39744).isSupported) {
            signalDownloadReady();
        }
    }

    /**
     * An unchanged count does nothing; a new count wakes waiters first, then clears cached
     * progress and text.
     */
    private void applyDownloadedBytes(long bytes) {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[766] >> 2) & 1) <= 0 || !SwordProxy.proxyOneArg(Long.valueOf(bytes), this, 39731).isSupported) {
            if (bytes != this.downloadedBytes) {
                this.downloadedBytes = bytes;
                onDownloadProgressChanged();
                this.cachedProgress = -1;
                this.progressText = null;
                this.cachedProgressText = null;
            }
        }
    }

    /**
     * Returns true only when the total changed, after clearing cached progress and text;
     * onDownloading ignores the result.
     */
    private boolean applyTotalBytes(long bytes) {
        if (SwordSwitches.switches4 != null && ((SwordSwitches.switches4[766] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Long.valueOf(bytes), this, 39733);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (bytes == this.totalBytes) {
            return false;
        }
        this.totalBytes = bytes;
        this.cachedProgress = -1;
        this.progressText = null;
        this.cachedProgressText = null;
        return true;
    }

    private void showInstallDialog() {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[766]) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39729).isSupported) {
            // MusicPreferences keeps the number of install dialogs already shown. The dialog
            // appears while that number is below UpdateManager's limit, or whenever the user
            // started the update or it is forced; with limit 3, count 3 and neither flag, nothing
            // is shown.
            final int currentAlertVersionInstallTimes = MusicPreferences.getInstance().getCurrentAlertVersionInstallTimes();
            MLog.d("UpgradeManager", "showInstall ? " + currentAlertVersionInstallTimes + " >= " + UpdateManager.getInstance().getInstallShowTimes() + " and fromUser=" + this.fromUser + " and isForce=" + this.forceUpdate);
            if (currentAlertVersionInstallTimes < UpdateManager.getInstance().getInstallShowTimes() || this.fromUser || this.forceUpdate) {
                JobDispatcher.doOnMain(new Runnable() {

                    // Installs, then dismisses the dialog only when the update is not forced, so a
                    // forced dialog stays up.
                    private void onInstallClick(DialogInterface dialogInterface, int which) {
                        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[769] >> 7) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{dialogInterface, Integer.valueOf(which)}, this, 39760).isSupported) {
                            UpdateDownload.this.installApk();
                            if (!UpdateDownload.this.forceUpdate) {
                                dialogInterface.dismiss();
                            }
                        }
                    }

                    @Override // java.lang.Runnable
                    public void run() {
                        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[769] >> 6) & 1) <= 0 || !SwordProxy.proxyOneArg(null, this, 39759).isSupported) {
                            // Without a top activity nothing is shown and the count is not raised.
                            Activity topActivity = ActivityUtils.getTopActivity();
                            if (topActivity != null) {
                                // The count is raised before the dialog shows, from the value read
                                // when the job was posted.
                                MusicPreferences.getInstance().setCurrentAlertVersionInstallTimes(currentAlertVersionInstallTimes + 1);
                                // The close button is visible only when the update is not forced.
                                new InstallDialog(topActivity, UpdateManager.getInstance().getDesc(), UpdateDownload.this.forceUpdate,
                                        (dialogInterface, which) -> onInstallClick(dialogInterface, which))
                                        .setCloseVisible(UpdateDownload.this.forceUpdate ^ true).showWithDuplicateCheck(topActivity, true, 17);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the static listener shared by all instances; null turns the callbacks off.
     */
    public static void setDownloadApkInterface(DownloadApkInterface listener) {
        if (SwordSwitches.switches4 == null || ((SwordSwitches.switches4[764] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(listener, null, 39716).isSupported) {
            downloadApkInterface = listener;
        }
    }
}
