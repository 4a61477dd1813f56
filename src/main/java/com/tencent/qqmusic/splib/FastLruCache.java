/*
 * Caches OpUnit values by key in two layers. A LinkedHashMap in access order keeps up to maxSize
 * values strongly, and a map of weak references records every value put, so a value pushed out of
 * the LRU can still be found while something else holds it. When the LRU grows past maxSize, its
 * eldest value is passed to OpUnitPool.recycle and dropped. Every public method except maxSize is
 * synchronized, and get, put, remove and containsKey first drain the reference queue to delete
 * weak entries whose values were collected. As in the other files, a SwordProxy hook can replace
 * any method's result.
 */
package com.tencent.qqmusic.splib;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FastLruCache<K, V extends OpUnit> {
    private final int mMaxSize;
    // Strongly holds the most recently used values; evicted values are recycled.
    private final HashMap<K, V> mLruMap;
    // Weakly holds every value put, so entries outside the LRU stay reachable while still in use.
    private final HashMap<K, Entry<K, V>> mWeakMap = new HashMap<>();
    /**
     * Receives each Entry once its value is collected; clear replaces this queue, so references
     * enqueued before a clear are never polled against the emptied weak map.
     */
    private ReferenceQueue<V> mQueue = new ReferenceQueue<>();

    public FastLruCache(int maxSize) {
        // A size of zero would make removeEldestEntry evict every insert, because a size of 1 is
        // already greater than 0.
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.mMaxSize = maxSize;
        // With accessOrder set to true, each get moves its key to the end, so the eldest entry is
        // the least recently used one.
        this.mLruMap = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                byte[] switches7 = SwordSwitches.switches7;
                SwordProxyResult proxyResult;
                if (switches7 != null && (switches7[1136] >> 7 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(eldest, this, 76296)).isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
                // LinkedHashMap calls this after each put. For example, with maxSize 2 a third
                // distinct key makes the size 3, so the eldest value is recycled and returning
                // true removes it.
                if (size() > maxSize) {
                    OpUnitPool.recycle(eldest.getValue());
                }
                return size() > maxSize;
            }
        };
    }

    private void cleanUpWeakMap() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1152] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76422).isSupported) {
            return;
        }
        for (Entry stale = (Entry) this.mQueue.poll(); stale != null; stale = (Entry) this.mQueue.poll()) {
            // The identity check matters because a key put again after its old value was collected
            // maps to a newer Entry, and that newer Entry must not be removed.
            if (this.mWeakMap.get(stale.mKey) == stale) {
                this.mWeakMap.remove(stale.mKey);
            }
        }
    }

    public final synchronized void clear() {
        byte[] switches7 = SwordSwitches.switches7;
        if (switches7 != null && (switches7[1153] >> 5 & 1) > 0 && SwordProxy.proxyOneArg(null, this, 76430).isSupported) {
            return;
        }
        this.mLruMap.clear();
        this.mWeakMap.clear();
        this.mQueue = new ReferenceQueue<>();
    }

    public final synchronized boolean containsKey(K key) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1152] >> 7 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(key, this, 76424)).isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        cleanUpWeakMap();
        // The weak layer is checked, so a key evicted from the LRU still counts until its value is
        // collected.
        return this.mWeakMap.containsKey(key);
    }

    public final synchronized V get(K key) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1153] >> 1 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(key, this, 76426)).isSupported) {
            return (V) proxyResult.result;
        }
        V result;
        Entry<K, V> entry;
        cleanUpWeakMap();
        // A hit in the LRU also refreshes its recency. A hit found only in the weak layer is
        // returned without being re-inserted into the LRU, and yields null once its value is
        // collected.
        result = mLruMap.get(key);
        if (result != null) {
            return result;
        }
        entry = this.mWeakMap.get(key);
        return entry == null ? null : entry.get();
    }

    public final int maxSize() {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1154] >> 1 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(null, this, 76434)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return this.mMaxSize;
    }

    public final synchronized V put(K key, V value) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1153] & 1) > 0 && (proxyResult = SwordProxy.proxyMoreArgs(new Object[]{key, value}, this, 76425)).isSupported) {
            return (V) proxyResult.result;
        }
        cleanUpWeakMap();
        // This put may evict and recycle the eldest LRU value; the weak layer is updated on the
        // next line regardless.
        this.mLruMap.put(key, value);
        Entry<K, V> entry = this.mWeakMap.put(key, new Entry<>(key, value, this.mQueue));
        // The previous value comes from the replaced weak entry, so the result is null both when
        // the key was new and when the old value was already collected.
        return entry == null ? null : entry.get();
    }

    public final synchronized V remove(K key) {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1153] >> 2 & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(key, this, 76427)).isSupported) {
            return (V) proxyResult.result;
        }
        V result;
        Entry<K, V> entry;
        cleanUpWeakMap();
        result = this.mLruMap.remove(key);
        entry = this.mWeakMap.remove(key);
        // The strongly held value is preferred; the weak entry is used only when the key had
        // already left the LRU.
        return result != null ? result : entry == null ? null : entry.get();
    }

    public final synchronized int size() {
        byte[] switches7 = SwordSwitches.switches7;
        SwordProxyResult proxyResult;
        if (switches7 != null && (switches7[1154] & 1) > 0 && (proxyResult = SwordProxy.proxyOneArg(null, this, 76433)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Only the LRU layer is counted, so the result never exceeds maxSize even when the weak
        // map holds more keys.
        return this.mLruMap.size();
    }

    /**
     * Keeps its key so that a reference taken from the queue can be matched back to its slot in
     * mWeakMap.
     */
    private static class Entry<K, V> extends WeakReference<V> {
        K mKey;

        public Entry(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.mKey = key;
        }
    }
}
