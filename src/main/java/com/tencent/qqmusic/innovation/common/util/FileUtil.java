/*
 * Static file helpers: they build directory paths, read a whole file into memory, hash a file with
 * MD5 and copy a stream into a file. Every public method first tests one bit of
 * SwordSwitches.switches7. When that bit is set and SwordProxy reports the call as supported, the
 * method returns the proxied result without running its own body. Errors go to MethodCallLogger
 * and MLog and become a null, false or partial result rather than being thrown.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtil {

    private static final String TAG = "FileUtil";


    /**
     * Appends the platform separator unless the path already ends with one; a path for which
     * Util4Common.isTextEmpty returns true comes back unchanged.
     */
    public static String withTrailingSeparator(final String path) {
        byte[] switches = SwordSwitches.switches7;
        // The shift and mask read bit 6 of byte 1220; when the proxy declines, the local logic
        // below runs as usual.
        if (switches != null && ((switches[1220] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy
                    .proxyOneArg(path, null, 76967);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (Util4Common.isTextEmpty(path) == false && !path.endsWith(File.separator)) {
            return path + File.separator;
        }
        return path;
    }


    /**
     * Builds the path of a directory beside the app's files directory, ending in "/"; returns ""
     * when context, subpath or getFilesDir() is null or subpath is empty.
     */
    public static String getFilesSubDir(Context context, String subpath) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1220] & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy
                    .proxyMoreArgs(new Object[]{context, subpath}, null, 76961);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String ret = "";

        if (context != null && subpath != null && !"".equals(subpath) && context.getFilesDir() != null) {
            // The regex removes "files" only when it ends the path, so "/a/b/files" with subpath
            // "cache" gives "/a/b/cache/". A files path with any other ending gets subpath
            // appended directly, with no separator between them.
            ret = context.getFilesDir().getPath().replaceAll("files$", "") + subpath
                    + "/";
        }

        return ret;
    }

    /**
     * Returns the hex MD5 digest of the file's full contents, or null if opening, mapping or
     * hashing throws.
     */
    public static String getMD5EncryptedString(File file) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1219] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy
                    .proxyOneArg(file, null, 76958);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String retValue = null;
        FileInputStream in = null;
        FileChannel ch;
        try {
            in = new FileInputStream(file);
            ch = in.getChannel();
            // Maps the file read-only from offset 0 to file.length() as read at this moment; an
            // empty file still yields the digest of zero bytes.
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(byteBuffer);
            retValue = MD5.toHex(mDigest.digest());
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/FileUtil",
                    "getMD5EncryptedString");
            MLog.e(TAG, e);
        } finally {
            // Closing the stream also closes the channel taken from it; a close failure is only
            // logged, so a digest already computed is still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/FileUtil",
                            "getMD5EncryptedString");
                    MLog.e(TAG, e);
                }
            }
        }

        return retValue;
    }


    /**
     * Reads the whole file into a byte array. Returns null for a null or empty path or a file that
     * cannot be opened, and an empty array for an empty file.
     */
    public static byte[] readFile(String path) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1218] >> 5) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy
                    .proxyOneArg(path, null, 76950);
            if (swordProxyResult.isSupported) {
                return (byte[]) swordProxyResult.result;
            }
        }
        MLog.i(TAG, "file:" + path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BufferedInputStream bis;
        try {
            bis = new BufferedInputStream(new FileInputStream(path));
        } catch (FileNotFoundException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/FileUtil", "readFile");
            MLog.e(TAG, "FileNotFoundException", e);
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int n;
        try {
            while ((n = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A read error ends the copy without being rethrown, so the bytes gathered before it
            // are still returned.
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/FileUtil", "readFile");
            MLog.e(TAG, "IOException", e);
        } finally {
            try {
                bis.close();
            } catch (IOException e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/FileUtil", "readFile");
                MLog.e(TAG, "IOException", e);
            }
        }
        return baos.toByteArray();
    }

    /**
     * Does nothing for null; an IOException from close is logged, not thrown.
     */
    public static void safeClose(Closeable bufferedStream) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1219] >> 7) & 1) > 0
                && SwordProxy.proxyOneArg(bufferedStream, null, 76960).isSupported) {
            return;
        }
        if (null == bufferedStream) {
            return;
        }

        try {
            bufferedStream.close();
        } catch (IOException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/FileUtil", "safeClose");
            MLog.e(TAG, "[safeClose] failed!", e);
        }
    }

    /**
     * Copies inputStream into outputFileName, appending when append is true and truncating
     * otherwise; returns true only if the copy loop finished without an exception.
     */
    public static boolean saveInputStream2File(InputStream inputStream,
                                               String outputFileName, boolean append) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1219] >> 6) & 1) > 0) {
            SwordProxyResult swordProxyResult = SwordProxy
                    .proxyMoreArgs(new Object[]{inputStream, outputFileName, append}, null, 76959);
            if (swordProxyResult.isSupported) {
                return (Boolean) swordProxyResult.result;
            }
        }
        boolean result = false;

        // With a null stream or empty file name nothing is opened, and the passed stream is left
        // open for the caller.
        if (inputStream != null && !TextUtils.isEmpty(outputFileName)) {

            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outputFileName, append));
                byte[] readBytes = new byte[4096];
                int readLength;
                // read returns -1 at end of stream, which ends the loop; data moves through a
                // 4096-byte buffer.
                while ((readLength = inputStream.read(readBytes)) > 0) {
                    bufferedOutputStream.write(readBytes, 0, readLength);
                }
                result = true;

            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/FileUtil",
                        "saveInputStream2File");
                MLog.e(TAG, e);
            } finally {
                // The caller's input stream is closed here too, so it cannot be reused afterwards.
                // A failure while closing, which can include flushing buffered bytes, is logged by
                // safeClose and leaves result unchanged.
                safeClose(inputStream);
                safeClose(bufferedOutputStream);
            }
        }

        return result;
    }

}
