/*
 * Copies a file from the app's assets to a path on disk, with helpers that measure assets, delete
 * files or directory trees, and close streams without throwing. copyAsset passes the built-in
 * assetComparator to copyAssetWithComparator, which hands off to doCopyAsset. That method skips
 * the copy when the target exists and the comparator reports the same size; otherwise it clears
 * obstacles at the target and its parent, then streams the asset across in 8 KB chunks. Each
 * method first tests one bit of SwordSwitches.switches5; when that bit is set and SwordProxy
 * reports the call as supported, the proxy's outcome replaces the method's own body.
 */
package com.tencent.qqmusic.qplayer.qqmusiccommon;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    public static final FileComparator defaultComparator = new FileComparator() {
    };
    /**
     * Treats the target as current only when the asset size is known and equals the file length.
     * Example: a 2048-byte asset against a 2048-byte file gives true and the copy is skipped,
     * while a size of -1, or 2048 against 1900, gives false and the file is rewritten.
     */
    public static final AssetFileComparator assetComparator = new AssetFileComparator() {
        @Override
        public boolean isSameSize(Context context, String str, QFile qFile) {
            byte[] bArr = SwordSwitches.switches5;
            boolean z = false;
            if (bArr != null && (bArr[754] & 1) > 0) {
                SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, str, qFile}, this, 50833);
                if (proxyMoreArgs.isSupported) {
                    return ((Boolean) proxyMoreArgs.result).booleanValue();
                }
            }
            long assetSize = FileUtils.getAssetSize(context, str);
            if (!(assetSize == -1 || assetSize != qFile.length())) {
                z = true;
            }
            return z;
        }
    };
    private static final String[] ILLEGAL_FILE_CHARS = {"/", "<", ">", ":", "|", "\"", "\\", "?", "*", "%", "（", "）"};

    public interface AssetFileComparator {
        boolean isSameSize(Context context, String str, QFile qFile);
    }

    public interface FileComparator {
    }

    /**
     * Deletes the file, or the whole tree rooted here including the root directory itself, by
     * calling deleteRecursive with false.
     */
    public static void deleteFile(QFile qFile) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || (bArr[760] & 1) <= 0 || !SwordProxy.proxyOneArg(qFile, null, 50881).isSupported) {
            deleteRecursive(qFile, false);
        }
    }

    /**
     * Files are deleted directly; directories are emptied depth first by recursing into each
     * child. The flag is passed down unchanged, so when it is true no directory at any level is
     * removed, only the files inside. Example: for a/b/c.txt, true deletes c.txt and keeps a and
     * b, while false deletes c.txt, then b, then a. A directory whose listing returns null is left
     * untouched.
     */
    public static void deleteRecursive(QFile qFile, boolean z) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[760] >> 1) & 1) <= 0 || !SwordProxy.proxyMoreArgs(new Object[]{qFile, Boolean.valueOf(z)}, null, 50882).isSupported) {
            if (qFile != null && qFile.exists()) {
                if (qFile.isFile()) {
                    qFile.delete();
                    return;
                }
                QFile[] listFiles = qFile.listFiles();
                if (listFiles != null) {
                    for (QFile child : listFiles) {
                        deleteRecursive(child, z);
                    }
                    if (!z) {
                        qFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Copies with the default size comparator, so an existing target of matching size is kept as
     * it is.
     */
    public static boolean copyAsset(Context context, String str, String str2) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && (bArr[759] & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, str, str2}, null, 50873);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        return copyAssetWithComparator(context, str, str2, assetComparator);
    }

    public static boolean copyAssetWithComparator(Context context, String str, String str2, AssetFileComparator assetFileComparator) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[759] >> 1) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, str, str2, assetFileComparator}, null, 50874);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        return doCopyAsset(context, str, str2, assetFileComparator);
    }

    /**
     * Returns the asset's length in bytes, or -1 if it cannot be opened either way. openFd is
     * tried first; the stream fallback reports available() on a freshly opened stream, and that
     * stream is always closed.
     */
    public static long getAssetSize(Context context, String str) {
        byte[] bArr = SwordSwitches.switches5;
        InputStream inputStream = null;
        if (bArr != null && ((bArr[759] >> 5) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, str}, null, 50878);
            if (proxyMoreArgs.isSupported) {
                return ((Long) proxyMoreArgs.result).longValue();
            }
        }
        AssetManager assets = context.getAssets();
        try {
            AssetFileDescriptor openFd = assets.openFd(str);
            long length = openFd.getLength();
            openFd.close();
            return length;
        } catch (IOException e) {
            // compressed assets cannot be opened as a descriptor
            try {
                inputStream = assets.open(str);
                return (long) inputStream.available();
            } catch (IOException ignored) {
                return -1;
            } finally {
                closeQuietly(inputStream);
            }
        }
    }

    /**
     * Returns true when the target already matches or the copy completes. It returns false on an
     * empty name, a parent directory that cannot be created, or any Throwable thrown during the
     * copy.
     */
    private static boolean doCopyAsset(Context context, String str, String str2, AssetFileComparator assetFileComparator) {
        BufferedOutputStream bufferedOutputStream;
        byte[] bArr = SwordSwitches.switches5;
        boolean z = false;
        InputStream open = null;
        if (bArr != null && ((bArr[759] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{context, str, str2, assetFileComparator}, null, 50875);
            if (proxyMoreArgs.isSupported) {
                return ((Boolean) proxyMoreArgs.result).booleanValue();
            }
        }
        // A null or empty asset name or target path is rejected before anything on disk is
        // touched.
        if (isEmptyString(str) || isEmptyString(str2)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        QFile qFile = new QFile(str2);
        bufferedOutputStream = null;
        try {
            if (qFile.exists()) {
                // an existing file that matches the asset is kept
                if (assetFileComparator != null && assetFileComparator.isSameSize(context, str, qFile)) {
                    closeQuietly(null);
                    closeQuietly(null);
                    return true;
                }
                // A directory at the target path would make FileOutputStream fail, so it is
                // removed with its contents. A plain file at that path is instead truncated and
                // overwritten by the stream below.
                if (qFile.isDirectory()) {
                    deleteFile(qFile);
                }
            }
            // A file occupying the parent path is deleted so that mkdirs can create the directory
            // in its place.
            QFile parentFile = qFile.getParentFile();
            if (parentFile.isFile()) {
                deleteFile(parentFile);
            }
            if (!parentFile.exists() && !parentFile.mkdirs()) {
                closeQuietly(null);
                closeQuietly(null);
                return false;
            }
            open = assets.open(str);
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(qFile.getFile()), 8192);
            // Copies in 8192-byte chunks until read reports no more bytes.
            byte[] bArr2 = new byte[8192];
            while (true) {
                int read = open.read(bArr2);
                if (read <= 0) {
                    break;
                }
                bufferedOutputStream.write(bArr2, 0, read);
            }
            closeQuietly(open);
            // Closing the buffered stream writes out its last buffered bytes. This happens inside
            // the try, so a failure here also counts as a failed copy.
            bufferedOutputStream.close();
            return true;
        } catch (Throwable th) {
            try {
                MLog.i("FileUtils", "fail to copy assets file", th);
                deleteFile(qFile);
                return z;
            } finally {
                closeQuietly(open);
                closeQuietly(bufferedOutputStream);
            }
        }
    }

    /**
     * Closes the stream if present and swallows anything close throws, so cleanup in finally
     * blocks never replaces the method's outcome.
     */
    private static void closeQuietly(Closeable closeable) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr == null || ((bArr[760] >> 3) & 1) <= 0 || !SwordProxy.proxyOneArg(closeable, null, 50884).isSupported) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    /**
     * True for null or a zero-length string.
     */
    private static boolean isEmptyString(String str) {
        byte[] bArr = SwordSwitches.switches5;
        if (bArr != null && ((bArr[760] >> 5) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 50886);
            if (proxyOneArg.isSupported) {
                return ((Boolean) proxyOneArg.result).booleanValue();
            }
        }
        return str == null || str.length() == 0;
    }
}
