/*
 * Static helpers for downloaded song files: they pick the encrypted extension for a bitrate, map
 * an encrypted extension to a plain audio one, move a file, and stream a file through
 * PayProcessor's encrypt or decrypt in chunks of up to 8 KiB. Each method first tests one bit of
 * SwordSwitches.switches4[639]. When that bit is set and SwordProxy reports the call as supported,
 * the proxy's outcome replaces the method's own body. The helpers keep no shared state, so they
 * may be called in any order.
 */
package com.tencent.qqmusiccar.business.musicdownload.vipdownload;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.business.musicdownload.vipdownload.PayProcessor;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.storage.QFile;
import com.tencent.qqmusiccommon.storage.Util4File;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class VipDownloadHelper {
    /**
     * Only the exact bitrates in the switch are recognised. For example, 320 gives ".mgg2", 700
     * gives ".mflac0" and 5100 gives ".mgg714".
     */
    public static String getVipFileExt(int bitrate) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[639] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(Integer.valueOf(bitrate), null, 38717);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String ext = "";
        switch (bitrate) {
            case 96:
                return ".mgg0";
            case 192:
                return ".mgg1";
            case 320:
                return ".mgg2";
            case 700:
                return ".mflac0";
            case 2400:
                return ".mflac1";
            case 2500:
                ext = ".mflac5";
                break;
            case 4000:
                return ".mdolby";
            case 4500:
                return ".mflac4";
            case 5000:
                return ".mflac3";
            case 5100:
                return ".mgg714";
            case 5500:
                return ".mflac2";
            default:
        }
        // Reached by 2500 after it sets ext, and by any bitrate not listed. An unlisted bitrate
        // leaves ext empty, so the caller gets no extension instead of an exception.
        MLog.i("VipDownloadHelper", "[getVipFileExt] error bitrate:" + bitrate);
        return ext;
    }

    /**
     * Moves the file rather than copying it: a rename is tried first, and the bytes are copied and
     * the source deleted only when the rename fails. A failed copy throws RuntimeException and
     * leaves the source where it was. The return value of the delete is not used.
     */
    public static void copyFile(String sourceFile, String destFile) throws RuntimeException {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[639] >> 2 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[] {sourceFile, destFile}, null, 38715).isSupported) {
            return;
        }
        QFile qFile = new QFile(sourceFile);
        QFile toFile = new QFile(destFile);
        if (qFile.renameTo(toFile)) {
            return;
        }
        if (!Util4File.copyFile(sourceFile, destFile)) {
            throw new RuntimeException("copyFile fail = " + sourceFile + " to " + destFile);
        }
        Util4File.deleteFile(sourceFile);
    }

    /**
     * Exceptions inside the try, including the encrypt failure thrown below, are logged and
     * then rethrown to the caller. The output is opened first, so it is created or truncated
     * even if the source cannot be opened.
     */
    public static void encryptFile(String path, String encryptPath) throws Exception{
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[639] & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{path, encryptPath}, null, 38713).isSupported) return;

        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(encryptPath);

            in = new BufferedInputStream(new FileInputStream(path));
            int readOffSet = 0;
            // A read may return fewer than 8192 bytes, so the encrypt call, the write and the
            // offset all use readSize rather than buffer.length.
            byte[] buffer = new byte[1024*8];

            int readSize = 0;
            while (true) {
                readSize = in.read(buffer, 0, buffer.length);
                if (-1 == readSize) {
                    break;
                }

                // readOffSet is the position of buffer[0] in the whole file. Reads of 8192 and
                // then 100 bytes are passed offsets 0 and 8192, and the loop ends with 8292. A
                // negative result stops the loop, with the earlier chunks already written to
                // encryptPath.
                int encryptResult = PayProcessor.encrypt(readOffSet, buffer, readSize);
                if (encryptResult < 0) {
                    throw new RuntimeException("encrypt error = " + path + " to "
                            + encryptPath + " encryptResult:" + encryptResult + " readOffSet:" + readOffSet);
                }
                // The buffer is written as encrypt left it, so the output differs from the input
                // only through changes encrypt makes to buffer.
                out.write(buffer, 0, readSize);
                readOffSet += readSize;
            }

        } catch (Exception e) {
            MLog.e("VipDownloadHelper","error encryptfile",e);
            throw e;
        } finally {
            Util4File.closeQuietly(in);
            Util4File.closeQuietly(out);
        }
    }


    /**
     * As in encryptFile, failures reach the caller. The streams are still closed.
     */
    public static void decryptFile(String path, String decryptPath) throws Exception {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[639] >> 1 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{path, decryptPath}, null, 38714).isSupported) return;
        BufferedInputStream in = null;
        FileOutputStream out = null;
        try {
            // The destination is created when it is missing. Opening the stream below then
            // truncates any content it already has.
            QFile toFile = new QFile(decryptPath);
            if (!toFile.exists()) {
                toFile.createNewFile();
                MLog.i("VipDownloadHelper", "decryptFile create dest = " + decryptPath);
            }
            out = new FileOutputStream(toFile.getFile());
            in = new BufferedInputStream(new FileInputStream(path));
            int readOffSet = 0;
            byte[] buffer = new byte[1024 * 8];

            int readSize = 0;
            while (true) {
                readSize = in.read(buffer, 0, buffer.length);
                if (-1 == readSize) {
                    break;
                }

                // Uses the same offset bookkeeping as encryptFile: each chunk is passed its
                // absolute position, starting at 0.
                int decryptResult = PayProcessor.decrypt(readOffSet, buffer, readSize);
                if (decryptResult < 0) {
                    throw new RuntimeException("decrypt error = " + path + " to "
                            + decryptPath + " decryptResult:" + decryptResult + " readOffSet:" + readOffSet);
                }
                out.write(buffer, 0, readSize);
                readOffSet += readSize;
            }
        } finally {
            Util4File.closeQuietly(in);
            Util4File.closeQuietly(out);
        }
    }

    /**
     * Maps an encrypted extension to the plain format it decodes to, for example ".mgg1" to ".ogg"
     * and ".qmc0" to ".mp3". Matching is exact and case-sensitive, and any other value, null
     * included, gives null. Of the extensions getVipFileExt returns, ".mflac2" to ".mflac5" and
     * ".mgg714" are not listed here and so give null.
     */
    public static String getDecodedFileExt(String ext) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[639] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(ext, null, 38718);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (".qmc4".equals(ext) || ".qmc8".equals(ext) || ".qmc6".equals(ext) || ".qmc2".equals(
                ext) || ".qmcra".equals(
                ext) || ".mdolby".equals(ext)) {
            return ".m4a";
        }
        if (".qmc3".equals(ext) || ".qmc0".equals(ext)) {
            return ".mp3";
        }
        if (".qmcflac".equals(ext) || ".mflac0".equals(ext) || ".mflac1".equals(ext)) {
            return ".flac";
        }
        if (".mgg0".equals(ext) || ".mgg1".equals(ext) || ".mgg2".equals(ext)) {
            return ".ogg";
        }
        return null;
    }
}
