/*
 * Null-tolerant emptiness test for lists, with the same proxy hook as the other utilities.
 */
package com.tencent.qqmusic.innovation.common.util;

import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class ListUtil {
    public static boolean isEmpty(@Nullable List<?> list) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1284] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(list, null, 77473);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A null list counts as empty, so callers need no separate null check before calling
        // isEmpty.
        return list == null || list.isEmpty();
    }
}
