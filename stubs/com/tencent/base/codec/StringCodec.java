// Stand-in for the WNS SDK's base library (com.tencent.base): bytes to a Base64 string and back.
package com.tencent.base.codec;

import android.util.Base64;

public class StringCodec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    // Null when the string is no Base64.
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
