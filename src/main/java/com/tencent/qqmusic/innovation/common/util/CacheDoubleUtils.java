/*
 * Each instance pairs one memory cache with one disk cache, both passed in by the caller.
 * getInstance builds a new holder on every call, so two holders can share the same
 * CacheMemoryUtils. Every put, remove and clear goes to memory first, then to disk. Every read
 * checks memory first and falls back to disk on a miss. A non-null disk hit is copied into memory,
 * so the next read of that key is served from memory.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * A memory cache in front of a disk cache: writes go to both, reads try memory first and put
 * what they find on disk back into memory.
 */
public final class CacheDoubleUtils {

    private final CacheMemoryUtils memoryCache;
    private final CacheDiskUtils diskCache;

    private CacheDoubleUtils(CacheMemoryUtils memoryCache, CacheDiskUtils diskCache) {
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    public static CacheDoubleUtils getInstance(CacheMemoryUtils memoryCache, CacheDiskUtils diskCache) {
        return new CacheDoubleUtils(memoryCache, diskCache);
    }

    public void put(String key, String value) {
        memoryCache.put(key, value);
        diskCache.put(key, value);
    }

    public String getString(String key) {
        Object value = memoryCache.get(key);
        // Only a String counts as a hit here. A key that holds another type in memory, such as a
        // Serializable, falls through to the disk read.
        if (value instanceof String) {
            return (String) value;
        }
        String fromDisk = diskCache.getString(key);
        if (fromDisk != null) {
            memoryCache.put(key, fromDisk);
        }
        return fromDisk;
    }

    public void put(String key, Serializable value) {
        memoryCache.put(key, value);
        diskCache.put(key, value);
    }

    /** The value stored with put(key, Serializable), or null. */
    public Object get(String key) {
        // Any non-null memory value is returned whatever its type, so a String stored with
        // put(key, String) also comes back from this method.
        Object value = memoryCache.get(key);
        if (value != null) {
            return value;
        }
        Object fromDisk = diskCache.getSerializable(key);
        if (fromDisk != null) {
            memoryCache.put(key, fromDisk);
        }
        return fromDisk;
    }

    public Object getSerializable(String key) {
        return get(key);
    }

    public void put(String key, Parcelable value) {
        memoryCache.put(key, value);
        diskCache.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getParcelable(String key, Parcelable.Creator<T> creator, T defaultValue) {
        Object value = memoryCache.get(key);
        if (value != null) {
            return (T) value;
        }
        T fromDisk = diskCache.getParcelable(key, creator);
        if (fromDisk != null) {
            memoryCache.put(key, fromDisk);
            return fromDisk;
        }
        // defaultValue is returned only when both memory and disk miss.
        return defaultValue;
    }

    public void remove(String key) {
        memoryCache.remove(key);
        diskCache.remove(key);
    }

    public void clear() {
        memoryCache.clear();
        diskCache.clear();
    }
}
