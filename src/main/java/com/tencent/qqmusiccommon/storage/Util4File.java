/*
 * Static file helpers for the storage layer, working on path strings, java.io.File and QFile:
 * existence checks, recursive delete and folder clearing, folder creation, path and name
 * splitting, sizes, quiet stream closing and skipping, copying, whole-file reads and UTF-8 writes,
 * asset reads and zip extraction. Many public methods are aliases that forward to one
 * implementation, so a change in behaviour belongs in the method they forward to. Failures are
 * logged through MLog and reported as false, null, 0 or "", except in B, which throws. The only
 * shared state is the static context that init or setContext sets, which readStringFromAsset
 * needs.
 */
package com.tencent.qqmusiccommon.storage;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers for the storage layer. Path-based helpers that the player module already has come
 * from {@link com.tencent.qqmusic.qplayer.qqmusiccommon.Util4File}.
 */
public class Util4File extends com.tencent.qqmusic.qplayer.qqmusiccommon.Util4File {

    private static final String TAG = "Util4File";

    /**
     * Set by init or setContext and read only by readStringFromAsset; it stays null until one of
     * them is called with a non-null context.
     */
    private static Context sContext;

    public static void init(Context context) {
        setContext(context);
    }

    public static void setContext(Context context) {
        if (context != null) {
            // Prefers the application context so that the static field does not keep the passed
            // object, such as a screen, alive; a null argument is ignored and the earlier value
            // stays.
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    // ---- existence ----

    public static boolean isFileExists(String path) {
        // TextUtils.isEmpty covers both null and "", so neither reaches the File constructor.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean exists(String path) {
        return isFileExists(path);
    }

    public static boolean isExists(String path) {
        return isFileExists(path);
    }

    // ---- delete ----

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteGeneralFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Goes through the QFile overload, so a path that does not exist counts as deleted and
        // returns true.
        return deleteFile(new QFile(path));
    }

    public static boolean deleteFile(String path) {
        return deleteGeneralFile(path);
    }

    /** Deletes a file, or a directory with everything in it. Returns true if it is gone. */
    public static boolean deleteFile(QFile file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            // A missing file is treated as success here, unlike deleteRecursively, which returns
            // false for it.
            return true;
        }
        return deleteRecursively(file);
    }

