/*
 * Streams one file into another through MediaCrypto in 8192-byte chunks to decrypt or encrypt it,
 * or moves it. Each public method runs its own body only when a SwordSwitches bit is clear or
 * SwordProxy reports the call unsupported; otherwise the proxy handles the call. SongStrategy
 * picks among these methods for each download.
 */
package com.tencent.qqmusic.qplayer.core.download;

import com.tencent.mediaplayer.crypto.MediaCrypto;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class VipDownloadHelper {

    /**
     * Creates the destination if missing, then transforms each chunk with
     * MediaCrypto.transformBlock and writes it. Exceptions go to the caller without logging, and
     * both streams are closed either way.
     */
    public static void decryptFile(String filePath, String toFile) throws Exception {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || ((switches[289] >> 3) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{filePath, toFile}, null, 47116).isSupported) {
            FileOutputStream out = null;
            BufferedInputStream in = null;
            try {
                QFile file = new QFile(toFile);
                if (!file.exists()) {
                    file.createNewFile();
                    MLog.i("VipDownloadHelper", "decryptFile create dest = " + toFile);
                }
                out = new FileOutputStream(file.getFile());
                in = new BufferedInputStream(new FileInputStream(filePath));
                byte[] buffer = new byte[8192];
                // Running byte offset passed with each chunk. Assuming full reads, a 20,000-byte
                // file is sent as 8192 bytes at offset 0, 8192 at 8192, and 3616 at 16384.
                int i = 0;
                while (true) {
                    int length = in.read(buffer, 0, 8192);
                    // End of input returns through finally, so the streams close; an empty source
                    // leaves an empty destination.
                    if (-1 == length) {
                        return;
                    }
                    // A negative result aborts the copy; the chunk written next is the buffer as
                    // it stands after the call.
                    int decryptResult = MediaCrypto.transformBlock(i, buffer, length);
                    if (decryptResult < 0) {
                        throw new RuntimeException("decrypt error = " + filePath + " to " + toFile + " decryptResult:" + decryptResult + " readOffSet:" + i);
                    }
                    out.write(buffer, 0, length);
                    i += length;
                }
            } finally {
                Util4File.safeClose(in);
                Util4File.safeClose(out);
            }
        }
    }

    /**
     * Uses the same chunked scheme with encryptBlock. Errors, including a negative result, are
     * logged and then rethrown to the caller. The streams are still closed.
     */
    public static void encryptFile(String filePath, String toFile) throws Exception {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || ((switches[286] >> 1) & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{filePath, toFile}, null, 47090).isSupported) {
            FileOutputStream out = null;
            BufferedInputStream in = null;
            try {
                // FileOutputStream creates or truncates the destination, so no createNewFile is
                // needed here.
                out = new FileOutputStream(toFile);
                in = new BufferedInputStream(new FileInputStream(filePath));
                byte[] buffer = new byte[8192];
                int i = 0;
                while (true) {
                    int bytesRead = in.read(buffer, 0, 8192);
                    if (-1 == bytesRead) {
                        return;
                    }
                    int encryptResult = MediaCrypto.encryptBlock(i, buffer, bytesRead);
                    if (encryptResult < 0) {
                        throw new RuntimeException("encrypt error = " + filePath + " to " + toFile + " encryptResult:" + encryptResult + " readOffSet:" + i);
                    }
                    out.write(buffer, 0, bytesRead);
                    // The offset advances by the bytes actually read, which may be fewer than 8192
                    // before the end.
                    i += bytesRead;
                }
            } catch (Exception e2) {
                MethodCallLogger.logException(e2, "com/tencent/qqmusic/qplayer/core/download/VipDownloadHelper", "encryptFile");
                MLog.e("VipDownloadHelper", "error encryptfile", e2);
                throw e2;
            } finally {
                Util4File.safeClose(in);
                Util4File.safeClose(out);
            }
        }
    }

    /**
     * Moves by rename when possible; otherwise copies the bytes and deletes the source. Either way
     * the source is gone on success. If the copy fails, a RuntimeException is thrown and the
     * source is kept.
     */
    public static void copyFile(String filePath, String toFile) throws RuntimeException {
        byte[] switches = SwordSwitches.switches5;
        if ((switches == null || (switches[291] & 1) <= 0) || !SwordProxy.proxyMoreArgs(new Object[]{filePath, toFile}, null, 47129).isSupported) {
            if (new QFile(filePath).renameTo(new QFile(toFile))) {
                return;
            }
            if (Util4File.copyFile(filePath, toFile)) {
                Util4File.deleteGeneralFile(filePath);
            } else {
                throw new RuntimeException("copyFile fail = " + filePath + " to " + toFile);
            }
        }
    }
}
