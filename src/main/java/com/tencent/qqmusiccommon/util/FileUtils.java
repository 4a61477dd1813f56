/*
 * Helpers over QFile and path strings: joining paths, splitting extensions, an app cache folder,
 * delete, copy, rename and move, and stream or asset copying to a file. Deleting, file copying and
 * stream closing are handed to Util4File, so its rules for missing files and failed closes apply
 * here. Several public names are aliases of one method. Failures are logged and returned as false
 * rather than thrown.
 */
package com.tencent.qqmusiccommon.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers working on {@link QFile}s and path strings.
 */
public final class FileUtils {

    private static final String TAG = "FileUtils";

    private FileUtils() {
    }

    // ---- paths ----

    /** Joins the parts with single separators between them. */
    public static String combinePaths(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // null and "" parts are skipped, so ("/a", null, "b") gives "/a/b".
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(part);
                continue;
            }
            boolean endsWithSep = sb.charAt(sb.length() - 1) == File.separatorChar;
            boolean startsWithSep = part.charAt(0) == File.separatorChar;
            // Keeps exactly one separator at each joint: ("/a/", "/b", "c") becomes "/a/b/c", and
            // ("a", "b") gets one added to become "a/b".
            if (endsWithSep && startsWithSep) {
                sb.append(part, 1, part.length());
            } else if (!endsWithSep && !startsWithSep) {
                sb.append(File.separatorChar).append(part);
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static String combinePath(String parent, String child) {
        return combinePaths(parent, child);
    }

    public static String joinPath(String parent, String child) {
        return combinePaths(parent, child);
    }

    /** The extension with its dot (".mp3"), or "" when the name has none. */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The extension is taken from the last segment only, so "/x.y/file" gives "", not
        // ".y/file".
        String name = path.substring(path.lastIndexOf(File.separatorChar) + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** Same as {@link #getFileExtension(String)}. */
    public static String getFileExt(String path) {
        return getFileExtension(path);
    }

    public static String getNameWithoutExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a leading-dot name whole, so ".nomedia" is returned as it is.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The folder cacheDir/first/second of the application (created when missing). */
    public static File getCacheDir(String first, String second) {
        // UtilContext.getApp() must already hold the application for the cache root to be found.
        File dir = new File(new File(UtilContext.getApp().getCacheDir(), first), second);
        if (!dir.exists() && !dir.mkdirs()) {
            // A failed creation is only logged and the folder is still returned, so callers must
            // not assume it exists.
            MLog.e(TAG, "[getCacheDir] cannot create " + dir);
        }
        return dir;
    }

    // ---- delete ----

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(QFile file) {
        return Util4File.deleteFile(file);
    }

    public static boolean delete(QFile file) {
        return deleteFile(file);
    }

    public static boolean deleteFiles(QFile file) {
        return deleteFile(file);
    }

    /** Same as {@link #deleteFile(QFile)}. */
    public static boolean i(QFile file) {
        return deleteFile(file);
    }

    // ---- copy / move ----

    public static boolean copyFile(QFile from, QFile to) {
        if (from == null || to == null) {
            return false;
        }
        // Compares nothing itself; Util4File.copyFile refuses folders and missing sources, and
        // replaces an existing target.
        return Util4File.copyFile(from.getAbsolutePath(), to.getAbsolutePath());
    }

    public static boolean renameFile(QFile from, QFile to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        QFile parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            // Makes the target's folder first so that the rename has a folder to land in; the
            // mkdirs result is not checked.
            parent.mkdirs();
        }
        return from.renameTo(to);
    }

    /** Renames the file, or copies it and deletes the source when renaming fails. */
    public static boolean moveFile(QFile from, QFile to) {
        if (renameFile(from, to)) {
            return true;
        }
        // Fallback for a failed rename, as between storage volumes; it works for single files
        // only, since the copy refuses folders.
        if (copyFile(from, to)) {
            // The result of deleting the source is ignored, so true is returned once the copy is
            // made, even when the source remains.
            from.deleteFile();
            return true;
        }
        return false;
    }

    /** Writes the stream to the file; the stream is closed afterwards when closeInput is true. */
    public static boolean copyStreamToFile(InputStream in, QFile to, boolean closeInput) {
        if (in == null || to == null) {
            return false;
        }
        QFile parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // Opens without append, so an existing target is replaced.
            out = new FileOutputStream(to.getFile());
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "[copyStreamToFile] " + to, e);
            return false;
        } finally {
            // The output is always closed, but the input only when closeInput is true, so a caller
            // that passes false keeps ownership of its stream.
            Util4File.closeQuietly(out);
            if (closeInput) {
                Util4File.closeQuietly(in);
            }
        }
    }

    /** Copies an asset of the application to the path. */
    public static boolean copyAssetToFile(Context context, String assetName, String path) {
        InputStream in;
        try {
            in = context.getAssets().open(assetName);
        } catch (Exception e) {
            MLog.e(TAG, "[copyAssetToFile] " + assetName, e);
            return false;
        }
        // The asset stream was opened here, so true hands closing it to copyStreamToFile.
        return copyStreamToFile(in, new QFile(path), true);
    }

    public static boolean copyFileFromAssets(Context context, String assetName, String path) {
        return copyAssetToFile(context, assetName, path);
    }

    public static boolean copyAssets(Context context, String assetName, String path) {
        return copyAssetToFile(context, assetName, path);
    }
}
