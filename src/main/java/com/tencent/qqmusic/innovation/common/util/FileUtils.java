package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.File;

/**
 * Path-based file helpers. Every method accepts a null or empty path and then does nothing (or
 * answers false, 0, "").
 */
public class FileUtils {

    public static boolean exists(String path) {
        return Util4File.isFileExists(path);
    }

    public static boolean isExists(String path) {
        return exists(path);
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    /** Copies the file at from to to, replacing it; false when the copy fails. */
    public static boolean copyFile(String from, String to) {
        return Util4File.copyFile(from, to);
    }

    /** Renames (moves) the file; false when there is no source or the rename fails. */
    public static boolean renameFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File src = new File(from);
        return src.exists() && src.renameTo(new File(to));
    }

    public static boolean deleteFile(String path) {
        return Util4File.deleteFile(path);
    }

    /** Makes the folder and its parents when missing; true when the folder exists afterwards. */
    public static boolean ensureDirExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The folder path ending with the separator, so names can be added straight onto it. */
    public static String normalizeDirPath(String path) {
        if (path == null) {
            return null;
        }
        return FileUtil.withTrailingSeparator(path);
    }

    /** The extension with its dot (".mp3"), or "" when the name has none. */
    public static String getFileExtension(String path) {
        return com.tencent.qqmusiccommon.util.FileUtils.getFileExtension(path);
    }

    /** The MD5 of the file's content as hex text, or null when it cannot be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return FileUtil.getMD5EncryptedString(file);
    }

    /** The total size in bytes of the files under the folder (0 when it does not exist). */
    public static long getFolderSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        return Util4File.getDirSize(new File(path));
    }

    /**
     * The app's folder in shared media storage (the first of the context's external media
     * folders), or its internal files folder when no external one is mounted.
     */
    public static String getAppMediaDirPathMCar() {
        Context context = UtilContext.getApp();
        File[] mediaDirs = context.getExternalMediaDirs();
        if (mediaDirs != null && mediaDirs.length > 0 && mediaDirs[0] != null) {
            return mediaDirs[0].getAbsolutePath();
        }
        return context.getFilesDir().getAbsolutePath();
    }
}
