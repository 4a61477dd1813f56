package com.tencent.qqmusiccommon.util.parser;

/**
 * Base64 fields of the pad's XML answers, under the name their parsers import: decoded by the
 * common Base64Util.
 */
public class Base64Util {

    /** The UTF-8 text that [str] encodes; "" for null, empty or undecodable input. */
    public static String decodeBase64(String str) {
        return com.tencent.qqmusiccommon.util.Base64Util.decode(str);
    }

    /** The number [str] holds, or [defaultValue] when it holds none. */
    public static int decodeInteger(String str, int defaultValue) {
        return com.tencent.qqmusiccommon.util.Base64Util.parseInt(str, defaultValue);
    }
}