    public static boolean deleteRecursively(QFile file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first, depth first, and their results are ignored; the returned
        // value is only that of deleting file itself.
        if (file.isDirectory()) {
            QFile[] children = file.listFiles();
            if (children != null) {
                for (QFile child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.deleteFile();
    }

    /** Deletes the files under the folder (the folder itself stays); song folders are refused. */
    public static long clearFolderFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        // A guard on the path's ending: "/sdcard/qqmusic" or ".../song/" returns 0 and nothing is
        // touched.
        if (path.endsWith("qqmusic") || path.endsWith("qqmusic/") || path.endsWith("song") || path.endsWith("song/")) {
            MLog.e(TAG, "[clearFolderFile] refused to clear a song folder: " + path);
            return 0;
        }
        QFile folder = new QFile(path);
        if (!folder.exists() || !folder.isDirectory()) {
            return 0;
        }
        // Sums the bytes of the files that were really deleted, so a file whose delete fails adds
        // nothing to the total.
        long freed = 0;
        QFile[] children = folder.listFiles();
        if (children != null) {
            for (QFile child : children) {
                // Subfolders are removed entirely by clearFile; only the folder named by path is
                // kept.
                freed += clearFile(child);
            }
        }
        return freed;
    }

    /** Deletes the file or folder tree and returns the bytes of the files actually deleted. */
    private static long clearFile(QFile file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long freed = 0;
        if (file.isDirectory()) {
            QFile[] children = file.listFiles();
            if (children != null) {
                for (QFile child : children) {
                    freed += clearFile(child);
                }
            }
            // The folder is deleted after its children and its own length is never counted, since
            // only file lengths make up the freed total.
            file.deleteFile();
        } else {
            // The length is read before the delete, because afterwards the file is gone and its
            // length can no longer be taken.
            long length = file.length();
            if (file.deleteFile()) {
                freed = length;
            }
        }
        return freed;
    }

    // ---- directories ----

    public static boolean mkDirs(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // Returns true when the folder already exists; when a plain file has the same path,
        // isDirectory is false and mkdirs fails, so the result is false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Same as {@link #mkDirs(String)}. */
    public static boolean createDir(String path) {
        return mkDirs(path);
    }

    public static String formatDirPath(String dir) {
        return ensureTrailingSeparator(dir);
    }

    /** The folder part of the path, with a trailing separator ("" when there is none). */
    public static String getParentPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int idx = path.lastIndexOf(File.separatorChar);
        // For "/a/b.mp3" idx is 2 and the result is "/a/"; for "b.mp3" there is no separator and
        // the result is "".
        return idx < 0 ? "" : path.substring(0, idx + 1);
    }

    // ---- names ----

    /** The last path segment of a url, without query or fragment. */
    public static String getFileNameFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        // When there is no '/', lastIndexOf gives -1 and substring(0) returns the whole string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file name of a path or url. */
    public static String getFileName(String path) {
        return getFileNameFromUrl(path);
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // dot > 0 leaves names that start with a dot whole: ".nomedia" comes back unchanged, while
        // "a.b.mp3" becomes "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * A name in the folder that no file has yet: the given name, or the name with "(n)" put
     * before its extension.
     */
    public static String getUniqueFileName(String dir, String fileName) {
        // A null dir is read as "", so the name is checked against the process's working folder.
        String folder = ensureTrailingSeparator(dir == null ? "" : dir);
        if (!new File(folder + fileName).exists()) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        // Counts up from 1 with no upper bound; with "a.mp3" and "a(1).mp3" present in dir, the
        // result is "a(2).mp3". Only the name is returned, nothing is created, so another writer
        // can take it before the caller does.
        for (int i = 1; ; i++) {
            String candidate = base + "(" + i + ")" + ext;
            if (!new File(folder + candidate).exists()) {
                return candidate;
            }
        }
    }

    // ---- sizes ----

    public static long getFileSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        File file = new File(path);
        // A missing file reads as 0, the same as an empty one.
        return file.exists() ? file.length() : 0;
    }

    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        // A plain file passed in is measured directly; a folder is the sum of all files below it,
        // and unreadable folders add 0.
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    // ---- streams ----

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // Errors on close are logged and swallowed, so cleanup in finally blocks never
                // replaces the result or exception of the main work.
                MLog.e(TAG, e);
            }
        }
    }

    public static void safeClose(Closeable closeable) {
        closeQuietly(closeable);
    }

    /**
     * Skips n bytes of the stream, repeating until they are skipped, the stream ends or a read
     * fails. Returns the count skipped, so a short count tells the caller the skip fell short.
     */
    public static long skipBytes(InputStream in, long n) {
        long remaining = n;
        try {
            while (remaining > 0) {
                long skipped = in.skip(remaining);
                // skip may return 0 before the end of the stream; one read() then tells the end
                // (-1) apart from a stalled skip and otherwise consumes one byte.
                if (skipped <= 0) {
                    if (in.read() < 0) {
                        break;
                    }
                    skipped = 1;
                }
                remaining -= skipped;
            }
        } catch (IOException e) {
            // The bytes skipped before the failure are still reported.
        }
        // For n = 10 with the stream ending after 4 bytes, remaining stops at 6 and 4 is returned;
        // n of 0 or less returns n without reading.
        return n - remaining;
    }

    public static long skip(InputStream in, long n) throws IOException {
        return skipBytes(in, n);
    }

    // ---- copy ----

    public static boolean copyFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File src = new File(from);
        // Only regular files are copied; a folder or a missing source returns false before any
        // target is opened.
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(to);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; when the folder cannot be made, opening the
            // output throws and the method returns false.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            // FileOutputStream truncates an existing target, so the copy replaces its earlier
            // contents.
            out = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Flushes the buffered output before true is returned; the close in finally would
            // flush too, but its errors are only logged.
            out.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "[copyFile] " + from + " -> " + to, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    // ---- read / write ----

    public static byte[] readFileBytes(QFile file) {
        if (file == null || !file.exists()) {
            return null;
        }
        // Reads through the java.io.File behind the QFile, so the File overload's isFile check
        // decides the rest.
        return readFileBytes(file.getFile());
    }

    public static byte[] readFileBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is loaded into memory, so its size is bounded by the heap.
            return readAll(in);
        } catch (Exception e) {
            MLog.e(TAG, "[readFileBytes] " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readBytesFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return readFileBytes(new File(path));
    }

    /**
     * Reads until -1 and does not close the stream; closing stays with the caller that opened it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String readContentFromFile(String path) {
        byte[] bytes = readBytesFromPath(path);
        // null from the read passes through as null instead of becoming an empty string.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Writes the text (UTF-8) to the file, creating its folders. */
    public static boolean writeContentToFile(String path, String content) {
        return saveToFile(path, content);
    }

    public static boolean saveToFile(String path, String content) {
        // An empty string is written as an empty file; only null content is refused.
        if (TextUtils.isEmpty(path) || content == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // Opens without append, so the file's earlier text is replaced.
            out = new FileOutputStream(file);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "[saveToFile] " + path, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Writes the text (UTF-8) to the file; failures are thrown. */
    public static void B(String path, String content) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Unlike saveToFile, there are no checks, and failures, including a null path or content,
        // reach the caller.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The text (UTF-8) of an asset of the application set by {@link #init}, or null. */
    public static String readStringFromAsset(String name) {
        // Without a prior init or setContext this logs and returns null instead of throwing.
        if (sContext == null) {
            MLog.e(TAG, "[readStringFromAsset] no context for " + name);
            return null;
        }
        InputStream in = null;
        try {
            in = sContext.getAssets().open(name);
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            MLog.e(TAG, "[readStringFromAsset] " + name, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    // ---- zip ----

    /** Extracts the zip into the folder (created when missing). */
    public static boolean unzipFile(String zipPath, String targetDir) {
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(targetDir)) {
            return false;
        }
        // The target folder is wrapped in a QFile because unzipToFolder takes one.
        return unzipToFolder(new File(zipPath), new QFile(targetDir));
    }

    public static boolean unzip(String zipPath, String targetDir) {
        return unzipFile(zipPath, targetDir);
    }

    public static boolean unzipToFolder(File zipFile, QFile folder) {
        if (zipFile == null || !zipFile.isFile() || folder == null) {
            return false;
        }
        File root = folder.getFile();
        // A folder that exists is reused, so files already in it are overwritten or kept beside
        // the extracted ones.
        if (!root.exists() && !root.mkdirs()) {
            return false;
        }
        ZipInputStream zin = null;
        try {
            // The trailing separator makes the prefix test exact: with root "/t", an entry
            // resolving to "/t2/x" does not match "/t/".
            String rootPath = root.getCanonicalPath() + File.separator;
            zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Entries may not leave the target folder ("../" in their names).
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    MLog.e(TAG, "[unzipToFolder] bad entry " + entry.getName());
                    // Stops at the first bad entry; entries extracted before it stay on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    int len;
                    // On a ZipInputStream, read returns -1 at the end of the current entry, not
                    // the end of the archive, so each file gets only its own bytes.
                    while ((len = zin.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "[unzipToFolder] " + zipFile, e);
            return false;
        } finally {
            closeQuietly(zin);
        }
    }
}
