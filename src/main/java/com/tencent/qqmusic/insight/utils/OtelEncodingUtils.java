package com.tencent.qqmusic.insight.utils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

/** A class holding functions for doing fast encoding of values. */
public final class OtelEncodingUtils {
  private OtelEncodingUtils() {}

  /** A look up table for converting an 8 bit number into an array of two characters. */
  private static final char[] HEX_DIGIT_PAIRS = buildHexPairTable();

  /**
   * Builds a 512-entry table. Entry i holds the high hex digit of i, and entry i|256 holds the low
   * digit. For example, i=0xA7 gives 'a' at 0xA7 and '7' at 0x1A7.
   */
  private static char[] buildHexPairTable() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[489] >> 7 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null,
              59920);
          if (proxyResult.isSupported) {
            return (char[]) proxyResult.result;
          }
        }
        // 256 entries for high digits followed by 256 for low digits. Setting bit 8 (i|256)
        // selects the low half.
        char[] chars = new char[256 * 2];
        for (int i = 0; i < 256; ++i) {
          chars[i] = "0123456789abcdef".charAt(i >>> 4);
          chars[i | 256] = "0123456789abcdef".charAt(i & 15);
        }
        return chars;
  }

  private static final byte[] HEX_VALUES = buildHexValueTable();

  /**
   * Maps an ASCII code below 128 to its hex value, or -1 if it is not a lowercase hex digit.
   * Uppercase 'A'-'F' map to -1.
   */
  private static byte[] buildHexValueTable() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[490] >> 1 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null,
              59922);
          if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
          }
        }
        // Size 128 covers ASCII only. Indexing with a char of 128 or above throws
        // ArrayIndexOutOfBoundsException.
        byte[] values = new byte[128];
        Arrays.fill(values, (byte) -1);
        for (int i = 0; i < 16; ++i) {
          values["0123456789abcdef".charAt(i)] = (byte) i;
        }
        return values;
  }

  private static final boolean[] HEX_DIGIT_FLAGS = buildHexFlagTable();

  /**
   * True only for '0'-'9' and 'a'-'f'.
   */
  private static boolean[] buildHexFlagTable() {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[490] >> 3 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null,
              59924);
          if (proxyResult.isSupported) {
            return (boolean[]) proxyResult.result;
          }
        }
        boolean[] flags = new boolean['\uffff'];
        for (int i = 0; i < flags.length; ++i) {
          flags[i] = ('0' <= i && i <= '9') || ('a' <= i && i <= 'f');
        }
        return flags;
  }

  /**
   * Writes the 2 characters presentation of the input binary data as hex to the output character
   * arrays at the specified offset.
   *
   * @param b the input byte, to be converted to a 2 digit hex number.
   * @param dest the array used to hold the output characters, to be filled from the {@code offset}.
   * @param offset the offset inside the {@code dest} array.
   */
  public static void writeHexByte(byte b, char[] dest, int offset) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[491] >> 2 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{b,dest,Integer.valueOf(offset)}, null,
              59931);
          if (proxyResult.isSupported) {
            return;
          }
        }
        // Masking with 255 turns a negative byte into 0-255. For example, (byte)-1 becomes 255,
        // which writes "ff".
        int unsignedInt = b & 255;
        // dest needs room for two chars from offset. Otherwise ArrayIndexOutOfBoundsException is
        // thrown after the first char may already be written.
        dest[offset] = OtelEncodingUtils.HEX_DIGIT_PAIRS[unsignedInt];
        dest[offset + 1] = OtelEncodingUtils.HEX_DIGIT_PAIRS[unsignedInt | 256];
  }

  /**
   * Writes the 16 characters presentation of the input binary data as hex to the output character
   * arrays at the specified offset.
   *
   * @param value the 8 input bytes, to be converted to a 16 digit hex number.
   * @param dest the array used to hold the output characters, to be filled from the {@code offset}.
   * @param offset the offset inside the {@code dest} array.
   */
  public static void writeHexLong(long value, char[] dest, int offset) {
        byte[] switches = SwordSwitches.switches6;
        if (switches != null && (switches[490] >> 6 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(value),dest,Integer.valueOf(offset)}, null,
              59927);
          if (proxyResult.isSupported) {
            return;
          }
        }
        // Writes big-endian, most significant byte first, filling dest[offset..offset+15]. For
        // example, value 1 gives fifteen '0's followed by '1'.
        OtelEncodingUtils.writeHexByte((byte) (value >> 56 & 255L), dest, offset);
        OtelEncodingUtils.writeHexByte((byte) (value >> 48 & 255L), dest, offset + 2);
        OtelEncodingUtils.writeHexByte((byte) (value >> 40 & 255L), dest, offset + 4);
        OtelEncodingUtils.writeHexByte((byte) (value >> 32 & 255L), dest, offset + 6);
        OtelEncodingUtils.writeHexByte((byte) (value >> 24 & 255L), dest, offset + 8);
        OtelEncodingUtils.writeHexByte((byte) (value >> 16 & 255L), dest, offset + 10);
        OtelEncodingUtils.writeHexByte((byte) (value >> 8 & 255L), dest, offset + 12);
        OtelEncodingUtils.writeHexByte((byte) (value & 255L), dest, offset + 14);
  }

}
