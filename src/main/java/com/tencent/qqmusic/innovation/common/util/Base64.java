/*
 * Encodes bytes to standard-alphabet Base64 with '=' padding, and decodes such text back, using a
 * 64-entry encode table and a 128-entry decode table built in the static initializer. decode
 * filters its input through stripInvalidChars, which relies on isValidBase64Char and decodeTable.
 * It then pads the result to a multiple of four, sizes the output from the trailing '=' chars, and
 * converts full quartets in a loop and the final quartet separately. encodeToBase64String wraps
 * encode for UTF-8 text. Each method first checks a bit in SwordSwitches.switches7 and returns the
 * proxy's result when the proxy reports the call as supported.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Basic Base64 encode/decode library for the standard alphabet.
 *
 */
public class Base64 {

    /*
     * Table mapping the six bit data of the Base64 alphabet to the corresponding output byte
     */
    private static final byte[] encodeTable = new byte[]{
            (byte) 'A',
            (byte) 'B',
            (byte) 'C',
            (byte) 'D',
            (byte) 'E',
            (byte) 'F',
            (byte) 'G',
            (byte) 'H',
            (byte) 'I',
            (byte) 'J',
            (byte) 'K',
            (byte) 'L',
            (byte) 'M',
            (byte) 'N',
            (byte) 'O',
            (byte) 'P',
            (byte) 'Q',
            (byte) 'R',
            (byte) 'S',
            (byte) 'T',
            (byte) 'U',
            (byte) 'V',
            (byte) 'W',
            (byte) 'X',
            (byte) 'Y',
            (byte) 'Z',
            (byte) 'a',
            (byte) 'b',
            (byte) 'c',
            (byte) 'd',
            (byte) 'e',
            (byte) 'f',
            (byte) 'g',
            (byte) 'h',
            (byte) 'i',
            (byte) 'j',
            (byte) 'k',
            (byte) 'l',
            (byte) 'm',
            (byte) 'n',
            (byte) 'o',
            (byte) 'p',
            (byte) 'q',
            (byte) 'r',
            (byte) 's',
            (byte) 't',
            (byte) 'u',
            (byte) 'v',
            (byte) 'w',
            (byte) 'x',
            (byte) 'y',
            (byte) 'z',
            (byte) '0',
            (byte) '1',
            (byte) '2',
            (byte) '3',
            (byte) '4',
            (byte) '5',
            (byte) '6',
            (byte) '7',
            (byte) '8',
            (byte) '9',
            (byte) '+',
            (byte) '/',
    };
    /**
     * Set up inverse table for decoding conversion mapping Base64 chars to their six bit values.
     */
    private static final byte[] decodeTable = new byte[128];

    static {
        // Every entry starts at -1, so any char outside the alphabet, '=' included, is marked
        // invalid.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        // Letters and digits map to their alphabet position: 'A'..'Z' to 0-25, 'a'..'z' to 26-51
        // and '0'..'9' to 52-61, so 'u' maps to 46.
        for (int i = (int) 'A'; i <= (int) 'Z'; i++) {
            decodeTable[i] = (byte) (i - (int) 'A');
        }
        for (int i = (int) 'a'; i <= (int) 'z'; i++) {
            decodeTable[i] = (byte) (i - (int) 'a' + 26);
        }
        for (int i = (int) '0'; i <= (int) '9'; i++) {
            decodeTable[i] = (byte) (i - (int) '0' + 52);
        }
        decodeTable[(int) '+'] = 62;
        decodeTable[(int) '/'] = 63;
    }

