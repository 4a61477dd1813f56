/*
 * Wraps a java.io.File and adds file and directory creation that retries twice, logs failures and
 * then, when useFallbackPath allows, retries once on a swapped-in file. createFile and mkdirs are
 * the entry points. createNewFile hands existing directories to mkdirsWithRetry, and both methods
 * share the fallbackApplied and retryCount fields, which limit the fallback step per instance. The
 * remaining methods forward to the wrapped File: exists and isDirectory turn exceptions into
 * false, and isCacheFile and isTmpFile classify paths by substring.
 */
package com.tencent.qqmusic.qplayer.qqmusiccommon;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ProcessUtils;
import com.tencent.qqmusic.innovation.common.util.Util4Common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QFile {
    private static final String TAG = "QFile";

    /**
     * Stays null when the String constructor gets null or new File throws. The forwarding methods
     * then throw NullPointerException, while isCacheFile and isTmpFile check for null first.
     */
    private File file;
    private boolean fallbackApplied = false;
    private int retryCount = 0;
    /**
     * Set when the given path is empty; both creation methods then skip the fallback step.
     */
    private boolean pathIsUri = false;

    public QFile(String filePath) {
        if (filePath != null) {
            try {
                file = new File(filePath);
            } catch (Throwable e) {
                MLog.e(TAG, e);
            }
        }
        pathIsUri = Util4Common.isTextEmpty(filePath);
    }

    public QFile(@NonNull File file) {
        this.file = file;
        pathIsUri = Util4Common.isTextEmpty(file.getPath());
    }

    /**
     * Returns false, so the fallback branches in createNewFile and mkdirsWithRetry keep the
     * current file, and their result comes from the retry loops alone.
     */
    private boolean useFallbackPath() {
        return false;
    }

    @Nullable
    private QFile[] toQFiles(File[] files) {
        // A null array, which File.listFiles gives for a non-directory or unreadable path, is
        // passed on as null. Null entries are dropped, so the result can be shorter than the
        // input.
        if (files == null) {
            return null;
        }
        List<QFile> qFiles = new ArrayList<QFile>(files.length);
        for (File file : files) {
            if (file != null) {
                qFiles.add(new QFile(file));
            }
        }
        return qFiles.toArray(new QFile[qFiles.size()]);
    }

    /**
     * 创建文件。创建文件时，若文件所在的目录不存在，会自动创建目录.
     * 对于已经存在的相同文件，会删掉然后重新创建；
     * 如果文件无法创建，则尝试获取fallbackFile并创建
     *
     * @return 是否创建成功
     */
    public boolean createFile() {
        return createNewFile(true);
    }

    public boolean createNewFile(boolean tryFallbackOnError) {
        // 遍历循环2次，保障创建文件!
        int retryTimes = 2;
        boolean shouldRetry = false;
        boolean createdSuccess = false;
        if (file.isDirectory()) {
            return mkdirsWithRetry(tryFallbackOnError);
        }

        // Each pass either deletes an existing file or creates missing parent folders, then tries
        // File.createNewFile. A failed delete skips creation for that pass. If the file appears
        // between exists and createNewFile, pass one fails and pass two deletes and recreates it.
        for (int i = 0; i < retryTimes; i++) {
            // 判断文件是否存在
            boolean isFileExists = file.exists();
            MLog.i(TAG, "createNewFile isFileExists:" + isFileExists);
            // 存在就删除已有文件
            File parentFile = file.getParentFile();
            if (isFileExists) {
                try {
                    boolean isOldFileDeleted = file.delete();
                    MLog.i(TAG, "[createNewFile] old file deleted!");
                    shouldRetry = isOldFileDeleted;
                } catch (Exception e) {
                    MLog.e(TAG, "[createNewFile] failed to delete old file!", e);
                    shouldRetry = false;
                }
            } else {
                //创建父文件夹
                shouldRetry = true;
                if (parentFile != null) {
                    try {
                        // The mkdirs result is ignored; a parent that is still missing shows up as
                        // an IOException from createNewFile below.
                        parentFile.mkdirs();
                    } catch (Exception e) {
                        MLog.e(TAG, e);
                    }
                } else {
                    MLog.e(TAG, "parentFile is null");
                }
            }

            // 创建新文件
            createdSuccess = false;
            if (shouldRetry) {
                try {
                    createdSuccess = file.createNewFile();
                } catch (IOException e) {
                    MLog.e(TAG, "createNewFile failed " + e.getMessage() + " path is " + file.getAbsolutePath());
                    createdSuccess = false;
                }
            }

            // 如果创建成功了那么直接返回!
            if (createdSuccess) {
                return true;
            }
        }
        // 如果这个文件没有创建成功，而且允许使用fallback，那么再次用fallback目录创建
        if (!pathIsUri && tryFallbackOnError && !fallbackApplied && retryCount < 3) {
            retryCount++;
            File oldFile = file;
            if (useFallbackPath()) {
                this.fallbackApplied = true;
                if (!createNewFile(false)) {
                    this.file = oldFile;
                } else {
                    createdSuccess = true;
                }
            }
        }

        return createdSuccess;
    }

    public boolean delete() {
        MLog.i(TAG, "[delete] " + getPath());
        // This branch only logs; cache and tmp files are deleted the same way as any other file.
        if (isCacheFile() || isTmpFile()) {
            MLog.i(TAG, "[delete] ");
        }
        return file.delete();
    }

    public boolean exists() {
        try {
            return file.exists();
        } catch (Exception ignored) {
            return false;
        }
    }

    public String getPath() {
        // Directories get a trailing separator, e.g. /sdcard/a becomes /sdcard/a/. isCacheFile
        // relies on this to match a folder named song against /song/.
        if (file.isDirectory()) {
            return Util4File.ensureTrailingSeparator(file.getAbsolutePath());
        } else {
            return file.getAbsolutePath();
        }
    }

    public String getAbsolutePath() {
        return file.getAbsolutePath();
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String getParentPath() {
        return Util4File.ensureTrailingSeparator(file.getParent());
    }

    @Nullable
    public QFile getParentFile() {
        File parentFile = file.getParentFile();
        return parentFile != null ? new QFile(parentFile) : null;
    }

    public boolean isDirectory() {
        try {
            return file.isDirectory();
        } catch (Exception ignored) {
            return false;
        }
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isCacheFile() {
        if (file != null) {
            String path = getPath();
            // Paths containing checktmp or sdtest, or ending in tmp, are excluded first. For
            // example, /sdcard/qqmusic/cache/a.mp3 is a cache file, but
            // /sdcard/qqmusic/cache/a.tmp is not.
            if (!path.contains("checktmp") && !path.contains("sdtest") && !path.endsWith("tmp") && !TextUtils.isEmpty(path)) {
                if (path.contains("/song/") || path.contains("/qqmusic/cache/") || path.contains("/files/oltmp/")) {
                    return true;
                }
            }
        }
        return false;
    }

    public long length() {
        return file.length();
    }

    @Nullable
    public QFile[] listFiles() {
        return toQFiles(file.listFiles());
    }

    public boolean mkdirs() {
        return mkdirsWithRetry(true);
    }

    public boolean mkdirsWithRetry(boolean tryFallbackOnError) {
        boolean isSuccess = false;
        int retryTimes = 2;
        // 在指定目录和fallback目录分别尝试创建两次！
        for (int i = 0; i < retryTimes; ++i) {
            try {
                if (file.isDirectory()) {
                    return true;
                }
                file.mkdirs();
                if (file.isDirectory()) {
                    return true;
                }
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }

        // Same gate as in createNewFile. isSuccess becomes true only through a successful
        // fallback, so getting past the loop otherwise yields false.
        if (!pathIsUri && tryFallbackOnError && !fallbackApplied && retryCount < 3) {
            retryCount++;
            File oldFile = file;
            if (useFallbackPath()) {
                this.fallbackApplied = true;
                if (!mkdirsWithRetry(false)) {
                    // 如果没有创建成功，那么使用回原来的路径。
                    // 如果创建成功了，就用fallback路径！
                    this.file = oldFile;
                } else {
                    isSuccess = true;
                }
            }
        }
        return isSuccess;
    }

    public boolean isTmpFile() {
        // Counts as tmp only in the main process, and only for paths containing /cache/file/tmp/.
        return ProcessUtils.isMainProcess() && file != null && getPath().contains("/cache/file/tmp/");
    }

    @Override
    public String toString() {
        return file.toString();
    }
}
