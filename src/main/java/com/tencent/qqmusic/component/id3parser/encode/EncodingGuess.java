/*
 * Turns a byte array into a trimmed String, either for a named encoding (guessEncoding) or with a
 * GBK-or-UTF-8 preference (guessEncodingWithHint). Both try decoders in a fixed order and take the
 * first non-null result, returning an empty string when all fail. Each decoder validates first,
 * through the Encode predicates or a search for a UTF-16 byte order mark. It then calls
 * decodeString, which also rejects blank output and output framed by "??". Each method may return
 * a SwordProxy result when its switch bit is set.
 */
package com.tencent.qqmusic.component.id3parser.encode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EncodingGuess {
    public static String guessEncoding(byte[] bytes, String encoding) {
        String decoded;
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1204] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, encoding}, null, 76840);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Name matching is exact for "unicode" and "UTF-8" but case-insensitive for the GB and
        // Big5 names. So "utf-8" falls through to the default branch, which tries UTF-16 with a
        // BOM and then GBK. Big5 and UTF-8 get no second try.
        if ("unicode".equals(encoding)) {
            decoded = decodeUnicode(bytes);
            if (decoded == null) {
                decoded = decodeGbk(bytes);
            }
        } else if ("GBK".equalsIgnoreCase(encoding) || "GB18030".equalsIgnoreCase(encoding) || "GB2312".equalsIgnoreCase(encoding)) {
            decoded = decodeGbk(bytes);
            if (decoded == null) {
                decoded = decodeUnicode(bytes);
            }
        } else if ("BIG5".equalsIgnoreCase(encoding)) {
            decoded = decodeBig5(bytes);
        } else if ("UTF-8".equals(encoding)) {
            decoded = decodeUtf8(bytes);
        } else {
            decoded = decodeUnicode(bytes);
            if (decoded == null) {
                decoded = decodeGbk(bytes);
            }
        }
        return decoded == null ? "" : decoded;
    }

    public static String guessEncodingWithHint(byte[] bytes, boolean preferGbk) {
        byte[] switches = SwordSwitches.switches7;
        String decoded = null;
        if (switches != null && ((switches[1205] >> 4) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, Boolean.valueOf(preferGbk)}, null, 76845);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Null or empty input returns "" at once. Pure ASCII passes both isGbk and isUtf8, so for
        // such input the hint does not change the text.
        if (bytes != null && bytes.length > 0) {
            decoded = preferGbk ? decodeGbk(bytes) : decodeUtf8(bytes);
            if (decoded == null) {
                decoded = preferGbk ? decodeUtf8(bytes) : decodeGbk(bytes);
            }
            if (decoded == null) {
                decoded = decodeUnicode(bytes);
            }
        }
        return decoded == null ? "" : decoded;
    }

    private static String decodeBig5(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1205] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76847);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // The structural check runs before decoding, so a failed check returns null and lets the
        // caller move on to its next decoder.
        return Encode.isBig5(bytes) ? decodeString(bytes, "BIG5") : null;
    }

    private static String decodeGbk(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1205] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76846);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Encode.isGbk(bytes) ? decodeString(bytes, "GBK") : null;
    }

    private static String decodeUnicode(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1206] >> 0) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76849);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Without a BOM in the first two positions there is nothing to decode as UTF-16, and null
        // is returned.
        byte[] stripped = stripToUnicodeBom(bytes);
        if (stripped == null || stripped.length <= 0) {
            return null;
        }
        // "unicode" is a JDK alias of UTF-16, which reads the byte order from the BOM kept at the
        // start.
        return decodeString(stripped, "unicode");
    }

    private static String decodeUtf8(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1205] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76848);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return Encode.isUtf8(bytes) ? decodeString(bytes, "UTF-8") : null;
    }

    // Looks for a UTF-16 byte order mark near the start and returns the data beginning at it, or null if none
    private static byte[] stripToUnicodeBom(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1206] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76851);
            if (result.isSupported) {
                return (byte[]) result.result;
            }
        }
        if (bytes != null && bytes.length > 0) {
            // Only start positions 0 and 1 are tried, and each needs a following byte. So a 1-byte
            // array returns null, and a 2-byte array is checked only at position 0.
            int limit = Math.min(bytes.length - 1, 2);
            for (int index = 0; index < limit; index++) {
                int first = bytes[index];
                int second = bytes[index + 1];
                if (first < 0) {
                    first += 256;
                }
                if (second < 0) {
                    second += 256;
                }
                // FF FE or FE FF marks UTF-16. Example: 00 FF FE 41 00 matches at index 1 and
                // yields the copy FF FE 41 00. A match at index 0 returns the input array itself.
                if (first == 255 && second == 254 || first == 254 && second == 255) {
                    if (index > 0) {
                        int length = bytes.length - index;
                        byte[] copy = new byte[length];
                        System.arraycopy(bytes, index, copy, 0, length);
                        bytes = copy;
                    }
                    return bytes;
                }
            }
        }
        return null;
    }

    private static String decodeString(byte[] bytes, String charsetName) {
        String decoded;
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1206] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{bytes, charsetName}, null, 76850);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // A null charset name decodes with the platform default. An unknown name, or a null array
        // with a name, throws and is caught as null.
        if (charsetName == null) {
            try {
                if (bytes != null) {
                    decoded = new String(bytes);
                } else {
                    decoded = null;
                }
            } catch (Exception unused) {
                decoded = null;
            }
        } else {
            try {
                decoded = new String(bytes, charsetName);
            } catch (Exception unused) {
                decoded = null;
            }
        }
        if (decoded != null) {
            String trimmed = decoded.trim();
            // The result is trimmed, and an empty string or one starting or ending with "??"
            // counts as a failed decode. For example, "  ??abc " trims to "??abc" and gives null.
            if (trimmed.length() > 0 && !trimmed.startsWith("??") && !trimmed.endsWith("??")) {
                return trimmed;
            }
        }
        return null;
    }
}
