/*
 * Wraps a java.io.File so that creating directories and files, deleting, renaming, listing and
 * path queries all go through one object, which in several places logs and swallows exceptions
 * instead of throwing them. Every method except the constructors first tests a bit in
 * SwordSwitches.switches5. When that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxy's result and skips its own body. The two creation paths,
 * mkdirsWithRetry and createNewFileWithRetry, make two plain attempts. If both fail, they may call
 * repairStorage and recurse once, sharing the repaired and retryCount state. Listing methods go
 * through wrapFiles, which turns File arrays into QFile arrays.
 */
package com.tencent.qqmusiccommon.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ProcessUtils;
import com.tencent.qqmusic.innovation.common.util.Util4Common;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QFile {

    /**
     * The wrapped file. It is null only when the String constructor gets a null path or File
     * construction throws. isTempFile and isCacheFile test for null, while the other methods use
     * it directly.
     */
    private File file;
    /**
     * Set once repairStorage succeeds during a creation retry. After that, neither mkdirsWithRetry
     * nor createNewFileWithRetry tries repair again on this instance.
     */
    private boolean repaired = false;
    /**
     * Counts repair attempts on this instance. It is incremented before repairStorage is called,
     * so failed repairs count too, and the repair branch runs only while the count is below 3.
     */
    private int retryCount = 0;
    /**
     * Records whether the path given at construction was empty. Repair is never attempted when it
     * is true.
     */
    private boolean pathEmpty = false;

    public QFile(String path) {
        if (path != null) {
            try {
                file = new File(path);
            } catch (Throwable e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "<init>");
                MLog.e("QFile", e);
            }
        }
        // Evaluated on the raw argument outside the null check, so pathEmpty is still set when the
        // path is null.
        pathEmpty = Util4Common.isTextEmpty(path);
    }

    public QFile(@NonNull File file) {
        this.file = file;
        // The File must be non-null, because its path is read here.
        pathEmpty = Util4Common.isTextEmpty(file.getPath());
    }

    public QFile(@Nullable File parent, String child) {
        // With a null parent, java.io.File takes child as the whole path.
        file = new File(parent, child);
        pathEmpty = Util4Common.isTextEmpty(file.getPath());
    }

    public QFile(@Nullable QFile parent, String child) {
        // A null QFile parent becomes a null File parent, so child is then used as given.
        file = new File(parent == null ? null : parent.getFile(), child);
        pathEmpty = Util4Common.isTextEmpty(file.getPath());
    }

    public QFile(String parent, String child) {
        file = new File(parent, child);
        // Unlike the other constructors, this one bases pathEmpty only on parent. An empty parent
        // with a non-empty child still marks the path as empty and disables repair for this
        // instance.
        pathEmpty = Util4Common.isTextEmpty(parent);
    }

    // Storage repair is not available here, so it always reports failure.
    private boolean repairStorage() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[894] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51960);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The only way this returns true is through the proxy result.
        return false;
    }

    public boolean mkdirsOpt(boolean retry) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[892] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(retry, this, 51943);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Passes retry straight through, so false turns off the storage-repair fallback.
        return mkdirsWithRetry(retry);
    }

    public boolean mkdirsPlain() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[892] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51942);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Two create attempts with no repair fallback.
        return mkdirsOpt(false);
    }

    public boolean mkdirs() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[892] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51944);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Unlike mkdirsPlain, this allows the repair fallback after the two plain attempts fail.
        return mkdirsWithRetry(true);
    }

    /**
     * Tries up to two rounds of a directory check, then mkdirs, then the check again, and succeeds
     * as soon as the directory exists. The result of mkdirs() itself is ignored, so a directory made
     * concurrently by another caller still counts as success.
     */
    public boolean mkdirsWithRetry(boolean retryCreate) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[893] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(retryCreate, this, 51945);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An exception from isDirectory or mkdirs is logged, and the next round still runs.
        for (int j = 0; j < 2; j++) {
            try {
                if (file.isDirectory()) {
                    return true;
                }

                file.mkdirs();

                if (file.isDirectory()) {
                    return true;
                }
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "mkdirs");
                MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "mkdirs");
                MLog.e("QFile", e);
            }
        }

        // Repair runs only for a non-empty path, when the caller allows it, when no earlier repair
        // on this object succeeded, and while fewer than three attempts were made. Example: if
        // repairStorage keeps returning false, the first three failing mkdirs() calls each try it
        // and the fourth skips it.
        if (!pathEmpty && retryCreate && !repaired && retryCount < 3) {
            retryCount++;
            File tf = file;
            boolean b = repairStorage();
            if (b) {
                repaired = true;
                // The recursive call passes false, so a repair cannot start inside a repair. If
                // creation still fails, file is reset to the reference saved before the repair.
                if (mkdirsWithRetry(false)) {
                    return true;
                } else {
                    file = tf;
                }
            }
        }
        return false;
    }

    public boolean isTempFile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[896] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51973);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Outside the main process every path counts as not temporary.
        if (!ProcessUtils.isMainProcess()) {
            return false;
        }
        // The absolute path is formatted differently for directories, so whether a directory
        // exists there at call time can change the match.
        return file != null && getAbsolutePath().contains("/cache/file/tmp/");
    }

    public boolean renameTo(QFile other) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[897] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(other, this, 51982);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The log line includes a short caller stack from QQMusicUEConfig.callSimpleStack.
        if (other != null) {
            MLog.i("QFile",
                    "renameTo from = " + getAbsolutePath() + ",to = " + other.getAbsolutePath()
                            + "," + QQMusicUEConfig.callSimpleStack(4));
        }

        if (other != null) {
            // The parent directory is created before renaming, because File.renameTo fails when
            // the target directory is missing. If other has no parent, this step is skipped.
            QFile parent = other.getParentFile();
            if (parent != null) {
                // Passing false means creating the parent never triggers a storage repair. Its
                // result is only logged, so the rename is tried even if it failed.
                MLog.i("QFile", "mkdir result:" + parent.mkdirsWithRetry(false));
            }
            // Returns File.renameTo's result unchanged, so a failed move reports false without an
            // exception.
            return file.renameTo(other.getFile());
        }

        // A null target returns false without touching the file system.
        return false;
    }

    public boolean canRead() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[898] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51992);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return file.canRead();
    }

    public boolean canWrite() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[899] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51997);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return file.canWrite();
    }

    public boolean createNewFile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[893] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51947);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Repair is enabled for this entry point.
        return createNewFileWithRetry(true);
    }

    public boolean createNewFileWithRetry(boolean repairIfFailed) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[893] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(repairIfFailed, this, 51948);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // If a directory already exists at this path, the call is treated as a directory request.
        // mkdirsWithRetry returns true at once for an existing directory.
        if (file.isDirectory()) {
            return mkdirsWithRetry(repairIfFailed);
        }
        // try twice
        for (int i = 0; i < 2; i++) {
            // 判断文件是否存在;
            boolean isFileExists = file.exists();
            MLog.i("QFile", "createNewFile isFileExists:" + isFileExists);
            File parentFile = file.getParentFile();
            boolean willExecuteDelete = false;
            // An existing file is deleted first, because File.createNewFile returns false when the
            // file exists. The delete result decides whether creation is tried in this round.
            if (isFileExists) {
                // 如果文件存在则删除文件
                try {
                    willExecuteDelete = file.delete();
                    MLog.i("QFile", "[createNewFile] old file deleted!");
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "createNewFile");
                    MLog.e("QFile", "[createNewFile] failed to delete old file!", e);
                }
            } else {
                // 确保文件夹存在
                if (parentFile != null) {
                    try {
                        // Its result is ignored. If the parent is still missing, createNewFile
                        // below throws IOException, which is logged and counted as a failed round.
                        parentFile.mkdirs();
                    } catch (Exception e) {
                        MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "createNewFile");
                        MLog.e("QFile", e);
                    }
                } else {
                    MLog.e("QFile", "parentFile is null");
                }
                // A missing file always goes on to creation, even when the parent could not be
                // created.
                willExecuteDelete = true;
            }

            boolean ret = false;
            // Creation is skipped when an existing file could not be deleted, so that round fails.
            // Example: if the file cannot be deleted in either round, both rounds fail and only
            // the repair branch remains.
            if (willExecuteDelete) {
                try {
                    ret = file.createNewFile();
                } catch (IOException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "createNewFile");
                    MLog.e("QFile", "createNewFile failed " + e.getMessage() + " path is " + file
                            .getAbsolutePath());
                }
            }

            if (ret) {
                return true;
            }
        }

        // Same repair fallback as mkdirsWithRetry, using the same repaired and retryCount fields.
        // A repair used up by one method is therefore not available to the other on this instance.
        if (!pathEmpty && repairIfFailed && !repaired && retryCount < 3) {
            retryCount++;
            File tf = file;
            boolean b = repairStorage();
            if (b) {
                repaired = true;
                if (createNewFileWithRetry(false)) {
                    return true;
                } else {
                    file = tf;
                }
            }
        }
        return false;
    }

    public boolean deleteFile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[895] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51962);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        MLog.i("QFile", "[delete] " + getAbsolutePath());
        // For cache or temp paths, the full call stack is also logged before deleting.
        if (isCacheFile() || isTempFile()) {
            MLog.i("QFile", "[delete] " + QQMusicUEConfig.callStack());
        }
        // Returns File.delete's result directly, so a path that is already missing gives false,
        // unlike ensureDeleted.
        return file.delete();
    }

    public boolean ensureDeleted() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[896] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51969);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // An absent path counts as success, so this returns false only when an existing file could
        // not be deleted.
        return !file.exists() || file.delete();
    }

    public boolean exists() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[895] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51961);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Exceptions from the check, such as SecurityException, are logged and reported as not
        // existing.
        try {
            return file.exists();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "exists");
            return false;
        }
    }

    public String getAbsolutePath() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[897] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51977);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Directories go through Util4File.ensureTrailingSeparator, so the same path can give
        // different strings depending on whether it is a directory at call time.
        if (file.isDirectory()) {
            return Util4File.ensureTrailingSeparator(file.getAbsolutePath());
        } else {
            return file.getAbsolutePath();
        }
    }

    public File getFile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[892] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51941);
            if (result.isSupported) {
                return (File) result.result;
            }
        }
        // May return null when the String constructor could not build a File.
        return file;
    }

    public String getName() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[896] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51974);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return file.getName();
    }

    public String getParentPath() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[898] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51989);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // File.getParent returns null for a path with no parent, and that null is passed to
        // ensureTrailingSeparator.
        return Util4File.ensureTrailingSeparator(file.getParent());
    }

    @Nullable
    public QFile getParentFile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[899] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51994);
            if (result.isSupported) {
                return (QFile) result.result;
            }
        }
        // Null when the path has no parent part, for example the bare relative name a.txt.
        File parent = file.getParentFile();
        if (parent != null) {
            return new QFile(parent);
        } else {
            return null;
        }
    }

    public String getPath2() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[897] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51980);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same directory handling as getAbsolutePath, but the path stays relative if it was given
        // as relative.
        if (file.isDirectory()) {
            return Util4File.ensureTrailingSeparator(file.getPath());
        } else {
            return file.getPath();
        }
    }

    public boolean isDirectory() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[896] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51976);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        try {
            // Exceptions are logged and reported as false, the same as in exists.
            return file.isDirectory();
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusiccommon/storage/QFile", "isDirectory");
            return false;
        }
    }

    public boolean isFile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[898] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51990);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return file.isFile();
    }

    public boolean isHidden() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[899] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51996);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return file.isHidden();
    }

    public boolean isCacheFile() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[896] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51971);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (file != null) {
            String path = getAbsolutePath();
            // Paths that contain checktmp or sdtest, or end in tmp, are ruled out before the
            // positive checks. Example: /sdcard/x/song/a.mp3 matches through /song/, but
            // /sdcard/x/song/a.tmp is ruled out by its ending.
            if (!path.contains("checktmp") && !path.contains("sdtest") && !path
                    .endsWith("tmp")) {
                return !TextUtils.isEmpty(path) && (path.contains("/song/") || path
                        .contains("/qqmusic/cache/") || path.contains("/files/oltmp/"));
            }
        }
        return false;
    }

    public long lastModified() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[899] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51995);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return file.lastModified();
    }

    @Override
    public String toString() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[900] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52004);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return file.toString();
    }

    public long length() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[897] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51979);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return file.length();
    }

    public String[] list() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[898] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51991);
            if (result.isSupported) {
                return (String[]) result.result;
            }
        }
        // As with File.list, the result is null when the path is not a directory or an I/O error
        // occurs.
        return file.list();
    }

    /**
     * The returned pathnames will all be concatenated with the path of this abstract
     * pathname, changed to absolute form if necessary, to form the abstract pathnames of the
     * children. The resulting abstract pathnames might not denote existing files, and they might
     * potentially denote themselves (if, say, this abstract pathname denotes a symbolic link to
     * itself).
     */
    @Nullable
    public QFile[] listFiles() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[896] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 51975);
            if (result.isSupported) {
                return (QFile[]) result.result;
            }
        }
        // A null result from File.listFiles stays null after wrapping.
        return wrapFiles(file.listFiles());
    }

    private @Nullable QFile[] wrapFiles(File[] files) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[900] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(files, this, 52002);
            if (result.isSupported) {
                return (QFile[]) result.result;
            }
        }
        // Null input gives null rather than an empty array, so callers must check for null before
        // iterating.
        if (files == null) {
            return null;
        }
        List<QFile> qFileList = new ArrayList<QFile>(files.length);
        for (File f : files) {
            // Null elements are dropped, so the result can be shorter than the input.
            if (f != null) {
                qFileList.add(new QFile(f));
            }
        }
        return qFileList.toArray(new QFile[qFileList.size()]);
    }

    /**
     * The returned pathnames will all be concatenated with the path of this abstract
     * pathname, changed to absolute form if necessary, to form the abstract pathnames of the
     * children. The resulting abstract pathnames might not denote existing files, and they might
     * potentially denote themselves (if, say, this abstract pathname denotes a symbolic link to
     * itself).
     */
    public QFile[] listFilesByFilter(FileFilter filter) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[899] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filter, this, 51998);
            if (result.isSupported) {
                return (QFile[]) result.result;
            }
        }
        // The filter is applied to plain File objects before wrapping, so it never receives a
        // QFile.
        return wrapFiles(file.listFiles(filter));
    }

    /**
     * The returned pathnames will all be concatenated with the path of this abstract
     * pathname, changed to absolute form if necessary, to form the abstract pathnames of the
     * children. The resulting abstract pathnames might not denote existing files, and they might
     * potentially denote themselves (if, say, this abstract pathname denotes a symbolic link to
     * itself).
     */
    public QFile[] listFilesByNameFilter(FilenameFilter filter) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[899] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(filter, this, 52000);
            if (result.isSupported) {
                return (QFile[]) result.result;
            }
        }
        // As File.listFiles(FilenameFilter) defines, the filter gets the directory and each child
        // name, and rejected names are never wrapped.
        return wrapFiles(file.listFiles(filter));
    }
}
