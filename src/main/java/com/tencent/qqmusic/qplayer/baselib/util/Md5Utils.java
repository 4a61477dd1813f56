/*
 * Computes MD5 digests of files, strings and byte arrays. bytesToHex and byteToHex render the
 * 16-byte result as 32 lowercase hex characters. The public methods report problems differently:
 * md5OfFile returns an empty string, while md5OfString and md5OfBytes return null. Each one prints
 * the stack trace of any exception it catches.
 */
package com.tencent.qqmusic.qplayer.baselib.util;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {

    /**
     * Indexed by a nibble value from 0 to 15 in byteToHex.
     */
    private static final String[] hexDigits = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    private static String bytesToHex(byte[] bytes) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[742] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 50737);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (null == bytes) {
            return null;
        }
        // Two characters are appended per byte, so a 16-byte digest becomes a 32-character string.
        StringBuffer sbsb = new StringBuffer();
        for (byte ch : bytes) {
            sbsb.append(byteToHex(ch));
        }
        return sbsb.toString();
    }

    private static String byteToHex(byte b) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[742] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(b, null, 50740);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Java bytes are signed; adding 256 maps -128..-1 onto 128..255, so both indices stay
        // within 0..15. For example, b = -1 becomes 255, giving d1 = 15, d2 = 15 and "ff", while b
        // = 10 gives "0a".
        int value = b;
        if (value < 0) {
            value += 256;
        }
        int d1 = value / 16;
        int d2 = value % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * 计算文件的MD5值
     */
    public static String md5OfFile(final File targetFile) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[742] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(targetFile, null, 50743);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Directories and paths that don't exist return "" without opening anything.
        if (!targetFile.isFile()) {
            return "";
        }
        String value;
        try (InputStream inputStream = new FileInputStream(targetFile)) {
            byte[] buffer = new byte[1024];
            MessageDigest md = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // Reads in 1 KB chunks until read returns -1. An empty file never updates the digest,
            // so the hash is that of zero bytes.
            while ((numRead = inputStream.read(buffer)) > 0) {
                md.update(buffer, 0, numRead);
            }
            // The try-with-resources closes the stream, also when reading throws.
            value = bytesToHex(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            // I/O errors and a missing MD5 provider both end here, and the caller gets "" just as
            // for a path that is not a file.
            value = "";
        }
        return value;
    }

    /**
     * MD5 字符串
     */
    public static String md5OfString(String keyString) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[741] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(keyString, null, 50729);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null and "" return null before any hashing.
        if (TextUtils.isEmpty(keyString)) {
            return null;
        }
        String cacheKey = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same text hashed elsewhere
            // matches only if it is encoded the same way.
            byte[] md5Bytes = mDigest.digest(keyString.getBytes());
            cacheKey = bytesToHex(md5Bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheKey;
    }

    /**
     * MD5 字节
     */
    public static String md5OfBytes(byte[] bytes) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[741] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 50731);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // There is no empty check here: a zero-length array is hashed normally. Any exception from
        // the digest is printed and leaves the result null.
        String cacheKey = null;
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = mDigest.digest(bytes);
            cacheKey = bytesToHex(md5Bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cacheKey;
    }
}
