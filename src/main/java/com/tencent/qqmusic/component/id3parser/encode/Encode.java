/*
 * Checks by byte structure alone, without decoding, whether an array could be UTF-8, GBK or Big5
 * text. Each of the three static predicates first tests one bit of SwordSwitches.switches7. When
 * that bit is set and SwordProxy reports the call supported, the predicate returns the proxied
 * Boolean instead of scanning. Null or empty input gives false, and an all-ASCII array passes all
 * three checks. The decoders in EncodingGuess call these checks before building a String.
 */
package com.tencent.qqmusic.component.id3parser.encode;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Encode {
    public static boolean isUtf8(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1194] >> 7) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76760);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (bytes == null || bytes.length == 0) {
            return false;
        }
        // codePoint gathers the payload bits of the current sequence, and pending counts the
        // continuation bytes still expected. continuationCount keeps the sequence length for the
        // minimum-value check once pending reaches zero.
        long codePoint = 0L;
        int pending = 0;
        int continuationCount = 0;
        for (byte b : bytes) {
            if (pending == 0) {
                // The masks work on the sign-extended int, so a negative byte such as 0xC3 still
                // gives (b & 224) == 192. Lead forms of up to six bytes are accepted. A lead byte
                // from 0x80 to 0xBF, or 0xFE or 0xFF, returns false.
                if ((b & 128) != 0) {
                    if ((b & 224) == 192) {
                        codePoint = b & 31;
                        continuationCount = 1;
                        pending = 1;
                    } else if ((b & 240) == 224) {
                        codePoint = b & 15;
                        continuationCount = 2;
                        pending = 2;
                    } else if ((b & 248) == 240) {
                        codePoint = b & 7;
                        continuationCount = 3;
                        pending = 3;
                    } else if ((b & 252) == 248) {
                        codePoint = b & 3;
                        continuationCount = 4;
                        pending = 4;
                    } else if ((b & 254) == 252) {
                        codePoint = b & 1;
                        continuationCount = 5;
                        pending = 5;
                    } else {
                        return false;
                    }
                }
            } else if ((b & 192) == 128) {
                codePoint = (codePoint << 6) + (b & 63);
                // Rejects code points that are too small for the length of their sequence
                if (--pending == 0) {
                    if (continuationCount == 1 && codePoint < 128L) {
                        return false;
                    }
                    if (continuationCount == 2 && codePoint < 2048L) {
                        return false;
                    }
                    if (continuationCount == 3 && codePoint < 65536L) {
                        return false;
                    }
                    if (continuationCount == 4 && codePoint < 2097152L) {
                        return false;
                    }
                    if (continuationCount == 5 && codePoint < 67108864L) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public static boolean isGbk(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1195] >> 1) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76762);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (bytes == null || bytes.length <= 0) {
            return false;
        }
        // Each byte above 127 starts a pair and consumes the next byte, and the loop's own i++
        // then moves past the trail. A high byte in the last position has no trail and fails.
        // Example: C4 E3 reads as -60 and -29, which become lead 196 and trail 227, both in range.
        for (int i = 0; i < bytes.length; i++) {
            int lead = bytes[i];
            if (lead < 0) {
                lead += 256;
            }
            if (lead > 127) {
                if (i == bytes.length - 1) {
                    return false;
                }
                i++;
                int trail = bytes[i];
                if (trail < 0) {
                    trail += 256;
                }
                // The lead must be 0x81 to 0xFE and the trail 0x40 to 0xFE.
                if (!(lead >= 129 && lead <= 254 && trail >= 64 && trail <= 254)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isBig5(byte[] bytes) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && ((switches[1195] >> 2) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(bytes, null, 76763);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (bytes == null || bytes.length <= 0) {
            return false;
        }
        // This is the same pair walk as isGbk, but the lead range is narrower (0xA1 to 0xF9). So a
        // pair such as 81 40 passes isGbk and fails here.
        for (int i = 0; i < bytes.length; i++) {
            int lead = bytes[i];
            if (lead < 0) {
                lead += 256;
            }
            if (lead > 127) {
                if (i == bytes.length - 1) {
                    return false;
                }
                i++;
                int trail = bytes[i];
                if (trail < 0) {
                    trail += 256;
                }
                if (!(lead >= 161 && lead <= 249 && trail >= 64 && trail <= 254)) {
                    return false;
                }
            }
        }
        return true;
    }
}