    /**
     * Convert a byte array into Base64.
     *
     * @param in A byte array containing binary data.
     * @return A byte array containing Base64 characters representing the binary data.
     */
    public static byte[] encode(byte[] in) {
        byte[] swordReturnValue = SwordSwitches.switches7;
        if (swordReturnValue != null && (swordReturnValue[1120] >> 5 & 1) > 0) {
            SwordProxyResult swordReturn2 = SwordProxy.proxyOneArg(in, null, 76166);
            if (swordReturn2.isSupported) return (byte[]) swordReturn2.result;
        }
        byte[] out;

        // Output has four chars per started group of three input bytes: 6 bytes give 4*6/3 = 8
        // chars, 5 bytes give 4*(1+1) = 8 chars ending in one '=', and an empty input gives an
        // empty array.
        int modulus = in.length % 3;
        if (modulus == 0) {
            out = new byte[(4 * in.length) / 3];
        } else {
            out = new byte[4 * ((in.length / 3) + 1)];
        }

        // dataLength is the largest multiple of three that fits, so the loop handles only complete
        // groups and the switch below handles the leftover bytes.
        int dataLength = (in.length - modulus);
        int a1;
        int a2;
        int a3;
        for (int i = 0, j = 0; i < dataLength; i += 3, j += 4) {
            // Masking with 0xff turns signed bytes into 0..255, so the unsigned shifts bring in no
            // sign bits.
            a1 = in[i] & 0xff;
            a2 = in[i + 1] & 0xff;
            a3 = in[i + 2] & 0xff;
            // Each group of three bytes splits into four 6-bit indexes; "Man" (77, 97, 110) gives
            // 19, 22, 5, 46, which encodes as "TWFu".
            out[j] = encodeTable[(a1 >>> 2) & 0x3f];
            out[j + 1] = encodeTable[((a1 << 4) | (a2 >>> 4)) & 0x3f];
            out[j + 2] = encodeTable[((a2 << 2) | (a3 >>> 6)) & 0x3f];
            out[j + 3] = encodeTable[a3 & 0x3f];
        }

        // Leftover bits are zero-filled on the right: two bytes give three chars plus '=' ("Ma"
        // becomes "TWE="), and one byte gives two chars plus "==" ("M" becomes "TQ==").
        switch (modulus) {
            case 2:
                a1 = in[in.length - 2] & 0xff;
                a2 = in[in.length - 1] & 0xff;
                out[out.length - 4] = encodeTable[(a1 >>> 2) & 0x3f];
                out[out.length - 3] = encodeTable[((a1 << 4) | (a2 >>> 4)) & 0x3f];
                out[out.length - 2] = encodeTable[(a2 << 2) & 0x3f];
                out[out.length - 1] = (byte) '=';
                break;
            case 1:
                a1 = in[in.length - 1] & 0xff;
                out[out.length - 4] = encodeTable[(a1 >>> 2) & 0x3f];
                out[out.length - 3] = encodeTable[(a1 << 4) & 0x3f];
                out[out.length - 2] = (byte) '=';
                out[out.length - 1] = (byte) '=';
                break;
            default:
                break;
        }

        return out;
    }

    /**
     * Check whether the given byte is part of the Base64 alphabet.
     *
     * @param c The byte to check.
     * @return true if the byte is    part of the "six bit" group that comprise the Base64 alphabet    or is part of the = pad.
     * false otherwise.
     */
    private static boolean isValidBase64Char(byte c) {
        byte[] swordReturnValue = SwordSwitches.switches7;
        if (swordReturnValue != null && (swordReturnValue[1121] >> 7 & 1) > 0) {
            SwordProxyResult swordReturn2 = SwordProxy.proxyOneArg(c, null, 76176);
            if (swordReturn2.isSupported) return (Boolean) swordReturn2.result;
        }

        // '=' has no decodeTable entry, so it is accepted here to let padding survive
        // stripInvalidChars.
        if (c == '=') return true;
        // Rejecting negative bytes keeps the decodeTable index in range.
        if (c < 0 || c >= 128) return false;
        return decodeTable[c] != -1;
    }

