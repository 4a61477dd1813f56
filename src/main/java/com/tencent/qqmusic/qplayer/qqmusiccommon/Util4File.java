/*
 * Static helpers for paths and files, mostly built on QFile: separator handling, recursive and
 * single-file deletion, existence and directory checks, and writing a string or byte array to a
 * file. writeString and writeBytes clear any old file, recreate it through QFile.createFile and
 * then write the whole content. Failures are logged and reported as false rather than thrown.
 */
package com.tencent.qqmusic.qplayer.qqmusiccommon;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Util4Common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Util4File {

    /**
     * Adds File.separator only when it is missing, e.g. /data/x becomes /data/x/. Input that
     * isTextEmpty reports as empty comes back unchanged.
     */
    public static String ensureTrailingSeparator(String path) {
        if (!Util4Common.isTextEmpty(path) && !path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    /**
     * Deletes files and subdirectories depth first, ignoring their individual results, then
     * deletes the path itself. The return value reflects only that last delete, so it is false if
     * any child remains.
     */
    public static boolean deleteRecursively(QFile deletePath) {
        if (deletePath.exists()) {
            QFile[] files = deletePath.listFiles();
            // listFiles returns null for a plain file or an unreadable directory; the path itself
            // is then deleted directly.
            if (files == null) {
                return deletePath.delete();
            }
            for (int i = 0; i < files.length; ++i) {
                if (files[i].isDirectory()) {
                    deleteRecursively(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }

        return deletePath.delete();
    }

    private static boolean deleteFile(QFile path) {
        return path.delete();
    }

    /**
     * Deletes only regular files. A directory or a missing path returns false; the missing case is
     * logged first.
     */
    public static boolean deletePath(String deletePath) {
        boolean var = false;
        try {
            QFile file = new QFile(deletePath);
            if (!file.exists()) {
                MLog.e("Util4File", "要删除的文件不存在！");
            }

            if (file.isFile()) {
                var = deleteFile(file);
            }

            if (var) {
                MLog.e("Util4File", "删除文件或文件夹成功!");
            }

            return var;
        } catch (Exception e) {
            MLog.e("Util4File", e);
            return var;
        }
    }

    public static String getParentDirectory(String filePath) {
        if (filePath != null) {
            // For /a/b.mp3 this gives /a/. A path with no slash gives an empty prefix, and a path
            // that ends in a slash, or an empty path, falls through to "".
            int lastSlashIdx = filePath.lastIndexOf("/");
            if (lastSlashIdx < filePath.length() - 1) {
                return filePath.substring(0, lastSlashIdx + 1);
            }
        }
        return "";
    }

    public static boolean pathExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("content://")) {
            return true;
        }
        QFile file = new QFile(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    public static boolean makeDirs(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        if (dirPath.trim().length() == 0) {
            return false;
        }
        try {
            File tmpFile = new File(dirPath);
            // Returns true only when this call created the directory; an existing path returns
            // false.
            if (!tmpFile.exists()) {
                return tmpFile.mkdirs();
            }
        } catch (Exception e) {
            MLog.e("Util4File", e);
        }
        return false;
    }

    private static boolean writeBytesToFile(QFile filePath, byte[] data) {
        if (filePath == null || data == null) {
            return false;
        }
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(filePath.getFile());
            // true is returned after the write; a failure in close is only logged and does not
            // change that result.
            os.write(data);
            return true;
        } catch (FileNotFoundException e) {
            MLog.e("SaveFile", e);
        } catch (Error e) {
            MLog.e("SaveFile", e);
        } catch (Exception e) {
            MLog.e("SaveFile", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    MLog.e("SaveFile", ex);
                }
            }
        }
        return false;
    }

    public static boolean writeString(String fileName, String content) {
        if (Util4Common.isTextEmpty(fileName) || content == null) {
            return false;
        }
        // getBytes uses the platform default charset.
        return writeBytes(fileName, content.getBytes());
    }

    public static boolean writeBytes(String fileName, byte[] content) {
        if (Util4Common.isTextEmpty(fileName) || content == null) {
            return false;
        }
        QFile tmpFile = new QFile(fileName);
        try {
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        } catch (Exception ex) {
            MLog.e("Util4File", ex);
        }

        try {
            // Its result is ignored. FileOutputStream below also creates the file if it is still
            // missing, as long as its folder exists.
            tmpFile.createFile();
        } catch (Exception ex) {
            MLog.e("Util4File", ex);
        }
        return writeBytesToFile(tmpFile, content);
    }


}
