/*
 * MD5 hashing of files, returning the digest as lowercase hex built by toHexString.
 * getFileMd5Mapped maps the whole file into memory and returns "" on failure. getFileMd5Buffered
 * and getFileMd5FromPath stream the file in 16 KB chunks and return null on failure. Every public
 * method first tests a bit of the shared SwordSwitches.switches7 array; when SwordProxy then
 * reports the call supported, the proxy's result is returned instead of running the body.
 */
package com.tencent.qqmusic.module.common.file;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * MD5工具类
 *
 */
public class MD5Util {

    /**
     * Indexed by a 4-bit value from 0 to 15, so the output is always lowercase.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static final String toHexString(byte[] bytes) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1018] >> 3 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(bytes, null, 75348);
            if (ret.isSupported) return (String) ret.result;
        }

        if (bytes != null) {
            int len = bytes.length;
            // Two chars per byte, so a 16-byte MD5 digest becomes 32 characters and an empty array
            // becomes "".
            char[] result = new char[len * 2];
            int j = 0;

            for (int i = 0; i < len; ++i) {
                byte b = bytes[i];
                // The mask with 15 is needed because >> sign-extends a negative byte. For byte
                // 0xA5 (-91), -91 >> 4 is -6, and -6 & 15 is 10, giving 'a'; -91 & 15 is 5, giving
                // '5', so the pair is "a5".
                result[j++] = HEX_DIGITS[b >> 4 & 15];
                result[j++] = HEX_DIGITS[b & 15];
            }

            return new String(result);
        } else {
            return null;
        }
    }

    public static String getFileMd5Mapped(File file) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1015] >> 4 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(file, null, 75325);
            if (ret.isSupported) return (String) ret.result;
        }

        FileInputStream inputStream = null;
        String md5String = null;
        try {
            inputStream = new FileInputStream(file);
            MappedByteBuffer byteBuffer = inputStream.getChannel().map
                    (FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);

            byte[] bytes = md5.digest();
            md5String = toHexString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Any failure, such as a missing file, leaves md5String null, which is returned as ""
        // rather than null.
        return md5String == null ? "" : md5String;
    }

    /**
     * 获取大文件分块的md5
     */
    public static String getFileMd5Buffered(@NonNull File file) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1015] >> 7 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(file, null, 75328);
            if (ret.isSupported) return (String) ret.result;
        }

        String s = null;
        BufferedInputStream in = null;
        try {
            // A missing path or a directory skips hashing and returns null, the same result as any
            // swallowed exception.
            if (file.exists() && !file.isDirectory()) {
                in = new BufferedInputStream(new FileInputStream(file));
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024 * 16];
                int len;
                // read returns -1 at end of stream, which ends the loop. Each chunk of up to 16 KB
                // goes to the digest, so memory use stays bounded whatever the file size.
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
                byte[] bytes = digest.digest();
                if (bytes != null) {
                    s = toHexString(bytes);
                }
            }
        } catch (Exception e) {
        } finally {
            // in may still be null here; the resulting exception is swallowed
            try {
                in.close();
            } catch (Throwable th) {
            }
        }

        return s;
    }

    public static String getFileMd5FromPath(String filePath) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1015] >> 6 & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(filePath, null, 75327);
            if (ret.isSupported) return (String) ret.result;
        }

        // A null or empty path returns null before any File is created.
        if (TextUtils.isEmpty(filePath)) return null;

        String s = null;
        BufferedInputStream in = null;
        try {
            File file = new File(filePath);
            // Applies the same streaming logic as getFileMd5Buffered to the File built from the
            // path.
            if (file.exists() && !file.isDirectory()) {
                in = new BufferedInputStream(new FileInputStream(file));
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024 * 16];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
                byte[] bytes = digest.digest();
                if (bytes != null) {
                    s = toHexString(bytes);
                }
            }
        } catch (Exception e) {
        } finally {
            // in may still be null here; the resulting exception is swallowed
            try {
                in.close();
            } catch (Throwable th) {
            }
        }

        return s;
    }

}
