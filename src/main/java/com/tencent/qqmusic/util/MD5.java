package com.tencent.qqmusic.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of text as lower-case hex, used for cache keys.
 */
public class MD5 {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text; null for null text.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] result = new char[digest.length * 2];
            int j = 0;
            for (byte b : digest) {
                result[j++] = HEX_DIGITS[b >> 4 & 15];
                result[j++] = HEX_DIGITS[b & 15];
            }
            return new String(result);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
