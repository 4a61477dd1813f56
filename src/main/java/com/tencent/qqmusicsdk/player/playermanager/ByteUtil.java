/*
 * Converts between an int and four bytes in big-endian order, so intToBytes and bytesToInt undo
 * each other. Each method can instead return a SwordProxy result when its switch bit is set.
 */
package com.tencent.qqmusicsdk.player.playermanager;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ByteUtil {
    public static int bytesToInt(byte[] b) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1367] >> 7) & 1) > 0) {
            final SwordProxyResult _proxyResult =
                    SwordProxy.proxyOneArg(b, null, 66944);
            if (_proxyResult.isSupported) {
                return ((Integer) _proxyResult.result).intValue();
            }
        }
        int i = 0x00000000;
        // Reads only b[0] to b[3], most significant first, and the 0xFF mask stops negative bytes
        // from sign-extending, so {0, 0, 1, 2} gives 258. An array shorter than four throws
        // ArrayIndexOutOfBoundsException.
        for (int j = 0; j < 4; j++) {
            i = (i << 8) | (b[j] & 0xFF);
        }
        return i;
    }


    public static byte[] intToBytes(int i) {
        final byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && ((switches6[1367] >> 5) & 1) > 0) {
            final SwordProxyResult _proxyResult = SwordProxy.proxyOneArg(Integer.valueOf(i), null, 66942);
            if (_proxyResult.isSupported) {
                return (byte[]) _proxyResult.result;
            }
        }
        byte[] b = new byte[4];
        // Fills from the last index backward with the low byte each time, so 258 becomes {0, 0, 1,
        // 2}. The sign-extending shift does no harm because only the low byte is kept at each
        // step.
        for (int j = 3; j >= 0; j--) {
            b[j] = (byte) (i & 0xFF);
            i = i >> 8;
        }
        return b;
    }
}
