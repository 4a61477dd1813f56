/*
 * Compresses and decompresses byte arrays with gzip, and extracts zip archives into a folder.
 * unzip first runs the streaming extractor unzipByZipInputStream, which reports only success or
 * failure. If that fails, it falls back to unzipByZipFile, which returns a numeric status code.
 * Both extractors reject entry names containing "../". Both also use isWithinFolder to require
 * that each resolved path stays under the destination, and they create missing parent folders as
 * needed. Each method except isWithinFolder first checks a switch bit and may return a proxy
 * result instead of running the local code.
 */
package com.tencent.qqmusic.module.common.compress;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.file.FileUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Returns the gzip bytes of data. Null or empty input gives null, and any exception is logged
     * and also gives null.
     */
    public static byte[] gzipCompress(byte[] data) {
        // Delegate to the proxy when its switch bit is set
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[968] >> 1 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 74946);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        byte[] result = null;
        if (data == null || data.length <= 0) {
            return result;
        }
        ByteArrayInputStream byteArrayInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gzipOutputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(data);
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // Copies the input into the gzip stream in 8192-byte chunks; a 10000-byte array is
            // read as 8192 and then 1808 bytes before read returns -1.
            byte[] buffer = new byte[8192];
            while (true) {
                int read = byteArrayInputStream.read(buffer, 0, 8192);
                if (read == -1) {
                    break;
                }
                gzipOutputStream.write(buffer, 0, read);
            }
            // finish writes the remaining deflate data and the gzip trailer; taking the bytes
            // before this step would give a truncated stream.
            gzipOutputStream.finish();
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
        } catch (Exception e) {
            CMLog.logger.exception("ZipUtils", e);
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (gzipOutputStream != null) {
                try {
                    gzipOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Inflates a gzip byte array. Null input returns null, and an empty array is returned as the
     * same array. Malformed input returns null after printing the stack trace.
     */
    public static byte[] gzipDecompress(byte[] data) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[969] >> 3 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(data, null, 74956);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        byte[] result = null;
        if (data == null || data.length <= 0) {
            return data;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(data));
            byte[] buffer = new byte[1024];
            while (true) {
                // Reads until the gzip stream reports the end of the data with a negative count,
                // appending each chunk to the output buffer.
                int read = gzipInputStream.read(buffer);
                if (read < 0) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(byteArrayOutputStream);
            FileUtil.closeQuietly(gzipInputStream);
        }
        return result;
    }

    /**
     * Extracts zipPath into destDir using ZipFile and returns a status. 0 means success. 1, 2 or 3
     * mean the archive could not be opened (ZipException, IOException, other). 4 is a CRC
     * mismatch. 5, 6 or 7 mean a FileNotFoundException, IOException or other failure while
     * extracting. 8 means closing the archive failed, and it replaces any earlier code.
     */
    public static int unzipByZipFile(String zipPath, String destDir) {
        int result = 0;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[963] >> 2 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{zipPath, destDir}, null, 74907);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        File destFolder = new File(destDir);
        // The destination tree is created up front; the result of mkdirs is not checked, so a
        // failure here shows up later as a write error.
        if (!destFolder.exists()) {
            destFolder.mkdirs();
        }
        File sourceFile = new File(zipPath);
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(sourceFile);
        } catch (ZipException e) {
            return 1;
        } catch (IOException e) {
            return 2;
        } catch (Exception e) {
            return 3;
        }
        try {
            Enumeration entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) entries.nextElement();
                // A name containing "../" aborts the whole extraction; the exception reaches the
                // outer catch and yields code 7.
                if (zipEntry.getName().contains("../")) {
                    CMLog.logger.warn("ZipUtils", "unsecurity zipfile!! please check is valid!!");
                    throw new Exception("unsecurity zipfile!! please check is valid!!");
                }
                if (zipEntry.isDirectory()) {
                    File directory = new File(destDir + File.separator + zipEntry.getName());
                    // isWithinFolder compares canonical paths, so a directory entry whose
                    // canonical path is not under destDir is rejected with code 7. If
                    // canonicalisation itself throws IOException, the code is 6.
                    if (!isWithinFolder(new File(destDir + File.separator), directory)) {
                        throw new Exception("zip entry outside target folder: " + zipEntry.getName());
                    }
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                    continue;
                }
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    inputStream = zipFile.getInputStream(zipEntry);
                    // CRC32 accumulates over every byte read through the checked stream, so after
                    // copying it can be compared with the CRC stored in the entry.
                    CheckedInputStream checkedInputStream = new CheckedInputStream(inputStream, new CRC32());
                    String entryPath = destDir + File.separator + zipEntry.getName();
                    // Entry names are re-decoded from their ISO-8859-1 bytes as GB2312
                    String decodedPath = new String(entryPath.getBytes("8859_1"), "GB2312");
                    String decodedFolder = new String((destDir + File.separator).getBytes("8859_1"), "GB2312");
                    File outFile = new File(decodedPath);
                    // The decoded forms of both paths are checked, so the check matches the file
                    // that is actually created.
                    if (!isWithinFolder(new File(decodedFolder), outFile)) {
                        throw new Exception("zip entry outside target folder: " + zipEntry.getName());
                    }
                    if (!outFile.exists()) {
                        File parentFile = outFile.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                    }
                    outputStream = new FileOutputStream(outFile);
                    byte[] buffer = new byte[4096];
                    // Copying continues until the entry's declared uncompressed size has been
                    // written; a 10000-byte entry takes reads of 4096, 4096 and 1808.
                    long size = zipEntry.getSize();
                    while (size > 0) {
                        int read = checkedInputStream.read(buffer, 0, 4096);
                        outputStream.write(buffer, 0, read);
                        size -= (long) read;
                    }
                    // A mismatch stops extraction with code 4, and files already written stay on
                    // disk.
                    if (zipEntry.getCrc() != checkedInputStream.getChecksum().getValue()) {
                        inputStream.close();
                        result = 4;
                        break;
                    }
                    inputStream.close();
                } catch (Throwable th) {
                    CMLog.logger.error("ZipUtils", "unZipFolder", th);
                    // Any error on one entry stops the loop. The code is chosen by exception type,
                    // and FileNotFoundException is tested before its supertype IOException.
                    result = th instanceof FileNotFoundException ? 5 : (th instanceof IOException ? 6 : 7);
                    break;
                } finally {
                    FileUtil.closeQuietly(inputStream);
                    FileUtil.closeQuietly(outputStream);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = 5;
        } catch (IOException e) {
            e.printStackTrace();
            result = 6;
        } catch (Exception e) {
            e.printStackTrace();
            result = 7;
        }
        // The archive is closed once the entry loop ends or its exceptions are caught; a failure
        // here sets code 8 even after an earlier error code.
        try {
            zipFile.close();
        } catch (IOException e) {
            e.printStackTrace();
            result = 8;
        }
        return result;
    }

    /**
     * Returns 0 when streaming extraction succeeds. Otherwise it returns the ZipFile extractor's
     * status code and logs it when non-zero. Files written by a failed first attempt are not
     * removed before the second attempt runs.
     */
    public static int unzip(String zipPath, String destDir) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[965] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{zipPath, destDir}, null, 74925);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        if (unzipByZipInputStream(zipPath, destDir)) {
            return 0;
        }
        CMLog.logger.warn("ZipUtils", "unzip by ZipInputStream fail, try using ZipFile");
        int unzipByZipFile = unzipByZipFile(zipPath, destDir);
        if (unzipByZipFile != 0) {
            CMLog.logger.warn("ZipUtils", String.format("unzip fail, code:%d, from file: %s to folder: %s", new Object[]{Integer.valueOf(unzipByZipFile), zipPath, destDir}));
        }
        return unzipByZipFile;
    }

    /**
     * Extracts entries in their stored order in one sequential pass over the file. Returns true
     * only when the pass reaches the end without an exception; any exception is logged and turns
     * into false.
     */
    private static boolean unzipByZipInputStream(String zipPath, String destDir) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[965] >> 6 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{zipPath, destDir}, null, 74927);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // destFolder ends with the separator, so entry names can be appended to it directly.
        String destFolder = destDir + File.separator;
        File folder = new File(destFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry nextEntry = zipInputStream.getNextEntry();
                if (nextEntry == null) {
                    CMLog.logger.info("ZipUtils", String.format("successfully unzip file: %s to folder: %s", new Object[]{zipPath, destFolder}));
                    break;
                } else if (nextEntry.getName().contains("../")) {
                    CMLog.logger.warn("ZipUtils", "unsecurity zipfile!! please check is valid!!");
                    throw new Exception("unsecurity zipfile!! please check is valid!!");
                } else if (nextEntry.isDirectory()) {
                    File directory = new File(destFolder + nextEntry.getName());
                    // A directory entry that resolves to the destination folder itself passes,
                    // because isWithinFolder accepts equal paths.
                    if (!isWithinFolder(folder, directory)) {
                        throw new Exception("zip entry outside target folder: " + nextEntry.getName());
                    }
                    if (!directory.exists()) {
                        directory.mkdirs();
                    }
                } else {
                    String entryPath = destFolder + nextEntry.getName();
                    File outFile = new File(entryPath);
                    if (!isWithinFolder(folder, outFile)) {
                        throw new Exception("zip entry outside target folder: " + nextEntry.getName());
                    }
                    if (!outFile.exists()) {
                        File parentFile = outFile.getParentFile();
                        if (!parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                    }
                    BufferedOutputStream bufferedOutputStream = null;
                    try {
                        bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(outFile), 16384);
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the whole archive, so this loop copies exactly one entry.
                        while (true) {
                            int read = zipInputStream.read(buffer, 0, 8192);
                            if (read == -1) {
                                break;
                            }
                            bufferedOutputStream.write(buffer, 0, read);
                        }
                        bufferedOutputStream.flush();
                    } catch (Throwable th) {
                        CMLog.logger.error("ZipUtils", "unzipToFolderByZipInputStream", th);
                        // Wrapping any Throwable in an Exception lets the outer catch log it and
                        // return false, after the finally block has closed this entry's output.
                        throw new Exception(th);
                    } finally {
                        FileUtil.closeQuietly(bufferedOutputStream);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            CMLog.logger.error("ZipUtils", String.format("unzip failed form file: %s to folder: %s ", new Object[]{zipPath, destFolder}), e);
            return false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    CMLog.logger.error("ZipUtils", "try to close ZipInputStream failed", e);
                }
            }
        }
    }

    /**
     * Returns true when target's canonical path equals folder's, or starts with folder's path plus
     * a separator. For example, "/data/out" against "/data/outside/x" gives false, because the
     * prefix used is "/data/out/". Canonicalisation resolves ".." and symbolic links, and it may
     * throw IOException to the caller.
     */
    private static boolean isWithinFolder(File folder, File target) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(folderPath)) {
            return true;
        }
        // The separator is appended only when it is missing, so a root folder such as "/" does not
        // become "//".
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return targetPath.startsWith(prefix);
    }
}
