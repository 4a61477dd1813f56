/*
 * Static file helpers: they join a directory and a name, close streams, cut a file into numbered
 * chunks, read a whole file into memory, and find a name that doesn't clash with an existing file.
 * Every method first checks one bit of SwordSwitches.switches5. When that bit is set and
 * SwordProxy reports support, the method hands the call to the proxy instead of running its own
 * code. getUnRepeatingNameInFile builds its paths with addTrailingSeparator, and split releases
 * its streams through closeDataObject. The only shared state is the static switch array.
 */
package com.tencent.qqmusic.qplayer.log.utils;

import com.tencent.qqmusic.qplayer.baselib.util.QLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class LogsFileUtil {

    /**
     * Receives the chunk files that split wrote, in order. It is called only when every chunk was
     * written without an IOException.
     */
    public interface SplitFileResult {

        void onSplitFinished(List<File> fileList);
    }

    /**
     * Adds File.separator only when it is missing, so "/logs" becomes "/logs/" and "/logs/" is
     * left as it is. A null path throws NullPointerException at endsWith.
     */
    public static String addTrailingSeparator(String path) {
        // Lets a registered SwordProxy handle the call instead
        byte[] switches5 = SwordSwitches.switches5;
        // The proxy's result is returned only when this switch bit is set and the proxy says it
        // supports the call; otherwise the local code below runs.
        if (switches5 != null && (switches5[153] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(path, null, 46032);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return path + (path.endsWith(File.separator) ? "" : File.separator);
    }

    /**
     * Returns true only when the object is one of the five closeable types checked below and its
     * close() finished. Null, any other type, or any Throwable thrown by close() gives false, and
     * the Throwable is logged rather than rethrown.
     */
    public static boolean closeDataObject(Object dataObject) {
        // Lets a registered SwordProxy handle the call instead
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[153] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(dataObject, null, 46031);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        if (dataObject == null) {
            return false;
        }
        try {
            if (dataObject instanceof InputStream) {
                ((InputStream)dataObject).close();
            } else if (dataObject instanceof OutputStream) {
                ((OutputStream)dataObject).close();
            } else if (dataObject instanceof Reader) {
                ((Reader)dataObject).close();
            } else if (dataObject instanceof Writer) {
                ((Writer)dataObject).close();
            } else if (dataObject instanceof RandomAccessFile) {
                ((RandomAccessFile)dataObject).close();
            } else {
                return false;
            }
        } catch (Throwable e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil", "closeDataObject");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil", "closeDataObject");
            return false;
        }
        return true;
    }

    /**
     * Writes the file into targetDir as "<name>-0", "<name>-1" and so on, each chunk about sizeMB
     * megabytes, then passes their list to result. A missing source returns quietly and the
     * callback is never called.
     */
    public static void split(
            String fileAbsolutePath, int sizeMB, String targetDir, SplitFileResult result) {
        // Lets a registered SwordProxy handle the call instead
        byte[] switches5 = SwordSwitches.switches5;
        // Unlike the other methods, any result from the proxy is ignored; support alone ends the
        // call.
        if (switches5 != null && (switches5[150] >> 3 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{fileAbsolutePath, sizeMB, targetDir, result}, null, 46004)
                .isSupported) {
            return;
        }
        File from = new File(fileAbsolutePath);
        if (!from.exists()) {
            return;
        }
        long len = from.length();
        // With sizeMB 5 the chunk limit is 5242880 bytes. sizeMB must be positive, because zero
        // makes the modulo below throw ArithmeticException, which none of the catch blocks handle.
        long split = sizeMB * 1024 * 1024;
        // Rounds up: a 12582912-byte file with 5 MB chunks gives 2 full chunks plus a remainder,
        // so 3 chunks. An empty file gives 0 chunks and an empty list.
        int num = (int) (len % split == 0 ? len / split : len / split + 1);
        List<File> splitList = new ArrayList<>();
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            inputStream = new FileInputStream(from);
            bufferedInputStream = new BufferedInputStream(inputStream);
            byte[] buf = new byte[1024 * 1024];
            int read = -1;
            for (int i = 0; i < num; i++) {
                String path = targetDir + File.separator + from.getName() + "-" + i;
                File to = new File(path);
                splitList.add(to);
                // Each chunk reuses this variable; earlier chunks are closed at the end of their
                // loop, and finally closes the last one if an exception left it open.
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(path));
                // Bytes are counted per read, so a chunk stops at the first read that brings it to
                // split bytes or more, or at end of file. A read that returns fewer bytes than the
                // buffer can carry the chunk past split.
                for (int readBytes = 0; readBytes < split && (read = bufferedInputStream.read(buf))
                        != -1; readBytes += read) {
                    bufferedOutputStream.write(buf, 0, read);
                    bufferedOutputStream.flush();
                }
                bufferedOutputStream.close();
            }
            // The callback runs before the input is closed, and only if no IOException came first.
            if (null != result) {
                result.onSplitFinished(splitList);
            }
            bufferedInputStream.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil", "split");
            QLog.errorWithCause(
                    "LogsFileUtil",
                    "[split]file not found, e[%s]",
                    e);
        } catch (IOException e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil", "split");
            QLog.errorWithCause(
                    "LogsFileUtil",
                    "[split]catch io e[%s]",
                    e);
        } finally {
            // Closes whatever was opened even after an exception; closeDataObject returns false
            // for streams that were never created.
            closeDataObject(inputStream);
            closeDataObject(bufferedInputStream);
            closeDataObject(bufferedOutputStream);
        }
    }

    /**
     * Sizes a byte array from available() and fills it with a single read call. A null or missing
     * file, or any Exception or Error, gives null instead of an array.
     */
    public static byte[] file2Bytes(final File file) {
        // Lets a registered SwordProxy handle the call instead
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[155] >> 7 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(file, null, 46048);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        if (null == file || !file.exists()) {
            return null;
        }
        byte[] buffer = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
        } catch (FileNotFoundException e) {
            buffer = null;
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil", "file2Bytes");
            QLog.errorThrowable(
                    "file2Bytes",
                    e);
        } catch (Error e) {
            buffer = null;
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil", "file2Bytes");
            QLog.errorThrowable(
                    "file2Bytes",
                    e);
        } catch (Exception e) {
            buffer = null;
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil", "file2Bytes");
            QLog.errorThrowable(
                    "file2Bytes",
                    e);
        } finally {
            // A failure while closing is only logged; a buffer that was already filled is still
            // returned.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil",
                            "file2Bytes");
                    QLog.errorThrowable(
                            "file2Bytes",
                            e);
                }
            }
        }
        return buffer;
    }

    /**
     * Returns fileName unchanged if either argument is null or empty, or if no file of that name
     * exists in outputPath. Otherwise it puts "(n)" before the last dot, using the smallest n from
     * 1 upward that is free. With "a.log" and "a(1).log" present the result is "a(2).log";
     * "README" becomes "README(1)", and ".bashrc" becomes "(1).bashrc" because its only dot is at
     * index 0.
     */
    public static String getUnRepeatingNameInFile(String outputPath, String fileName) {
        // Lets a registered SwordProxy handle the call instead
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[154] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{outputPath, fileName}, null, 46037);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if ((outputPath == null) || (outputPath.length() == 0) || (fileName == null) || (fileName.length() == 0)) {
            return fileName;
        }
        try {
            boolean isExist = new File(addTrailingSeparator(outputPath) + fileName).exists();
            if (!isExist) {
                return fileName;
            }
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameWithoutExtension =
                    dotIndex == -1 ? fileName : fileName.substring(0, dotIndex);
            String extension = dotIndex == -1 ? "" : fileName.substring(dotIndex);
            int count = 0;
            String resultFileName = fileName;
            // Tries each count in turn, checking the disk once per candidate.
            while (isExist) {
                count++;
                resultFileName = fileNameWithoutExtension + "(" + count + ")" + extension;
                isExist = new File(addTrailingSeparator(outputPath) + resultFileName).exists();
            }
            return resultFileName;
        } catch (Exception e) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil",
                    "getUnRepeatingNameInFile");
            MethodCallLogger.logException(e, "com/tencent/qqmusic/qplayer/log/utils/LogsFileUtil",
                    "getUnRepeatingNameInFile");
            QLog.errorThrowable(
                    "LogsFileUtil",
                    e);
        }
        // Reached only after an exception, so the caller falls back to the original name.
        return fileName;
    }
}
