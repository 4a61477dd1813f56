/*
 * A generic cache that keeps values in a concurrent map and fills misses through the subclass's
 * load method. getOrLoad reads the map without locking, then on a miss takes the lock the strategy
 * gives for that key, checks again and loads. That way two threads missing the same key don't both
 * load it, though keys that share a lock also wait on each other's loads.
 */
package com.tencent.qqmusicplayerprocess.songinfo.module.cache.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusicplayerprocess.songinfo.module.cache.SegmentLock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class CacheMap<K, V> {

    private final Map<K, V> store = new ConcurrentHashMap<>();
    private final SegmentLock.LockStrategy<K> lockStrategy;

    public CacheMap(SegmentLock.LockStrategy<K> lockStrategy) {
        this.lockStrategy = lockStrategy;
    }

    public void put(K key, V info) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{key, info}, CacheMap.this, 3176);
            if (result.isSupported) {
                return;
            }
        }
        // ConcurrentHashMap throws NullPointerException on null keys or values, so nulls are
        // dropped silently here instead.
        if (key == null || info == null) {
            return;
        }
        store.put(key, info);
    }

    public boolean containsKey(K key) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, CacheMap.this, 3175);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return store.containsKey(key);
    }

    public V getOrLoad(K key) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, CacheMap.this, 3173);
            if (result.isSupported) {
                return (V) result.result;
            }
        }
        // A null key throws NullPointerException from the concurrent map at this read.
        V value = store.get(key);
        if (value == null) {
            synchronized (lockStrategy.getLock(key)) {
                // Read again under the lock because another thread may have loaded and stored this
                // key while this one waited.
                value = store.get(key);
                if (value == null) {
                    value = load(key);
                    // A null load result is not stored, so the next call for the same key runs
                    // load again.
                    if (value != null) {
                        put(key, value);
                    }
                }
            }
        }
        return value;
    }

    public V getCached(K key) {
        if (SwordSwitches.switches1 != null && (SwordSwitches.switches1[396] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(key, CacheMap.this, 3174);
            if (result.isSupported) {
                return (V) result.result;
            }
        }
        // Never triggers a load; a miss simply returns null.
        return store.get(key);
    }

    /**
     * Called while holding the key's lock from the strategy; returning null leaves the key
     * uncached.
     */
    public abstract V load(K key);

}
