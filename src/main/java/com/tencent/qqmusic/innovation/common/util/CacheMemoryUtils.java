/*
 * getInstance hands out one shared instance per name and size from a static map. Every read and
 * write then goes through synchronized methods onto an access-ordered LinkedHashMap that drops
 * entries beyond maxCount.
 */
package com.tencent.qqmusic.innovation.common.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named in-memory cache of at most maxCount entries; the least recently used entry is dropped
 * first. One instance per name and size.
 */
public final class CacheMemoryUtils {

    private static final Map<String, CacheMemoryUtils> CACHE_MAP = new HashMap<>();

    private final String cacheKey;
    private final LinkedHashMap<String, Object> memoryCache;

    private CacheMemoryUtils(String cacheKey, final int maxCount) {
        this.cacheKey = cacheKey;
        // Each get moves its key to the newest end, and each put evicts the eldest entry once size
        // exceeds maxCount. With maxCount 2, the calls put a, put b, get a, put c drop b. A
        // maxCount of 0 or less keeps the cache empty.
        this.memoryCache = new LinkedHashMap<String, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                return size() > maxCount;
            }
        };
    }

    public static CacheMemoryUtils getInstance(String cacheName, int maxCount) {
        // The size is part of the key, so getInstance("img", 50) and getInstance("img", 100)
        // return two separate caches.
        String key = cacheName + "_" + maxCount;
        synchronized (CACHE_MAP) {
            CacheMemoryUtils cache = CACHE_MAP.get(key);
            if (cache == null) {
                cache = new CacheMemoryUtils(key, maxCount);
                CACHE_MAP.put(key, cache);
            }
            return cache;
        }
    }

    public synchronized void put(String key, Object value) {
        // A null value is ignored, so put(key, null) leaves any old value in place.
        if (value == null) {
            return;
        }
        memoryCache.put(key, value);
    }

    /**
     * This read is synchronized because an access-order get reorders the map.
     */
    public synchronized Object get(String key) {
        return memoryCache.get(key);
    }

    public synchronized Object get(String key, Object defaultValue) {
        Object value = memoryCache.get(key);
        return value != null ? value : defaultValue;
    }

    public synchronized int getCacheCount() {
        return memoryCache.size();
    }

    public synchronized Object remove(String key) {
        return memoryCache.remove(key);
    }

    public synchronized void clear() {
        memoryCache.clear();
    }

    @Override
    public String toString() {
        return cacheKey + "@" + Integer.toHexString(hashCode());
    }
}
