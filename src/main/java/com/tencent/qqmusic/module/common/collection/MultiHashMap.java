/*
 * Maps each key to a HashSet of values, so one key can hold several distinct values. addValue
 * creates a key's set on first use, and valueCount reads that set's size.
 */
package com.tencent.qqmusic.module.common.collection;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class MultiHashMap<K, V> extends HashMap<K, HashSet<V>> {
    public boolean addValue(K key, V value) {
        // Delegate to the proxy when its switch bit is set
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[962] >> 4 & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 74901);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Null values are refused with false, so no empty set is created for them.
        if (value == null) {
            return false;
        }
        HashSet<V> values = get(key);
        // The set is created and stored on the first add for a key, so later adds reuse it.
        if (values == null) {
            values = new HashSet<>();
            put(key, values);
        }
        // Returns false when the value is already in the key's set, and true otherwise.
        return values.add(value);
    }

    public int valueCount(K key) {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[963] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(key, this, 74905);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        Collection<V> values = get(key);
        // A key with no set counts as 0 instead of failing on null.
        if (values == null) {
            return 0;
        }
        return values.size();
    }
}
