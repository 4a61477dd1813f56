/*
 * Holds a mutable int count, used as the entry value that SongRelatedListComparator orders by.
 */
package com.tencent.qqmusic.business.userdata.localsong;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MutableInteger {

    private int value;

    public int getValue() {
        byte[] bArr = SwordSwitches.switches4;
        if (bArr != null && ((bArr[138] >> 5) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 34710);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return this.value;
    }

    /** Adds delta to the count. */
    void add(int delta) {
        // No bounds check: the sum wraps past Integer.MAX_VALUE as plain int arithmetic does.
        this.value += delta;
    }
}
