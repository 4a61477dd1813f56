/*
 * Reversibly encodes strings by Base64-encoding their platform-default bytes behind a fixed marker
 * prefix, and decrypt strips that marker and decodes, so the two round-trip only through the same
 * marker.
 */
package com.lordaren.statistic.internal.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EncryptionUtil {

    /**
     * Null or empty input gives ""; Base64.DEFAULT appends a line break, so "ab" becomes the
     * marker followed by "YWI=\n".
     */
    public static String encrypt(String input) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[23] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(input, null, 78586);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        StringBuilder builder = new StringBuilder("5EUk9J");
        builder.append(Base64.encodeToString(input.getBytes(), Base64.DEFAULT));
        return builder.toString();
    }

    /**
     * Input lacking the marker gives ""; the marker is removed once, the rest decoded, and a
     * Base64 error is logged and turned into "".
     */
    public static String decrypt(String input) {
        byte[] switches8 = SwordSwitches.switches8;
        if (switches8 != null && (switches8[23] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(input, null, 78588);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (TextUtils.isEmpty(input) || !input.startsWith("5EUk9J")) {
            return "";
        }

        byte[] text = null;
        try {
            text = Base64.decode(input.replaceFirst("5EUk9J", ""), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e("EncryptionUtil", "[statistic-sdk] decrypt failed " + e.getMessage());
        }
        if (text == null) {
            return "";
        }
        return new String(text);
    }
}
