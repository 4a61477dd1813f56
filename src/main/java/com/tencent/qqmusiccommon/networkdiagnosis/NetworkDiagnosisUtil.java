package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccar.business.feedback.UploadLogs;
import com.tencent.qqmusiccommon.storage.MainUtil4File;
import com.tencent.qqmusiccommon.storage.StorageFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The diagnosis pages' files: the folder their logs are gathered in (the app's diagnosis log
 * folder), copying and zipping logs there, and sending them with the app's log upload.
 */
public final class NetworkDiagnosisUtil {

    private static final String TAG = "NetworkDiagnosisUtil";

    /** The diagnosis log folder, ending with a separator. */
    public static final String logDir = UploadLogs.logDir + File.separator;

    private NetworkDiagnosisUtil() {
    }

    /** Uploads the log files with the texts as the upload's message; off the caller's thread. */
    public static void uploadLogFiles(StorageFile[] files, Context context, String[] texts) {
        ArrayList<File> list = new ArrayList<File>();
        if (files != null) {
            list.addAll(Arrays.asList(files));
        }
        MainUtil4File.uploadLogsAsync(list, null, texts == null ? "" : TextUtils.join("\n", texts));
    }

    /** Sends a diagnosis: its log files, with each diagnoser's name and summary as the message. */
    public static void sendReport(StorageFile[] files, Context context, String[] summaries) {
        uploadLogFiles(files, context, summaries);
    }

    /** Copies the bytes of src from start to end (a log's part written in between) into dest. */
    public static void copyFile(StorageFile src, StorageFile dest, long start, long end) {
        if (src == null || dest == null || end <= start) {
            return;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        RandomAccessFile in = null;
        OutputStream out = null;
        try {
            in = new RandomAccessFile(src, "r");
            out = new FileOutputStream(dest);
            in.seek(start);
            byte[] buffer = new byte[8192];
            long left = end - start;
            while (left > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (read < 0) {
                    break;
                }
                out.write(buffer, 0, read);
                left -= read;
            }
        } catch (Exception e) {
            MLog.e(TAG, "copyFile " + src + " failed", e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Zips the files into zipFile; false when there is nothing to zip or writing failed. */
    public static boolean zipFiles(StorageFile[] files, StorageFile zipFile) {
        if (files == null || files.length == 0 || zipFile == null) {
            return false;
        }
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            byte[] buffer = new byte[8192];
            for (StorageFile file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    closeQuietly(in);
                }
                out.closeEntry();
            }
            out.close();
            out = null;
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "zipFiles " + zipFile + " failed", e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
