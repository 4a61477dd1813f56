/*
 * Factory for OpUnit instances and the return points for OpUnit and Transaction objects. obtain
 * builds each unit fresh. Each of the two recycle methods does nothing beyond handing its argument
 * to SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusic.splib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.splib.logging.Logger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class OpUnitPool {
    private static final String TAG = Logger.tag("OpUnitPool");

    static final int POOL_SIZE = 200;

    @NonNull
    public static OpUnit obtain(int operation, @NonNull String key, @Nullable Object data, int valueType) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1137] >> 1 & 1) > 0) {
            SwordProxyResult proxy = SwordProxy.proxyMoreArgs(
                    new Object[]{operation, key, data, valueType}, null, 76298);
            if (proxy.isSupported) {
                return (OpUnit) proxy.result;
            }
        }
        // Validation happens in the OpUnit constructor, so an invalid operation or valueType
        // throws IllegalArgumentException from here.
        return new OpUnit(operation, key, data, valueType);
    }

    // Units are not pooled; nothing is kept for reuse.
    public static void recycle(OpUnit unit) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1137] >> 2 & 1) > 0) {
            SwordProxy.proxyOneArg(unit, null, 76299);
        }
    }

    // Transactions are not pooled; nothing is kept for reuse.
    public static void recyclerTransaction(Transaction transaction) {
        byte[] switches = SwordSwitches.switches7;
        if (switches != null && (switches[1137] >> 3 & 1) > 0) {
            SwordProxy.proxyOneArg(transaction, null, 76300);
        }
    }
}
