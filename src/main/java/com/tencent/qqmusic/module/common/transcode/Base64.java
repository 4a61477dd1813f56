/*
 * Converts between bytes and Base64 text using the standard alphabet with '=' padding. encode
 * packs each 3 input bytes into 4 characters through ENCODE_TABLE. decode first passes the string
 * through stripInvalidChars, which keeps only the characters isBase64Char accepts, and then
 * reverses the packing through DECODE_TABLE, which the static block fills once when the class
 * loads. encodeUtf8 turns a string into UTF-8 bytes and passes them to encode. Each method first
 * tests a bit of SwordSwitches.switches7; when that bit is set and SwordProxy reports the call as
 * supported, the method returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.module.common.transcode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Base64 {
    /**
     * The index is a 6-bit value from 0 to 63; for example, 19 gives 'T'.
     */
    private static final byte[] ENCODE_TABLE = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};
    /**
     * Reverse of ENCODE_TABLE, indexed by a character code below 128. It holds the 6-bit value of
     * each alphabet character and -1 for every other code, '=' included.
     */
    private static final byte[] DECODE_TABLE = new byte['\u0080'];

    static {
        // Every ASCII character that is not part of the alphabet maps to -1
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }
        // 'A'..'Z' (codes 65..90) become 0..25.
        for (int index2 = 65; index2 <= 90; index2++) {
            DECODE_TABLE[index2] = (byte) (index2 - 65);
        }
        // 'a'..'z' become 26..51; for example, 'a' is 97 - 71 = 26.
        for (int index3 = 97; index3 <= 122; index3++) {
            DECODE_TABLE[index3] = (byte) (index3 - 71);
        }
        // '0'..'9' become 52..61; for example, '0' is 48 + 4 = 52.
        for (int index4 = 48; index4 <= 57; index4++) {
            DECODE_TABLE[index4] = (byte) (index4 + 4);
        }
        // '+' and '/' take the last two values, 62 and 63.
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;
    }

    /**
     * Returns null for null input and an empty array when no valid characters remain. The output
     * has three bytes per group of four characters, less one byte for each trailing '='.
     */
    public static byte[] decode(String str) {
        byte[] output;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1067] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, null, 75738);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        if (str == null) {
            return null;
        }
        // Only alphabet chars and '=' survive, so line breaks and spaces in the input are ignored.
        // Empty data gives no bytes, and unpadded data is padded with '=' to a multiple of 4.
        String stripInvalidChars = stripInvalidChars(str);
        if (stripInvalidChars.length() == 0) {
            return new byte[0];
        }
        while (stripInvalidChars.length() % 4 != 0) {
            stripInvalidChars += "=";
        }
        // Sizing example: "TWFuTWE=" has two groups and one '=', so it gives (2 - 1) * 3 + 2 = 5
        // bytes. With "==" it would give 4 bytes, and with no padding 6.
        if (stripInvalidChars.charAt(stripInvalidChars.length() - 2) == '=') {
            output = new byte[(((stripInvalidChars.length() / 4) - 1) * 3) + 1];
        } else if (stripInvalidChars.charAt(stripInvalidChars.length() - 1) == '=') {
            output = new byte[(((stripInvalidChars.length() / 4) - 1) * 3) + 2];
        } else {
            output = new byte[((stripInvalidChars.length() / 4) * 3)];
        }
        int index = 0;
        int index2 = 0;
        // Handles every group except the last, because only the last group can hold padding. With
        // 8 characters this loop runs once, for index 0.
        while (index < stripInvalidChars.length() - 4) {
            byte b = DECODE_TABLE[stripInvalidChars.charAt(index)];
            byte b2 = DECODE_TABLE[stripInvalidChars.charAt(index + 1)];
            byte b3 = DECODE_TABLE[stripInvalidChars.charAt(index + 2)];
            byte b4 = DECODE_TABLE[stripInvalidChars.charAt(index + 3)];
            // Four 6-bit values give three bytes: all 6 bits of b with the top 2 of b2, then the
            // low 4 of b2 with the top 4 of b3, then the low 2 of b3 with all of b4. The byte cast
            // drops the bits shifted past 8.
            output[index2] = (byte) ((b << 2) | (b2 >> 4));
            output[index2 + 1] = (byte) ((b2 << 4) | (b3 >> 2));
            output[index2 + 2] = (byte) ((b3 << 6) | b4);
            index += 4;
            index2 += 3;
        }
        // The last group takes the same branch as the sizing above. Trace for "TWE=": T=19, W=22
        // and E=4 give (19 << 2) | (22 >> 4) = 77 and (22 << 4) | (4 >> 2) = 353, which the cast
        // turns into 97, so the bytes are 'M' and 'a'.
        if (stripInvalidChars.charAt(stripInvalidChars.length() - 2) == '=') {
            byte b5 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 4)];
            byte b6 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 3)];
            output[output.length - 1] = (byte) ((b5 << 2) | (b6 >> 4));
        } else if (stripInvalidChars.charAt(stripInvalidChars.length() - 1) == '=') {
            byte b7 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 4)];
            byte b8 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 3)];
            byte b9 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 2)];
            output[output.length - 2] = (byte) ((b7 << 2) | (b8 >> 4));
            output[output.length - 1] = (byte) ((b8 << 4) | (b9 >> 2));
        } else {
            byte b10 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 4)];
            byte b11 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 3)];
            byte b12 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 2)];
            byte b13 = DECODE_TABLE[stripInvalidChars.charAt(stripInvalidChars.length() - 1)];
            output[output.length - 3] = (byte) ((b10 << 2) | (b11 >> 4));
            output[output.length - 2] = (byte) ((b11 << 4) | (b12 >> 2));
            output[output.length - 1] = (byte) ((b12 << 6) | b13);
        }
        return output;
    }

    /**
     * Builds a new string holding only the characters isBase64Char accepts, in their original
     * order. str must not be null.
     */
    private static String stripInvalidChars(String str) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1067] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, null, 75740);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        StringBuffer stringBuffer = new StringBuffer();
        int len = str.length();
        for (int i = 0; i < len; i++) {
            // The char is narrowed to a byte. Chars above 0xFF wrap around, so only chars below
            // 128 are checked against the alphabet.
            byte b = (byte) str.charAt(i);
            if (str.charAt(i) < 128 && isBase64Char(b)) {
                stringBuffer.append(str.charAt(i));
            }
        }
        return stringBuffer.toString();
    }

    /**
     * input must not be null. The output has four characters for each started group of three
     * bytes; for example, 5 bytes give rem 2 and (1 + 1) * 4 = 8 output bytes.
     */
    public static byte[] encode(byte[] input) {
        byte[] output;
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1066] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(input, null, 75735);
            if (proxyResult.isSupported) {
                return (byte[]) proxyResult.result;
            }
        }
        int rem = input.length % 3;
        if (rem == 0) {
            output = new byte[((input.length * 4) / 3)];
        } else {
            output = new byte[(((input.length / 3) + 1) * 4)];
        }
        int index = 0;
        int index2 = 0;
        // The loop covers full groups only; the rem leftover bytes are encoded after it, with '='
        // padding.
        int len = input.length - rem;
        while (index < len) {
            int byte0 = input[index] & 255;
            int byte1 = input[index + 1] & 255;
            int byte2 = input[index + 2] & 255;
            // Three bytes are split into four 6-bit indices. The & 255 above turns each signed
            // byte into 0..255, so the shifts bring in no sign bits.
            output[index2] = ENCODE_TABLE[(byte0 >>> 2) & 63];
            output[index2 + 1] = ENCODE_TABLE[((byte0 << 4) | (byte1 >>> 4)) & 63];
            output[index2 + 2] = ENCODE_TABLE[((byte1 << 2) | (byte2 >>> 6)) & 63];
            output[index2 + 3] = ENCODE_TABLE[byte2 & 63];
            index += 3;
            index2 += 4;
        }
        // One leftover byte gives two characters plus "==", and two leftover bytes give three
        // characters plus "="; 61 is '='. Trace for "Ma" (77, 97): 77 >>> 2 = 19 'T', ((77 << 4) |
        // 6) & 63 = 22 'W', (97 << 2) & 63 = 4 'E', which gives "TWE=".
        if (rem == 1) {
            int byte02 = input[input.length - 1] & 255;
            output[output.length - 4] = ENCODE_TABLE[(byte02 >>> 2) & 63];
            output[output.length - 3] = ENCODE_TABLE[(byte02 << 4) & 63];
            output[output.length - 2] = 61;
            output[output.length - 1] = 61;
        } else if (rem == 2) {
            int byte03 = input[input.length - 2] & 255;
            int byte1 = input[input.length - 1] & 255;
            output[output.length - 4] = ENCODE_TABLE[(byte03 >>> 2) & 63];
            output[output.length - 3] = ENCODE_TABLE[((byte03 << 4) | (byte1 >>> 4)) & 63];
            output[output.length - 2] = ENCODE_TABLE[(byte1 << 2) & 63];
            output[output.length - 1] = 61;
        }
        return output;
    }

    /**
     * Returns null when str is null or when a conversion throws, because the exception is
     * swallowed. The encoded bytes are all ASCII, so reading them back as UTF-8 gives the same
     * characters.
     */
    public static String encodeUtf8(String str) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1067] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(str, null, 75737);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = null;
        if (str != null) {
            try {
                byte[] byteStr = str.getBytes("UTF-8");
                result = new String(encode(byteStr), "UTF-8");
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Accepts '=' and any code from 0 to 127 that DECODE_TABLE maps to a value. Negative bytes are
     * rejected before the lookup, so they never index the table.
     */
    private static boolean isBase64Char(byte base64Char) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && ((switches7[1067] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(Byte.valueOf(base64Char), null, 75741);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (base64Char == 61) {
            return true;
        } else {
            return base64Char >= 0 && base64Char < 128 && DECODE_TABLE[base64Char] != -1;
        }
    }
}
