package com.tencent.qqmusic.innovation.common.util;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes whole text files (UTF-8).
 */
public final class FileIOUtils {
    private static final String TAG = "FileIOUtils";

    private FileIOUtils() {
    }

    /**
     * The whole content of the file; "" when the path is empty, the file does not exist or cannot
     * be read.
     */
    public static String readFile2String(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            MLog.e(TAG, "readFile2String " + filePath, e);
            return "";
        }
    }

    /**
     * Replaces the file's content with the string, creating the file and its folders when needed;
     * true when it was written.
     */
    public static boolean writeFileFromString(String filePath, String content) {
        if (filePath == null || filePath.isEmpty() || content == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            MLog.e(TAG, "writeFileFromString: cannot create " + parent);
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            MLog.e(TAG, "writeFileFromString " + filePath, e);
            return false;
        }
    }
}
