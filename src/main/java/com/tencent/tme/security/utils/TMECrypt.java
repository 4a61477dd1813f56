package com.tencent.tme.security.utils;

import android.util.Base64;

/**
 * Encodes binary data collected by the checks as text for the report.
 */
public final class TMECrypt {

    private TMECrypt() {
    }

    /** Base64 of data on one line; "" for null. */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
