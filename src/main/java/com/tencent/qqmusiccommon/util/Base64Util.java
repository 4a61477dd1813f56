package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.innovation.common.util.Util;
import com.tencent.qqmusic.module.common.transcode.Base64;

/**
 * Base64 text of the search protocol: the server sends names Base64-encoded in UTF-8, and the
 * search query goes out the same way.
 */
public class Base64Util {

    /** The UTF-8 text that [str] encodes; "" for null, empty or undecodable input. */
    public static String decode(String str) {
        return Util.decodeBase64(str);
    }

    /** [str] as UTF-8 encoded in Base64. */
    public static String encode(String str) {
        return Base64.encodeUtf8(str);
    }

    /** The number [str] holds, or [defaultValue] when it holds none. */
    public static int parseInt(String str, int defaultValue) {
        return Util.decodeInteger(str, defaultValue);
    }
}
