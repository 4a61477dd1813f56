/*
 * Converts the first four bytes of an array to a big-endian int.
 */
package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ByteUtil {
	public static int bytesToInt(byte[] bArray) {
        byte[] switches = SwordSwitches.switches1;
        if ((switches != null) && ((switches[122] >> 6 & 0x1) > 0)) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(bArray, null, 983);
            if (proxyResult.isSupported) {
                return ((Integer)proxyResult.result).intValue();
            }
        }
		// big-endian: first byte is the most significant
		int result = 0;
		for (int i = 0; i < 4; i++) {
			result <<= 8;
			// The mask stops sign extension, which would otherwise turn byte 0x80 into 0xFFFFFF80.
			// For example, {1,2,3,4} gives 0x01020304. Fewer than four bytes throws
			// ArrayIndexOutOfBoundsException.
			result |= (bArray[i] & 0xFF);
		}
		return result;
	}
}
