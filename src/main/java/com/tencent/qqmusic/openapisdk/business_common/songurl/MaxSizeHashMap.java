/*
 * Bounded LRU map: the access-ordered LinkedHashMap moves each read or written key to the end, and
 * removeEldestEntry drops the least recently used entry once the size passes maxSize.
 */
package com.tencent.qqmusic.openapisdk.business_common.songurl;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.LinkedHashMap;
import java.util.Map;

public class MaxSizeHashMap<K, V> extends LinkedHashMap<K, V> {
    private final int maxSize;

    public MaxSizeHashMap(int maxSize) {
        // The third argument, true, selects access order, which turns eldest-first removal into
        // least-recently-used eviction.
        super(0, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && ((switches5[710] >> 6) & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(eldest, this, 50487);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        // LinkedHashMap calls this after each insertion. With maxSize 2, put a, put b, get a, put
        // c evicts b.
        return size() > maxSize;
    }
}