    /**
     * Decode a Base64 string into binary data.
     *
     * @param base64Data A String containing Base64 character data
     * @return An array containing the binary data decoded from the given Base64 string.
     */
    public static byte[] decode(String base64Data) {
        byte[] swordReturnValue = SwordSwitches.switches7;
        if (swordReturnValue != null && (swordReturnValue[1121] >> 1 & 1) > 0) {
            SwordProxyResult swordReturn2 = SwordProxy.proxyOneArg(base64Data, null, 76170);
            if (swordReturn2.isSupported) return (byte[]) swordReturn2.result;
        }
        byte[] buf;

        // A null input gives null, and an empty string gives no bytes.
        if (base64Data == null) {
            return null;
        }

        // Whitespace and any other non-alphabet chars are dropped first, and unpadded data is then
        // padded with '=' to a multiple of 4, which the length arithmetic below assumes.
        base64Data = stripInvalidChars(base64Data);
        if (base64Data.length() == 0) {
            return new byte[0];
        }
        while (base64Data.length() % 4 != 0) {
            base64Data += "=";
        }

        // The output size follows the padding: "TQ==" gives (4/4-1)*3+1 = 1 byte, "TWE=" gives 2
        // bytes and "TWFu" gives 3 bytes.
        if (base64Data.charAt(base64Data.length() - 2) == '=') {
            buf = new byte[((base64Data.length() / 4 - 1) * 3) + 1];
        } else if (base64Data.charAt(base64Data.length() - 1) == '=') {
            buf = new byte[((base64Data.length() / 4 - 1) * 3) + 2];
        } else {
            buf = new byte[((base64Data.length() / 4) * 3)];
        }

        int a1;
        int a2;
        int u1;
        int u2;
        byte c1;
        byte c2;
        byte c3;
        byte c4;
        int i;
        int j;
        // The loop stops before the final quartet, because that quartet may hold padding and is
        // decoded below.
        for (i = 0, j = 0; i < base64Data.length() - 4; i += 4, j += 3) {
            // After stripping, every char is below 128, so these table lookups stay within the
            // array.
            c1 = decodeTable[base64Data.charAt(i)];
            c2 = decodeTable[base64Data.charAt(i + 1)];

            c3 = decodeTable[base64Data.charAt(i + 2)];

            c4 = decodeTable[base64Data.charAt(i + 3)];

            // The shifted values can exceed eight bits, and the byte cast keeps only the low
            // eight, which drops the bits that belong to the neighbouring byte.
            buf[j] = (byte) (c1 << 2 | c2 >> 4);
            buf[j + 1] = (byte) (c2 << 4 | c3 >> 2);
            buf[j + 2] = (byte) (c3 << 6 | c4);
        }
        if (base64Data.charAt(base64Data.length() - 2) == '=') {
            a1 = decodeTable[base64Data.charAt(base64Data.length() - 4)];
            a2 = decodeTable[base64Data.charAt(base64Data.length() - 3)];
            // Two pads mean one real byte: for "TQ==", 19<<2 | 16>>4 = 77.
            buf[buf.length - 1] = (byte) (a1 << 2 | a2 >> 4);
        } else if (base64Data.charAt(base64Data.length() - 1) == '=') {
            a1 = decodeTable[base64Data.charAt(base64Data.length() - 4)];
            a2 = decodeTable[base64Data.charAt(base64Data.length() - 3)];
            u1 = decodeTable[base64Data.charAt(base64Data.length() - 2)];
            buf[buf.length - 2] = (byte) (a1 << 2 | a2 >> 4);
            // One pad means two real bytes: for "TWE=", 19<<2 | 22>>4 = 77, and 4>>2 | 22<<4 cut
            // to eight bits = 97, which gives "Ma".
            buf[buf.length - 1] = (byte) (u1 >> 2 | a2 << 4);
        } else {
            a1 = decodeTable[base64Data.charAt(base64Data.length() - 4)];
            a2 = decodeTable[base64Data.charAt(base64Data.length() - 3)];
            u1 = decodeTable[base64Data.charAt(base64Data.length() - 2)];
            u2 = decodeTable[base64Data.charAt(base64Data.length() - 1)];
            buf[buf.length - 3] = (byte) (a1 << 2 | a2 >> 4);
            buf[buf.length - 2] = (byte) (a2 << 4 | u1 >> 2);
            buf[buf.length - 1] = (byte) (u1 << 6 | u2);
        }
        return buf;
    }

    /**
     * Returns the chars that are in the alphabet or are '=', in their original order; "TW Fu\n"
     * becomes "TWFu".
     */
    private static String stripInvalidChars(String base64Data) {
        byte[] swordReturnValue = SwordSwitches.switches7;
        if (swordReturnValue != null && (swordReturnValue[1121] >> 6 & 1) > 0) {
            SwordProxyResult swordReturn2 = SwordProxy.proxyOneArg(base64Data, null, 76175);
            if (swordReturn2.isSupported) return (String) swordReturn2.result;
        }
        StringBuffer buf = new StringBuffer();
        int len = base64Data.length();
        for (int i = 0; i < len; i++) {
            // Casting to byte keeps only the low 8 bits of each char, so non-ASCII chars are
            // rejected before the cast.
            if (base64Data.charAt(i) < 128 && isValidBase64Char((byte) base64Data.charAt(i))) {
                buf.append(base64Data.charAt(i));
            }
        }
        return buf.toString();
    }

    /**
     * Returns null for a null input or when encoding throws; otherwise returns the Base64 form of
     * raw's UTF-8 bytes, so "Man" gives "TWFu".
     */
    public static String encodeToBase64String(String raw) {
        byte[] swordReturnValue = SwordSwitches.switches7;
        if (swordReturnValue != null && (swordReturnValue[1121] >> 0 & 1) > 0) {
            SwordProxyResult swordReturn2 = SwordProxy.proxyOneArg(raw, null, 76169);
            if (swordReturn2.isSupported) return (String) swordReturn2.result;
        }
        String ret = null;
        if (raw != null) {
            try {
                // The encoded bytes are all ASCII, so reading them back as UTF-8 yields exactly
                // those characters; the try is needed because the charset-name overloads declare
                // UnsupportedEncodingException.
                ret = new String(encode(raw.getBytes("UTF-8")), "UTF-8");
                return ret;
            } catch (Exception e) {
                MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/util/Base64", "encodeToBase64String");
            }
        }
        return ret;
    }

}
