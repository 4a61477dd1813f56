/*
 * Static helpers that close I/O objects without throwing and hash a whole file with MD5 through a
 * read-only memory map. Each method first tests one bit of the shared SwordSwitches.switches7
 * array. If that bit is set and SwordProxy reports the call supported, the proxy's result is
 * returned and the body is skipped. Failures come back as return values, not exceptions.
 */
package com.tencent.qqmusic.module.common.file;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtil {

    /**
     * close closeable parameter if is not null
     * <pre>
     * supported types here: InputStream, OutputStream, Reader, Writer, RandomAccessFile
     * </pre>
     *
     * @param closeable  object to close
     * @return true if close successfully
     */
    public static boolean closeQuietly(final Object closeable) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1008] & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(closeable, null, 75265);
            if (ret.isSupported) return (boolean) ret.result;
        }

        if (closeable == null) return false;

        try {
            // Only these five types are recognised, in this order; any other object is not closed
            // and yields false, even if it has a close method.
            if (closeable instanceof InputStream) {
                ((InputStream) closeable).close();
            } else if (closeable instanceof OutputStream) {
                ((OutputStream) closeable).close();
            } else if (closeable instanceof Reader) {
                ((Reader) closeable).close();
            } else if (closeable instanceof Writer) {
                ((Writer) closeable).close();
            } else if (closeable instanceof RandomAccessFile) {
                ((RandomAccessFile) closeable).close();
            } else {
                return false;
            }

            return true;
        } catch (IOException e) {
            // A failed close is reported as false rather than thrown.
            return false;
        }
    }

    /**
     * 获取大文件 mapped 模式的md5 (容易OOM, 慎用)
     * @param file file to transform
     * @return file md5 string
     */
    public static String getFileMd5Mapped(File file) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1008] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(file, null, 75271);
            if (ret.isSupported) return (String) ret.result;
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The whole file, from offset 0 to file.length(), is mapped at once, so a very large
            // file can exhaust memory; that is caught below as OutOfMemoryError. A missing file
            // fails earlier, in the FileInputStream constructor.
            MappedByteBuffer byteBuffer = inputStream.getChannel().map
                    (FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            return MD5.toHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a missing file or no MD5 provider, prints its stack trace and
            // yields null.
            return null;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the returns above; a close error is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
