/*
 * Splits a file into numbered pieces of a given size in megabytes and hands the list of piece
 * files to a callback. Pieces are written to outputDir as name-0, name-1 and so on, copied through
 * a 1 MB buffer. The callback runs only when every piece was written without an I/O error. A
 * missing source file or an I/O failure ends the call with at most a log line.
 */
package com.tencent.qqmusiccar.business.feedback;

import com.tencent.base.util.DataUtils;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogsFileUtil {

    /**
     * Receives the piece files in order, with index 0 first.
     */
    public interface SplitFileResult {
        void onFilesSplit(List<QFile> list);
    }

    public static void splitFile(String filePath, int partSizeMb, String outputDir, SplitFileResult splitFileResult) {
        byte[] switches = SwordSwitches.switches4;
        boolean proxyEnabled = false;
        if (switches != null && ((switches[760] >> 1) & 1) > 0) {
            proxyEnabled = true;
        }
        if (proxyEnabled) {
            if (SwordProxy.proxyMoreArgs(new Object[]{filePath, Integer.valueOf(partSizeMb), outputDir, splitFileResult}, null, 39682).isSupported) {
                return;
            }
        }
        File file = new File(filePath);
        // A missing source file returns without calling the callback.
        if (file.exists()) {
            long length = file.length();
            long partSize = (long) (partSizeMb * 1024 * 1024);
            // Ceiling division: a 5 MB file with 2 MB parts gives 2 whole parts plus a remainder,
            // so 3 parts. An empty file gives 0 parts and an empty list.
            int partCount = length % partSize == 0 ? (int) (length / partSize) : ((int) (length / partSize)) + 1;
            List<QFile> parts = new ArrayList<>();
            FileInputStream fileInputStream = null;
            BufferedInputStream bufferedInputStream = null;
            BufferedOutputStream bufferedOutputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                bufferedInputStream = new BufferedInputStream(fileInputStream);
                byte[] buffer = new byte[1024 * 1024];
                for (int part = 0; part < partCount; part++) {
                    // Example: "/logs/app.log" split into "/out" gives "/out/app.log-0",
                    // "/out/app.log-1", and so on.
                    String partPath = outputDir + File.separator + file.getName() + "-" + part;
                    parts.add(new QFile(partPath));
                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(partPath));
                    int written = 0;
                    while (true) {
                        int read = bufferedInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        bufferedOutputStream.write(buffer, 0, read);
                        bufferedOutputStream.flush();
                        written += read;
                        // The check runs after each read, so a part is closed after the first read
                        // that brings its total to at least partSize. The next part continues from
                        // the same position in the shared input stream.
                        if (((long) written) >= partSize) {
                            break;
                        }
                    }
                    bufferedOutputStream.close();
                }
                // Called before the input streams are closed.
                if (splitFileResult != null) {
                    splitFileResult.onFilesSplit(parts);
                }
                bufferedInputStream.close();
                fileInputStream.close();
            } catch (FileNotFoundException e) {
                MLog.e("LogsFileUtil", "[split]file not found, e[%s]", e);
            } catch (IOException e) {
                MLog.e("LogsFileUtil", "[split]catch io e[%s]", e);
            } finally {
                // Closes whatever streams remain on every path, including after an exception
                // mid-part. Streams already closed above are closed again quietly.
                DataUtils.closeQuietly(fileInputStream);
                DataUtils.closeQuietly(bufferedInputStream);
                DataUtils.closeQuietly(bufferedOutputStream);
            }
        }
    }
}
