/*
 * Reads capability bits from a string of '0' and '1' characters and builds such strings from
 * numbers. Every query ends in isFlagSet, which tests one position. buildSwitchBits makes a
 * 96-character string from a long and an int through toBinary64, toBinary32 and padBinary. The
 * isFlag methods wrap isFlagSet with a fixed bit and their own SwordSwitches.switches1 check
 * through SwordProxy, while the can helpers call isFlagSet directly. The class has only static
 * methods and one constant and keeps no state.
 */
package com.tencent.qqmusicplayerprocess.songinfo.definition;

import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongSwitch {
    // Bit i is counted from the right end of the binary string
    public static boolean isFlagSet(String str, int i) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[299] & 1) > 0) {
			SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, null, 2393);
			if (proxyMoreArgs.isSupported) {
				return ((Boolean) proxyMoreArgs.result).booleanValue();
			}
		}
        if (TextUtils.isEmpty(str) || i >= str.length()) {
            return false;
        }
        try {
            if ('1' == str.charAt((str.length() - i) - 1)) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            MLog.e("SongSwitch", th);
            return false;
        }
    }

    /**
     * Left-pads with '0' up to width i. A string that is already that long or longer comes back
     * unchanged and is never cut. For example, "101" with width 8 gives "00000101".
     */
    private static String padBinary(String str, int i) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[303] >> 7 & 1) > 0) {
			SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{str, Integer.valueOf(i)}, null, 2432);
			if (proxyMoreArgs.isSupported) {
				return (String) proxyMoreArgs.result;
			}
		}
        StringBuilder sb = new StringBuilder();
        int length = TextUtils.isEmpty(str) ? 0 : str.length();
        int i2 = i - length;
        if (i2 <= 0) {
            return str;
        }
        for (int i3 = 0; i3 < i2; i3++) {
            sb.append("0");
        }
        sb.append(str);
        return sb.toString();
    }

    /**
     * Long.toBinaryString drops leading zeros and writes negatives as 64 two's-complement digits,
     * so the padding yields exactly 64 characters. For example, 5 gives 61 zeros followed by
     * "101".
     */
    public static String toBinary64(long j) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[303] >> 6 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(j), null, 2431);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
        return padBinary(Long.toBinaryString(j), 64);
    }

    /**
     * Works like toBinary64 for an int and gives 32 characters; -1 already comes back as 32 ones,
     * so it is not padded.
     */
    private static String toBinary32(int i) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[303] >> 5 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Integer.valueOf(i), null, 2430);
			if (proxyOneArg.isSupported) {
				return (String) proxyOneArg.result;
			}
		}
        return padBinary(Integer.toBinaryString(i), 32);
    }

    /**
     * Puts the long's 64 bits first and the int's 32 bits last. Because isFlagSet counts from the
     * right, bits 0 to 31 come from i and bits 32 to 95 come from j. For example, i = 1 and j = 1
     * set bit 0 and bit 32.
     */
    public static String buildSwitchBits(int i, long j) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[303] >> 4 & 1) > 0) {
			SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(i), Long.valueOf(j)}, null, 2429);
			if (proxyMoreArgs.isSupported) {
				return (String) proxyMoreArgs.result;
			}
		}
        return toBinary64(j) + toBinary32(i);
    }

    /**
     * In a string from buildSwitchBits, bit 38 is bit 6 of the long.
     */
    public static boolean isFlag38(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[305] >> 1 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2442);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 38);
    }

    /**
     * In a string from buildSwitchBits, bit 51 is bit 19 of the long.
     */
    public static boolean isFlag51(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[305] >> 2 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2443);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 51);
    }

    /**
     * Tests bit 2, the same bit as isFlag2, but under a different switch check.
     */
    public static boolean isFlag2Ex(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[305] >> 3 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2444);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 2);
    }

    /**
     * In a string from buildSwitchBits, bits 1, 2, 3 and 28, tested here and below, fall in the
     * int part at the same positions in i.
     */
    public static boolean isFlag1(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[299] >> 1 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2394);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 1);
    }

    public static boolean isFlag2(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[299] >> 2 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2395);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 2);
    }

    public static boolean isFlag3(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[299] >> 3 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2396);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 3);
    }

    public static boolean isFlag28(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[299] >> 4 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2397);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 28);
    }

    /**
     * Bit 32 is the lowest bit of the long part, so a string from buildSwitchBits(0, 1) makes this
     * true.
     */
    public static boolean isFlag32(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[302] >> 1 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2418);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 32);
    }

    public static boolean isFlag35(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[302] >> 4 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2421);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 35);
    }

    /**
     * In a string from buildSwitchBits, bit 62 is bit 30 of the long.
     */
    public static boolean isFlag62(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[303] >> 1 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2426);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 62);
    }

    public static boolean isFlag45(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[304] >> 4 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2437);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 45);
    }

    public static boolean isFlag42(String str) {
		byte[] bArr = SwordSwitches.switches1;
		if (bArr != null && (bArr[304] >> 6 & 1) > 0) {
			SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(str, null, 2439);
			if (proxyOneArg.isSupported) {
				return ((Boolean) proxyOneArg.result).booleanValue();
			}
		}
        return isFlagSet(str, 42);
    }

    // Bits of the switch string by quality: play normal 1, HQ 2, SQ 3, download normal 4, HQ 5,
    // SQ 6, try 14, download Hi-Res 25, play Hi-Res 28, Dolby play 35 / download 36, master tape
    // play 42 / download 43. The standard quality shares the normal bits.
    private static final int TRY = 14;

    /**
     * The play and download helpers skip the outer switch check that the isFlag methods make,
     * though isFlagSet still makes its own check.
     */
    public static boolean canPlayStandard(String str) {
        return isFlagSet(str, 1);
    }

    public static boolean canPlayNormal(String str) {
        return isFlagSet(str, 1);
    }

    public static boolean canPlayHigh(String str) {
        return isFlagSet(str, 2);
    }

    public static boolean canPlayLossless(String str) {
        return isFlagSet(str, 3);
    }

    /**
     * Uses the same bit as isFlag28. Likewise, canPlayDolby and canPlayMaster match isFlag35 and
     * isFlag42, without their outer switch checks.
     */
    public static boolean canPlayHiRes(String str) {
        return isFlagSet(str, 28);
    }

    public static boolean canPlayDolby(String str) {
        return isFlagSet(str, 35);
    }

    public static boolean canPlayMaster(String str) {
        return isFlagSet(str, 42);
    }

    /**
     * Download bits 4, 5, 6 and 25 lie in the int part. Bits 36 and 43, used for Dolby and master
     * downloads, are bits 4 and 11 of the long.
     */
    public static boolean canDownloadStandard(String str) {
        return isFlagSet(str, 4);
    }

    public static boolean canDownloadNormal(String str) {
        return isFlagSet(str, 4);
    }

    public static boolean canDownloadHigh(String str) {
        return isFlagSet(str, 5);
    }

    public static boolean canDownloadLossless(String str) {
        return isFlagSet(str, 6);
    }

    public static boolean canDownloadHiRes(String str) {
        return isFlagSet(str, 25);
    }

    public static boolean canDownloadDolby(String str) {
        return isFlagSet(str, 36);
    }

    public static boolean canDownloadMaster(String str) {
        return isFlagSet(str, 43);
    }

    // A song offers a trial through its single try bit, whatever the quality.
    public static boolean canTryApe(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryDolby(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryHiRes(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryHigh(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryLossless(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryMaster(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryNormal(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryPart(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTrySpatial(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryStandard(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTrySurround(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTrySurroundMos(String str) {
        return isFlagSet(str, TRY);
    }

    public static boolean canTryVinyl(String str) {
        return isFlagSet(str, TRY);
    }
}
