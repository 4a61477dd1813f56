package com.tencent.qqmusic.module.common.file;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of strings; hex output comes from MD5Util (lower-case, two chars per byte).
 */
public class MD5 extends MD5Util {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of the text; null for null text.
     */
    public static String getStringMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return toHexString(md5.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
