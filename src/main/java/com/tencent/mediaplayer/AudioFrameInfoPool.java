/*
 * Keeps a lazily created singleton pool of reusable CacheEntry records, starting with 20. use()
 * hands out a free entry, appending a new one when none is free, and unUse() releases it. Entries
 * are never removed, so the pool only grows.
 */
package com.tencent.mediaplayer;

import java.util.concurrent.CopyOnWriteArrayList;

public class AudioFrameInfoPool {
    private static final int DEFAULT_POOL_SIZE = 20;
    public static final String TAG = "AudioFrameInfoPool";
    private static AudioFrameInfoPool mInstance = null;
    private CopyOnWriteArrayList<CacheEntry> mCache = new CopyOnWriteArrayList<>();
    /**
     * Start position of the next round-robin scan in use(), kept within the list size.
     */
    private int mIndex = 0;

    private AudioFrameInfoPool(int i) {
        addObjectToCache(i);
    }

    public static AudioFrameInfoPool getInstance() {
        if (mInstance == null) {
            mInstance = new AudioFrameInfoPool(20);
        }
        return mInstance;
    }

    public CacheEntry use() {
        showCacheStatus();
        synchronized (this.mCache) {
            // Ensures a free entry exists so the scan ends; e.g. with all 20 busy, a 21st is
            // appended.
            if (!hasEnoughCacheObject(1)) {
                addObjectToCache(1);
            }
            this.mIndex %= this.mCache.size();
            CacheEntry cacheEntry;
            // Round-robin scan for the next entry that is not in use
            do {
                cacheEntry = this.mCache.get(this.mIndex);
                this.mIndex++;
                this.mIndex %= this.mCache.size();
            } while (cacheEntry == null || cacheEntry.inUse);
            cacheEntry.inUse = true;
            return cacheEntry;
        }
    }

    private void showCacheStatus() {
    }

    /**
     * A null entry is ignored; otherwise the entry becomes available to later use() scans.
     */
    public void unUse(CacheEntry cacheEntry) {
        if (cacheEntry != null) {
            cacheEntry.inUse = false;
        }
        showCacheStatus();
    }

    private void addObjectToCache(int i) {
        if (i > 0) {
            while (i > 0) {
                CacheEntry cacheEntry = new CacheEntry();
                cacheEntry.inUse = false;
                // The stored index matches the list position because entries are only appended.
                cacheEntry.index = this.mCache.size();
                this.mCache.add(cacheEntry);
                i--;
            }
        }
    }

    /**
     * Counts free entries and returns true once i are found, so even i of zero needs one free
     * entry; an empty list gives false.
     */
    private boolean hasEnoughCacheObject(int i) {
        boolean z = false;
        for (int i2 = 0; i2 < this.mCache.size(); i2++) {
            CacheEntry cacheEntry = this.mCache.get(i2);
            if (cacheEntry != null && !cacheEntry.inUse) {
                i--;
                if (i <= 0) {
                    return true;
                }
            }
        }
        return z;
    }

    static class CacheEntry {
        public int reserved;
        public int size;
        public boolean inUse = false;
        public int index = 0;

        CacheEntry() {
        }

        public String toString() {
            return "index = " + this.index + ",use = " + this.inUse + ",size = " + this.size;
        }
    }
}
