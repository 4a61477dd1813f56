/*
 * Turns a byte array into lowercase hex text, two characters per byte, with the high nibble first.
 */
package com.lordaren.statistic.internal.util;

/**
 * Byte conversions.
 */
public final class ConvertUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ConvertUtil() {
    }

    /**
     * Lowercase hex, two digits a byte; "" for null.
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift removes sign extension. For example, byte -1 shifts to -1,
            // and & 0xF gives 15, which maps to 'f'.
            out[i * 2] = HEX[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
