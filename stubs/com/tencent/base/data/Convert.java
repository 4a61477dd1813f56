package com.tencent.base.data;

import com.tencent.wns.util.crypt.TeaCryptor;

/**
 * Stand-in for the WNS SDK's data conversion helpers (the SDK keeps some of them under short
 * names, which its callers use): hex text for bytes, lenient number parsing, IPv4 text and TEA
 * encryption.
 */
public final class Convert {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Convert() {
    }

    /** Bytes as lower-case hex text ("" for null); the text holds only [0-9a-f]. */
    public static String b(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** Bytes of hex text made by {@link #b}; an odd trailing digit is dropped, null gives none. */
    public static byte[] f(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            out[i] = (byte) (((hi < 0 ? 0 : hi) << 4) | (lo < 0 ? 0 : lo));
        }
        return out;
    }

    /** Decimal int of text, or defaultValue when it is not one. */
    public static int j(String text, int defaultValue) {
        return strToInt(text, defaultValue);
    }

    /** Decimal long of text, or defaultValue when it is not one. */
    public static long k(String text, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Decimal int of text, or defaultValue when it is not one. */
    public static int strToInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Dotted text of an IPv4 address given as 4 bytes (e.g. "10.0.0.1"); "" otherwise. */
    public static String ipBytesToString(byte[] ip) {
        if (ip == null || ip.length != 4) {
            return "";
        }
        return (ip[0] & 0xFF) + "." + (ip[1] & 0xFF) + "." + (ip[2] & 0xFF) + "." + (ip[3] & 0xFF);
    }

    /** Same as {@link #ipBytesToString(byte[])}. */
    public static String a(byte[] ip) {
        return ipBytesToString(ip);
    }

    /** The 4 bytes of IPv4 text ("10.0.0.1"); empty when the text is no IPv4 address. */
    public static byte[] i(String ip) {
        String[] parts = ip == null ? new String[0] : ip.trim().split("\\.");
        if (parts.length != 4) {
            return new byte[0];
        }
        byte[] out = new byte[4];
        for (int n = 0; n < 4; n++) {
            int v = strToInt(parts[n], -1);
            if (v < 0 || v > 255) {
                return new byte[0];
            }
            out[n] = (byte) v;
        }
        return out;
    }

    /** The 4 bytes of an int, high byte first. */
    public static byte[] g(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** The int of up to 4 bytes, high byte first (0 for none). */
    public static int c(byte[] bytes) {
        int value = 0;
        for (int n = 0; bytes != null && n < bytes.length && n < 4; n++) {
            value = (value << 8) | (bytes[n] & 0xFF);
        }
        return value;
    }

    /** data encrypted with TEA under key; null when either is missing. */
    public static byte[] encrypt(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        return new TeaCryptor(key).encrypt(data);
    }
}
