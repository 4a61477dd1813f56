/*
 * Caps a LinkedHashMap at 400 entries by dropping the oldest insertion once a put pushes the size
 * past that limit.
 */
package com.tencent.qqmusic.innovation.common.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

public class LimitedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private int maxSize = 400;

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1283] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(eldest, this, 77468);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // LinkedHashMap calls this after each insert; when the 401st distinct key makes the size
        // 401, the first inserted entry is removed.
        return size() > maxSize;
    }
}
