/*
 * Deletes cache folder contents, measures their size, and gathers and uploads log files.
 * clearFolder deletes a folder's unfiltered direct children through the recursive clearFile and
 * returns the bytes freed, while computeFileSize and computeFolderSize total sizes without
 * deleting. Log uploads are queued with JobDispatcher.doOnBackground, and the background step
 * falls back to collectLogFiles when it has no files. collectLogFiles may need the context stored
 * by setContext, so setContext should run first. Each method first tests a SwordSwitches bit and
 * returns the SwordProxy result when that call is supported.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.config.NewFilePathConfig;
import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.LogFileData;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.logging.MLogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.MusicApplication;
import com.tencent.qqmusiccar.business.clearcache.ClearCacheDealer;
import com.tencent.qqmusiccar.business.feedback.UploadLogs;
import com.tencent.qqmusiccommon.util.JobDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainUtil4File {

    /**
     * Set by setContext and read only by collectLogFiles, when neither configured log directory is
     * usable; a null value there throws a NullPointerException.
     */
    private static Context appContext;

    public static long clearFolder(String folder, boolean clearSongFile, ClearCacheDealer.FileFilter fileFilter) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1371] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{folder, Boolean.valueOf(clearSongFile), fileFilter}, null, 33375);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        long deleteSize = 0;
        MLog.i("Util4File", "[clearFolderFile1] dir=" + folder + " includeSong=" + clearSongFile);
        // Null or empty names, guarded song folders, missing paths, non-directories and folders
        // with no entries all return 0 without deleting anything.
        if (folder == null) {
            return deleteSize;
        }
        int len = folder.length();
        if (len == 0) {
            return deleteSize;
        }
        // The song-folder guard applies only when clearSongFile is false; passing true deletes
        // even from folders ending in "qqmusic" or "song".
        if (!clearSongFile && isDangerousFolder(folder)) {
            MLog.e("Util4File", "[clearFolderFile1] isDangerousFolder");
            return deleteSize;
        }
        try {
            QFile file = new QFile(folder);
            if (!file.exists() || !file.isDirectory()) {
                MLog.e("Util4File", "[clearFolderFile1] dir is no exists : " + folder);
                return deleteSize;
            }
            QFile[] qFiles = file.listFiles();
            if (qFiles == null || qFiles.length <= 0) {
                MLog.e("Util4File", "[clearFolderFile1] dir listFiles is null : " + folder);
                return deleteSize;
            }
            // The filter is applied only to these direct children; a child directory that passes
            // is removed with everything inside it, unfiltered. An exception stops the loop, and
            // the bytes counted so far are returned.
            for (QFile qFile : qFiles) {
                if (qFile != null && qFile.exists()
                        && !fileFilter.accept(qFile.getAbsolutePath())) {
                    deleteSize += clearFile(qFile);
                }
            }
        } catch (Exception e) {
            MLog.e("Util4File", e);
        }
        return deleteSize;
    }

    private static long clearFile(QFile file) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1371] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(file, null, 33376);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        long deleteSize = 0;
        // A directory contributes only the sizes of the files deleted beneath it; its own deletion
        // result is not checked and adds nothing.
        if (file.isDirectory()) {
            String[] list = file.list();
            for (int i = 0; list != null && i < list.length; i++) {
                deleteSize += clearFile(new QFile(file.getFile(), list[i]));
            }
            file.deleteFile();
        } else {
            // The length is read before deleting, since the file is gone afterwards, and it is
            // counted only when deleteFile succeeds.
            long fileLen = file.length();
            if (!file.deleteFile()) {
                MLog.e("Util4File", "[clearFolderFile1] deleteDir file error: " + file);
            } else {
                deleteSize = fileLen;
            }
        }
        return deleteSize;
    }

    public static long computeFileSize(QFile file, ClearCacheDealer.FileFilter fileFilter, boolean clearSongFile) throws Exception {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1371] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{file, fileFilter, Boolean.valueOf(clearSongFile)}, null, 33373);
            if (result.isSupported)
                return ((Long) result.result).longValue();
        }
        // Unwraps the QFile and delegates to computeFolderSize with the same filter and flag.
        return computeFolderSize(file.getFile(), fileFilter, clearSongFile);
    }

    public static long computeFolderSize(File dir, ClearCacheDealer.FileFilter fileFilter, boolean clearSongFile) throws Exception {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1371] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{dir, fileFilter, Boolean.valueOf(clearSongFile)}, null, 33374);
            if (result.isSupported) {
                return ((Long) result.result).longValue();
            }
        }
        if (dir == null) {
            return 0L;
        }
        long totalSize = 0L;
        try {
            File[] children = dir.listFiles();
            if (children == null || children.length <= 0) {
                return 0L;
            } else {
                // Looks only at direct children. A subdirectory adds its whole
                // Util4File.getDirSize only when clearSongFile is true and is never filtered,
                // while a plain file adds its length unless the filter accepts it. Despite the
                // throws clause, exceptions are caught below and the partial total is returned.
                for (int j = 0; j < children.length; j++) {
                    if (children[j].isDirectory()) {
                        if (clearSongFile) {
                            totalSize += Util4File.getDirSize(children[j]);
                        }
                    } else if (!fileFilter.accept(children[j].getAbsolutePath())) {
                        totalSize += children[j].length();
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("ClearCacheFragment", e.getMessage());
        }
        return totalSize;
    }

    public static void collectLogFiles(List<File> uploadlist) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1372] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(uploadlist, null, 33381);
            if (result.isSupported) {
                return;
            }
        }
        // Picks the first usable directory: the configured log dir, then NewFilePathConfig's log
        // path if non-empty, then the app-private "log" directory. A directory is usable if it
        // exists, is a directory and is writable.
        String logFilePath = QQMusicConfig.getLogDir();
        File logFileDir = new File(logFilePath);
        if (!logFileDir.exists() || !logFileDir.isDirectory() || !logFileDir.canWrite()) {
            String logPath = NewFilePathConfig.INSTANCE.getLogPath().getPath();
            if (!TextUtils.isEmpty(logPath)) {
                logFileDir = new File(logPath);
                if (!logFileDir.exists() || !logFileDir.isDirectory() || !logFileDir.canWrite()) {
                    // getDir creates the directory when it is absent, so this last fallback
                    // normally exists for the listing below.
                    logFileDir = appContext.getDir("log", Context.MODE_PRIVATE);
                }
            } else {
                logFileDir = appContext.getDir("log", Context.MODE_PRIVATE);
            }
        }
        if (logFileDir.exists() && logFileDir.isDirectory()) {
            File[] files = logFileDir.listFiles();
            if (files != null && files.length > 0) {
                // Every entry is appended, subdirectories included, and the list is not cleared
                // first, so entries already in it stay.
                for (File file : files) {
                    MLog.d("Util4File", "upload log " + file.getAbsolutePath());
                    uploadlist.add(file);
                }
            }
        }
        // The system ANR trace file is also added when present, so even an empty log directory can
        // yield one file.
        File anrFile = new File("/data/anr/traces.txt");
        if (anrFile.exists()) {
            uploadlist.add(anrFile);
        }
    }

    public static boolean isDangerousFolder(String dir) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && (switches3[1372] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(dir, null, 33377);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Suffix match on the raw string, so "/sdcard/mysong" also counts; a null dir throws.
        if (dir.endsWith("qqmusic") || dir.endsWith("qqmusic/") || dir.endsWith("song") || dir.endsWith("song/")) {
            MLog.e("Util4File", "[clearFolderFile] warning!!!! try to delete song file");
            MLog.e("Util4File", "[clearFolderFile] warning!!!! try to delete song file");
            MLog.e("Util4File", "[clearFolderFile] warning!!!! try to delete song file");
            return true;
        }
        return false;
    }

    private static void uploadLogFiles(ArrayList<File> uploadlist, Handler uploadHandler, String extraMsg) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1372] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uploadlist, uploadHandler, extraMsg}, null, 33382);
            if (result.isSupported) {
                return;
            }
        }
        // An empty list means upload everything, so collectLogFiles fills it. If nothing is found,
        // the handler gets message 2 instead of an upload.
        if (uploadlist.isEmpty()) {
            collectLogFiles(uploadlist);
        }
        if (uploadlist.size() > 0) {
            UploadLogs.upload(uploadlist, uploadHandler, extraMsg);
        } else if (uploadHandler != null) {
            uploadHandler.sendEmptyMessage(2);
        }
    }

    private static void uploadTodayLogs(Handler uploadHandler, String extraMsg) {

        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1372] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uploadHandler, extraMsg}, null, 33383);
            if (result.isSupported) {
                return;
            }
        }

        ArrayList<LogFileData> mLogFileDatas = new ArrayList<>();
        File directory = new File(QQMusicConfig.getLogDirOrDefault(MusicApplication.getContext()));
        MLogUtil.collectFiles(directory, mLogFileDatas);
        ArrayList<File> fileList = new ArrayList<>();
        for (LogFileData data : mLogFileDatas) {
            // Keeps groups dated today or yesterday: a date of yesterday 10:00 plus 86400000 ms
            // (24 hours) is today 10:00, so DateUtils.isToday accepts it.
            if (DateUtils.isToday(data.getDate())
                    || DateUtils.isToday(data.getDate() + 86400000L)) {
                MLog.d("Util4File", "find today log file:" + data.getDate());
                fileList.addAll(data.getFileList());
            }
        }
        // With no recent logs, falls back to every log that collectLogFiles finds, which may need
        // the context from setContext.
        if (fileList.isEmpty()) {
            collectLogFiles(fileList);
            MLog.d("Util4File", "upload all log size=" + fileList.size());
        }
        if (fileList.size() > 0) {
            UploadLogs.upload(fileList, uploadHandler, extraMsg);
        } else if (uploadHandler != null) {
            uploadHandler.sendEmptyMessage(2);
        }
    }

    public static void setContext(Context context) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1371] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(context, null, 33372);
            if (result.isSupported) {
                return;
            }
        }
        appContext = context;
    }

    public static void uploadLogs(ArrayList<File> uploadlist, android.os.Handler uploadHandler) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1372] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uploadlist, uploadHandler}, null, 33378);
            if (result.isSupported) {
                return;
            }
        }
        // Same as uploadLogsAsync with an empty extra message.
        uploadLogsAsync(uploadlist, uploadHandler, "");
    }

    public static void uploadLogsAsync(ArrayList<File> uploadlist, Handler uploadHandler, String extraMsg) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1372] >> 3) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uploadlist, uploadHandler, extraMsg}, null, 33380);
            if (result.isSupported) {
                return;
            }
        }
        // Returns at once. The list is read later on the background thread and filled there when
        // empty, so the caller should not change it after this call.
        JobDispatcher.doOnBackground(() -> uploadLogFiles(uploadlist, uploadHandler, extraMsg));
    }

    public static void uploadTodayLogsAsync(Handler uploadHandler, String extraMsg) {
        byte[] switches3 = SwordSwitches.switches3;
        if (switches3 != null && ((switches3[1372] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{uploadHandler, extraMsg}, null, 33379);
            if (result.isSupported) {
                return;
            }
        }
        // Returns at once; collection and upload both run on the background thread.
        JobDispatcher.doOnBackground(() -> uploadTodayLogs(uploadHandler, extraMsg));
    }
}
