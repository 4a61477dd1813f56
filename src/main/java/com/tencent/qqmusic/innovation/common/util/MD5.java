package com.tencent.qqmusic.innovation.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Lower-case hex of the bytes, two chars per byte; null for null.
     */
    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] result = new char[bytes.length * 2];
        int j = 0;
        for (byte b : bytes) {
            result[j++] = HEX_DIGITS[b >> 4 & 15];
            result[j++] = HEX_DIGITS[b & 15];
        }
        return new String(result);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text; "" for null text.
     */
    public static String toMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
